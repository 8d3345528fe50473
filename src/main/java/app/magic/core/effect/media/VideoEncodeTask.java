/*
 * doInBackground runs three steps in order: it extracts frames, composites each one, then encodes
 * them. All three share frameDir. drawFrame keeps per-slot state between frames in lastRects and
 * alphas, and it also caches the cover and overlay bitmaps. drawFrame must therefore see frames in
 * ascending order, and one task instance serves one export. Every exit, success or failure,
 * deletes the frame folder in finally. Progress rises to 90 during compositing and jumps to 100
 * once the encode succeeds.
 */
package app.magic.core.effect.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.seltenex.vombo.TT_MagicEffect_Module.TT_MMT_SaveActivityMediaEncoderTT;

import app.effect.EditorState;
import e.l.a.d.g.a.ox1;
import media.effect.LayoutRect;
import media.effect.MediaPaths;
import media.effect.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Makes the finished magic video. Parameters of execute: the composed preview clip (the effect's
 * template video with its sound), the output mp4, the width and height of the effect, and the
 * video bit rate in bits per second.
 * <p>
 * The preview only moves image views over the playing clip, so the video is drawn here frame by
 * frame the same way: FFmpeg cuts the clip into frames at 30 per second (the rate the effect's
 * data files are written for), each frame gets the chosen photos (EditorState.thumbnails) at the
 * places, sizes, turns and opacities of the slot files (EditorState.items), then the effect's
 * cover and the frame's overlay picture data/d&lt;frame&gt;.png|jpg on top, and FFmpeg encodes the
 * frames as H.264 with the clip's sound.
 * <p>
 * The listener hears the start and the end; the progress goes to the screen's circle.
 */
public class VideoEncodeTask extends AsyncTask<Object, Integer, Boolean> {
    public static final String TAG = "VideoSlimmer";
    /**
     * Used both to sample the clip and as the input rate of the encode, so composited frame n
     * plays at time (n - 1) / 30 s.
     */
    public static final int FRAME_RATE = 30;

    /**
     * Only its progressBar is used, from onProgressUpdate on the main thread.
     */
    public TT_MMT_SaveActivityMediaEncoderTT activity;
    /**
     * May be null; start and finish then go unreported.
     */
    public AdBannerHelper listener;
    /**
     * Temporary folder for the src-NNNNN.jpg and out-NNNNN.jpg frames. frameName builds the paths
     * inside it.
     */
    public File frameDir;

    /**
     * Per slot: the last rectangle read and the opacity it was left at, since the preview keeps a
     * photo where the data last put it.
     */
    public LayoutRect[] lastRects;
    /**
     * Each slot starts at 1, fully opaque, until its slot file gives an opacity.
     */
    public float[] alphas;
    /**
     * Path of the overlay currently decoded. A later frame naming the same file skips decoding it
     * again.
     */
    public String overlayPath;
    public Bitmap overlayBitmap;
    /**
     * Decoded at most once per run. It stays null when the check in doInBackground fails, and
     * drawFrame then draws no cover.
     */
    public Bitmap coverBitmap;
    /**
     * Filtering smooths the scaled photos. Alpha changes per photo and is reset to 255 before the
     * cover and overlay.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public VideoEncodeTask(TT_MMT_SaveActivityMediaEncoderTT activity, AdBannerHelper listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Runs on the main thread before doInBackground starts.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public Boolean doInBackground(Object... params) {
        String input = (String) params[0];
        String output = (String) params[1];
        // H.264 in yuv420p needs even sides.
        int width = ((Integer) params[2]) & ~1;
        // Clearing bit 0 rounds down to even, as for the width above: 1281 becomes 1280. A side of
        // 1 becomes 0, which the check below rejects.
        int height = ((Integer) params[3]) & ~1;
        int bitRate = (Integer) params[4];
        // Checked after rounding, so a side under 2 ends the task with false before any folder is
        // made.
        if (!MediaUtils.fileExists(input) || output == null || width <= 0 || height <= 0) {
            Log.e(TAG, "nothing to encode: " + input + " " + width + "x" + height);
            return false;
        }
        frameDir = new File(MediaPaths.tempVideoFilePath("encode_frames"));
        // Leftover frames from an earlier run are removed first. The count below stops at the
        // first missing number, so stale files would lengthen the video.
        MediaUtils.deleteRecursive(frameDir);
        frameDir.mkdirs();
        try {
            // 1. the clip's frames at the effect's size
            int rc = FFmpeg.execute(new String[]{"-y", "-i", input, "-an",
                    "-vf", "fps=" + FRAME_RATE + ",scale=" + width + ":" + height,
                    "-q:v", "2", frameDir + "/src-%05d.jpg"});
            // The extraction drops sound (-an), resamples the clip to 30 fps and stretches it to
            // the even size. Any return code other than success aborts the task.
            if (rc != Config.RETURN_CODE_SUCCESS) {
                Log.e(TAG, "frames could not be read from " + input + " (" + rc + ")");
                return false;
            }
            // FFmpeg numbers its output from 1 with five digits. Counting stops at the first gap,
            // so three frames mean src-00001 to src-00003 and count 3.
            int count = 0;
            while (new File(frameName("src", count + 1)).exists()) {
                count++;
            }
            // A clip that yielded no frames ends the task with false.
            if (count == 0) {
                return false;
            }

            // 2. photos, cover and overlay on every frame
            String inforPath = MediaPaths.getSourceEffectSubDir(EditorState.label) + "/infor.txt";
            // One slot per entry of EditorState.items. EditorState.thumbnails may be shorter, and
            // drawFrame skips slots without a photo.
            int slots = EditorState.items.size();
            lastRects = new LayoutRect[slots];
            alphas = new float[slots];
            for (int i = 0; i < slots; i++) {
                alphas[i] = 1f;
            }
            // The cover is decoded only when ox1.c accepts the infor path.
            if (ox1.c(inforPath)) {
                coverBitmap = BitmapFactory.decodeFile(MediaPaths.getStaticImagePath(EditorState.label));
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inMutable makes the decoded frame drawable; new Canvas on an immutable bitmap would
            // throw.
            options.inMutable = true;
            for (int n = 1; n <= count; n++) {
                // Checked once per frame, so a cancel takes effect between frames. finally still
                // clears the folder.
                if (isCancelled()) {
                    return false;
                }
                String source = frameName("src", n);
                Bitmap frame = BitmapFactory.decodeFile(source, options);
                if (frame == null) {
                    Log.e(TAG, "frame " + source + " could not be decoded");
                    return false;
                }
                // drawFrame takes a 0-based index, so src-00001 uses the data of frame 0.
                drawFrame(new Canvas(frame), n - 1, inforPath);
                // The stream is closed in finally even if compress throws.
                FileOutputStream out = new FileOutputStream(frameName("out", n));
                try {
                    frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
                } finally {
                    out.close();
                }
                // Recycling each frame and deleting its source right away keeps one decoded frame
                // in memory and frees the source files as work proceeds.
                frame.recycle();
                new File(source).delete();
                // Compositing covers 0 to 90 percent. With 200 frames, frame 50 reports 90 * 50 /
                // 200 = 22.
                publishProgress((int) (90L * n / count));
            }

            // 3. encode with the clip's sound
            new File(output).delete();
            // The old output was deleted just above, so the exists check below cannot pass on a
            // stale file. "1:a:0?" maps the clip's first audio stream only when it has one.
            // -shortest ends the video at the shorter of picture and sound.
            rc = FFmpeg.execute(new String[]{"-y", "-framerate", String.valueOf(FRAME_RATE),
                    "-i", frameDir + "/out-%05d.jpg", "-i", input,
                    "-map", "0:v:0", "-map", "1:a:0?",
                    "-c:v", "libx264", "-pix_fmt", "yuv420p", "-b:v", String.valueOf(bitRate),
                    "-c:a", "aac", "-shortest", "-movflags", "+faststart", output});
            // Success needs both a successful return code and the output file.
            if (rc != Config.RETURN_CODE_SUCCESS || !MediaUtils.fileExists(output)) {
                Log.e(TAG, "encoding " + output + " failed (" + rc + ")");
                return false;
            }
            publishProgress(100);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "encoding " + output + " failed", e);
            return false;
        } finally {
            // Runs on every return path, including the early false returns inside try.
            MediaUtils.deleteRecursive(frameDir);
        }
    }

    /**
     * Matches FFmpeg's %05d pattern: ("out", 12) gives frameDir/out-00012.jpg. Locale.US keeps the
     * digits ASCII whatever the device language.
     */
    public String frameName(String prefix, int number) {
        return frameDir + "/" + prefix + "-" + String.format(Locale.US, "%05d", number) + ".jpg";
    }

    /**
     * Draws one frame's photos, cover and overlay as the preview places its views: positions are
     * in the effect's pixels (EditorState.width x height) and give a photo's centre, the slot file's
     * third value is the photo's size in percent of the slot fitted into the frame, the fourth its
     * turn in degrees and the fifth its opacity in percent (-1 keeps the last one). Frames past the
     * data keep the last places and overlay.
     */
    public void drawFrame(Canvas canvas, int frame, String inforPath) {
        float boxWidth = canvas.getWidth();
        float boxHeight = canvas.getHeight();
        // When the effect size is unset, positions are read as frame pixels.
        float effectWidth = EditorState.width > 0 ? EditorState.width : boxWidth;
        float effectHeight = EditorState.height > 0 ? EditorState.height : boxHeight;
        // hasData is true only for frame indexes below EditorState.currentIndex. Only such frames
        // read slot rectangles or look for an overlay file.
        boolean hasData = frame < EditorState.currentIndex;

        for (int i = 0; i < lastRects.length; i++) {
            ArrayList<LayoutRect> rects = EditorState.items.get(i);
            // Both bounds apply, so a slot list shorter than currentIndex freezes only that slot.
            if (hasData && frame < rects.size()) {
                lastRects[i] = rects.get(frame);
                // The field named rotation holds the opacity percent here, so 40 gives alpha 0.4.
                if (lastRects[i].rotation != -1) {
                    alphas[i] = lastRects[i].rotation / 100f;
                }
            }
            LayoutRect rect = lastRects[i];
            // A slot with no rectangle yet, or with no chosen photo, draws nothing on this frame.
            if (rect == null || i >= EditorState.thumbnails.size()) {
                continue;
            }
            Bitmap photo = EditorState.thumbnails.get(i);
            // A missing or recycled thumbnail is skipped rather than drawn.
            if (photo == null || photo.isRecycled()) {
                continue;
            }
            // ox1.b and ox1.c give the slot's sides for slot number i + 1. If either is not
            // positive, the photo's own aspect is used instead.
            int slotWidth = ox1.b(i + 1, inforPath);
            int slotHeight = ox1.c(i + 1, inforPath);
            float factor = slotWidth > 0 && slotHeight > 0
                    ? (float) slotWidth / slotHeight
                    : (float) photo.getWidth() / photo.getHeight();
            float imageWidth;
            float imageHeight;
            // The slot's aspect is fitted to the frame's shorter side. In a 720x1280 frame with
            // factor 0.75, the box is 720 wide and 720 / 0.75 = 960 high.
            if (boxWidth < boxHeight) {
                imageWidth = boxWidth;
                imageHeight = boxWidth / factor;
            } else {
                imageWidth = boxHeight * factor;
                imageHeight = boxHeight;
            }
            // The field named width scales both sides, so 50 turns a 720x960 box into 360x480.
            float viewWidth = imageWidth * rect.width / 100;
            float viewHeight = imageHeight * rect.width / 100;
            // Effect pixels map to frame pixels. With an effect 540 wide, x 270 and a frame 720
            // wide, the centre lands at 720 * 270 / 540 = 360.
            float centerX = boxWidth * rect.x / effectWidth;
            float centerY = boxHeight * rect.y / effectHeight;
            RectF view = new RectF(centerX - viewWidth / 2, centerY - viewHeight / 2,
                    centerX + viewWidth / 2, centerY + viewHeight / 2);

            canvas.save();
            // The field named height is the turn in degrees, applied about the photo's centre.
            // save and restore keep it from reaching later slots, the cover or the overlay.
            canvas.rotate(rect.height, centerX, centerY);
            // Alpha is clamped to 0..1 before scaling to 0..255, so a percent of 120 draws fully
            // opaque and a negative one draws nothing.
            paint.setAlpha(Math.round(255 * Math.max(0f, Math.min(1f, alphas[i]))));
            // fitCenter keeps the photo's own aspect inside the view rectangle, as an image view
            // would.
            canvas.drawBitmap(photo, null, fitCenter(photo, view), paint);
            canvas.restore();
        }
        // The cover and overlay are always drawn at full opacity.
        paint.setAlpha(255);

        RectF box = new RectF(0, 0, boxWidth, boxHeight);
        if (coverBitmap != null) {
            // The cover and then the overlay are drawn over the photos, each fitted to the whole
            // frame.
            canvas.drawBitmap(coverBitmap, null, fitCenter(coverBitmap, box), paint);
        }
        if (hasData) {
            // For frame 7 this looks for data/d7.png first, then data/d7.jpg.
            String dataDir = MediaPaths.getSourceEffectSubDir(EditorState.label) + "/data/d" + frame;
            String path = MediaUtils.fileExists(dataDir + ".png") ? dataDir + ".png"
                    : MediaUtils.fileExists(dataDir + ".jpg") ? dataDir + ".jpg" : null;
            // The overlay is decoded only when the path changes. A frame with no overlay file
            // keeps the previous one.
            if (path != null && !path.equals(overlayPath)) {
                overlayPath = path;
                overlayBitmap = BitmapFactory.decodeFile(path);
            }
        }
        if (overlayBitmap != null) {
            canvas.drawBitmap(overlayBitmap, null, fitCenter(overlayBitmap, box), paint);
        }
    }

    /**
     * Where an image view with fit-centre scaling draws the bitmap inside bounds.
     */
    public static RectF fitCenter(Bitmap bitmap, RectF bounds) {
        // The smaller ratio makes the whole bitmap fit. A 400x200 bitmap in a 100x100 box at the
        // origin scales by 0.25 to 100x50, with its top at 50 - 25 = 25.
        float scale = Math.min(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        float left = bounds.centerX() - width / 2;
        float top = bounds.centerY() - height / 2;
        return new RectF(left, top, left + width, top + height);
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        // Skips the update when no activity or progress bar is attached.
        if (activity != null && activity.progressBar != null) {
            activity.progressBar.setProgress((float) values[0]);
        }
    }

    @Override
    public void onPostExecute(Boolean success) {
        // A null result is reported as failure.
        if (listener != null) {
            listener.onFinish(success != null && success);
        }
    }
}
