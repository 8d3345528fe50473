/*
 * Runs one FFmpeg job per mix call and reports back through MixCallback. mix builds the command
 * and stores outputPath. The asynchronous MixDone later reads that same field, so one mix has to
 * finish before the next starts, or the earlier callback would report the later file. A failed run
 * reports null, and its FFmpeg log goes to logcat.
 */
package app.animation;

import android.content.Context;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.util.Locale;

/**
 * Cuts the story's music to the export length with FFmpeg: it starts at the chosen offset into the
 * track and lasts exactly as long as the story, padded with silence if the rest of the track is
 * shorter (as in playback, where the track simply ends). The result is an AAC file in the cache.
 */
public class AudioMixer {
    public static final String TAG = "AudioMixer";

    public MixCallback callback;
    public String outputPath;

    public interface MixCallback {
        /**
         * Called on the main thread with the cut audio file, or null if FFmpeg failed.
         */
        void onMixFinished(String mixedPath);
    }

    public AudioMixer(MixCallback callback) {
        this.callback = callback;
    }

    /**
     * @param musicPath     audio file on the device
     * @param startMs       offset into the track where the story's music begins
     * @param lengthMs      length of the story, and of the result
     * @param musicLengthMs length of the whole track; a start at or past its end starts from 0
     */
    public void mix(Context context, String musicPath, int startMs, int lengthMs, int musicLengthMs) {
        int start = startMs;
        // A start at or past the end would give nothing but padding, so it falls back to the
        // beginning of the track. A musicLengthMs of 0 or less skips this check. Example: start
        // 95000 with a 90000 ms track becomes 0.
        if (musicLengthMs > 0 && start >= musicLengthMs) {
            start = 0;
        }
        // Prefers the external cache and falls back to internal storage when there is no external
        // cache directory.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // The timestamp gives every run its own file, so an earlier result is never overwritten.
        outputPath = new File(dir, "story_audio_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        // atrim cuts from the offset and asetpts restarts the timestamps at zero. apad appends
        // endless silence, which -t then cuts to length. Locale.US keeps a dot as the decimal
        // mark; for example 12500 ms becomes start=12.500.
        String filter = String.format(Locale.US, "atrim=start=%.3f,asetpts=PTS-STARTPTS,apad", start / 1000f);
        // -y overwrites an existing file and -vn drops cover art or video streams. -t fixes the
        // output length, for example 15000 ms becomes 15.000. The output is 192 kb/s stereo AAC at
        // 44.1 kHz.
        String[] command = {"-y", "-i", musicPath, "-vn", "-af", filter,
                "-t", String.format(Locale.US, "%.3f", lengthMs / 1000f),
                "-c:a", "aac", "-b:a", "192k", "-ar", "44100", "-ac", "2", outputPath};
        // Clears the statistics left over from any earlier run before this one starts.
        Config.resetStatistics();
        FFmpeg.executeAsync(command, new MixDone());
    }

    public class MixDone implements ExecuteCallback {

        @Override
        public void apply(long executionId, int returnCode) {
            String result = outputPath;
            if (returnCode != Config.RETURN_CODE_SUCCESS) {
                Log.e(TAG, "audio cut failed, code " + returnCode);
                // Dumps FFmpeg's own output at INFO level, so the cause of the failure shows in
                // logcat.
                Config.printLastCommandOutput(Log.INFO);
                result = null;
            }
            // With no callback set, the result is simply dropped.
            if (callback != null) {
                callback.onMixFinished(result);
            }
        }
    }
}
