/*
 * Runs a three-thread pipeline. The caller calls open, then addFrame for each frame, then finish.
 * The writer thread started by open drains the shared queue and counts the frames it saved in
 * frameCount. Once it stops, it posts EncodeTask to the main thread, which builds an FFmpeg
 * argument list from frameCount, the frame pattern and the resolved audio. FFmpeg runs
 * asynchronously and reports through EncodeDone. Every outcome, success or failure, ends in
 * deliver.
 */
package app.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Turns the rendered story frames into an H.264 mp4, with the music if there is any. Frames are
 * queued by addFrame (one per 20 ms of story time, so 50 per second), written as numbered JPEGs
 * to the Image folder of the cache by a worker thread, and after finish() FFmpeg joins them and
 * muxes the audio. frames holds the bitmaps not yet written; the caller keeps it short.
 */
public class VideoEncoder {
    public static final String TAG = "VideoEncoder";
    public static final int FRAME_RATE = 50;
    /**
     * FFmpeg reads frames at FRAME_RATE and writes at OUTPUT_RATE, so every second frame is
     * dropped while the running time stays frameCount / 50 seconds; for example, 100 frames give 2
     * s.
     */
    public static final int OUTPUT_RATE = 25;

    public Context context;
    public EncodeCallback callback;
    /**
     * Unbounded queue between the caller and the writer thread; a bitmap belongs to the encoder
     * from addFrame on, because writeFrame recycles it.
     */
    public final LinkedBlockingQueue<Bitmap> frames = new LinkedBlockingQueue<>();

    /**
     * Set before open(): audioPath is a file on the device, or with audioIsUri a track that may
     * be either a file or a path under the app's assets.
     */
    public boolean hasAudio;
    public String audioPath;
    public boolean audioIsUri;

    public int width;
    public int height;
    public File outputFile;
    public File frameDir;
    public int frameCount;
    /**
     * Volatile because finish() sets it on the caller's thread while the writer thread reads it in
     * its loop condition.
     */
    public volatile boolean finished;
    public Thread writerThread;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface EncodeCallback {
        /**
         * The finished video, or null if encoding failed.
         */
        void onEncodeFinished(File file);
    }

    public VideoEncoder(Context context, EncodeCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * getExternalCacheDir returns null when shared storage is unavailable, and then the internal
     * cache is used.
     */
    public final File cacheRoot() {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * Frames are scaled to width x height (both must be even for H.264) and the video is written
     * to outputFile.
     */
    public void open(int width, int height, File outputFile) {
        this.width = width;
        this.height = height;
        this.outputFile = outputFile;
        this.frameCount = 0;
        this.finished = false;
        frameDir = new File(cacheRoot(), "Image");
        if (!frameDir.exists()) {
            frameDir.mkdirs();
        }
        // Old frame files are removed because FFmpeg reads the numbered pattern in sequence and
        // would append frames left by an earlier, longer run.
        File[] old = frameDir.listFiles();
        if (old != null) {
            for (File f : old) {
                if (f.getName().startsWith("frame_")) {
                    f.delete();
                }
            }
        }
        writerThread = new Thread(new FrameWriter(), "story-frames");
        writerThread.start();
    }

    public void addFrame(Bitmap bitmap) {
        // Frames that arrive after finish() are dropped.
        if (bitmap != null && !finished) {
            frames.add(bitmap);
        }
    }

    /**
     * No more frames: once the queue is written out, the video is built.
     */
    public void finish() {
        finished = true;
    }

    public class FrameWriter implements Runnable {

        @Override
        public void run() {
            try {
                // The 50 ms poll timeout lets the loop notice finish() even when no frame arrives;
                // it ends only when finished is set and the queue is empty, so every frame queued
                // before finish() is written.
                while (!finished || !frames.isEmpty()) {
                    Bitmap bitmap = frames.poll(50, java.util.concurrent.TimeUnit.MILLISECONDS);
                    if (bitmap == null) {
                        continue;
                    }
                    writeFrame(bitmap);
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "frame writer interrupted", e);
                // In this case the callback runs on the writer thread, not the main thread, and no
                // video is built.
                deliver(null);
                return;
            }
            mainHandler.post(new EncodeTask());
        }
    }

    public final void writeFrame(Bitmap bitmap) {
        Bitmap frame = bitmap;
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            frame = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        File file = new File(frameDir, String.format(Locale.US, "frame_%05d.jpg", frameCount));
        try {
            FileOutputStream out = new FileOutputStream(file);
            frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.flush();
            out.close();
            // The count rises only after a successful write, so a failed frame's number is reused
            // and the names stay gapless for FFmpeg's pattern.
            frameCount++;
        } catch (IOException e) {
            Log.e(TAG, "cannot write frame " + file, e);
        }
        if (frame != bitmap) {
            frame.recycle();
        }
        // Both the scaled copy and the queued bitmap are recycled, so a caller must not use a
        // bitmap after passing it to addFrame.
        bitmap.recycle();
    }

    public class EncodeTask implements Runnable {

        @Override
        public void run() {
            // Reached when no frame was queued or every write failed; FFmpeg is not run.
            if (frameCount == 0) {
                Log.e(TAG, "no frames to encode");
                deliver(null);
                return;
            }
            String audio = hasAudio ? resolveAudio() : null;
            ArrayList<String> command = new ArrayList<>();
            command.add("-y");
            command.add("-framerate");
            command.add(String.valueOf(FRAME_RATE));
            command.add("-i");
            command.add(new File(frameDir, "frame_%05d.jpg").getAbsolutePath());
            // The maps take the first video stream of the frames (input 0) and the first audio
            // stream of the track (input 1).
            if (audio != null) {
                command.add("-i");
                command.add(audio);
                command.add("-map");
                command.add("0:v:0");
                command.add("-map");
                command.add("1:a:0");
            }
            command.add("-c:v");
            command.add("libx264");
            command.add("-preset");
            command.add("ultrafast");
            command.add("-pix_fmt");
            command.add("yuv420p");
            command.add("-r");
            command.add(String.valueOf(OUTPUT_RATE));
            if (audio != null) {
                command.add("-c:a");
                command.add("aac");
                command.add("-b:a");
                command.add("192k");
                // The video sets the length; the music is cut (or ends early) to it.
                command.add("-t");
                // Example: 125 frames give "2.500"; Locale.US keeps a dot as the decimal mark.
                command.add(String.format(Locale.US, "%.3f", frameCount / (float) FRAME_RATE));
            }
            command.add(outputFile.getAbsolutePath());
            File parent = outputFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            Config.resetStatistics();
            FFmpeg.executeAsync(command.toArray(new String[0]), new EncodeDone());
        }
    }

    public class EncodeDone implements ExecuteCallback {

        @Override
        public void apply(long executionId, int returnCode) {
            // A success code is not enough; the output file must also exist.
            if (returnCode == Config.RETURN_CODE_SUCCESS && outputFile.exists()) {
                deliver(outputFile);
            } else {
                Log.e(TAG, "encoding failed, code " + returnCode);
                Config.printLastCommandOutput(Log.INFO);
                deliver(null);
            }
        }
    }

    /**
     * A track given as a path that is not a file is copied out of the assets so FFmpeg can read
     * it. Returns null if the audio cannot be found.
     */
    public final String resolveAudio() {
        if (audioPath == null || audioPath.equals("")) {
            return null;
        }
        File file = new File(audioPath);
        // An existing file is used as it is; a missing path not marked audioIsUri gives null; only
        // a missing path marked audioIsUri is looked up in the assets.
        if (file.exists() || !audioIsUri) {
            return file.exists() ? audioPath : null;
        }
        // Example: "music/song.mp3" becomes story_asset_audio.mp3 in the cache root; every asset
        // track shares this name, so each call overwrites the previous copy.
        File copy = new File(cacheRoot(), "story_asset_audio" + extensionOf(audioPath));
        try {
            InputStream in = context.getAssets().open(audioPath);
            OutputStream out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            return copy.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "cannot read audio " + audioPath, e);
            return null;
        }
    }

    public static String extensionOf(String path) {
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        // The dot must come after the last slash: "music/song.mp3" gives ".mp3", while
        // "a.dir/track" gives "".
        return dot > slash ? path.substring(dot) : "";
    }

    public final void deliver(File file) {
        // With no callback set, the result is dropped.
        if (callback != null) {
            callback.onEncodeFinished(file);
        }
    }
}
