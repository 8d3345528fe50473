/*
 * Static helpers that read a file's length or name and format the results for display. The clip
 * estimate depends only on duration and the fixed bit rates, and compressedPercent compares it
 * with the source's length. Each get-prefixed method returns exactly what its short-named twin
 * returns.
 */
package app.magic.editor.common;

import java.io.File;
import java.util.Locale;

/**
 * File facts and output estimates shown by the video tools: the size and format of the source,
 * and the size of the clip they write. The tools encode the clip at 2 Mbit/s video and 48 kbit/s
 * audio, so the estimate is that rate times the clip length.
 */
public class VideoInfo {
    public static final long VIDEO_BITS_PER_SECOND = 2097152L;
    public static final long AUDIO_BITS_PER_SECOND = 48000L;

    /**
     * Size of the file, for example "12.34 MB".
     */
    public static String size(String path) {
        return formatSize(new File(path).length());
    }

    public static String getFileSize(String path) {
        return size(path);
    }

    /**
     * The file's extension in capitals, for example "MP4".
     */
    public static String format(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Text after the last dot, so "clip.final.mp4" gives "MP4"; a name with no dot gives an
        // empty string. Locale.US keeps the capitals the same in every device language.
        return dot >= 0 ? name.substring(dot + 1).toUpperCase(Locale.US) : "";
    }

    public static String getFormat(String path) {
        return format(path);
    }

    /**
     * Expected size of a clip of durationSeconds; the mode does not change the rate the tools use.
     */
    public static String compressedSize(String path, int durationSeconds, int mode) {
        return formatSize(estimatedBytes(durationSeconds));
    }

    public static String getCompressedSize(String path, int durationSeconds, int mode) {
        return compressedSize(path, durationSeconds, mode);
    }

    /**
     * How much smaller than the source the clip is expected to be, in percent (0 to 100).
     */
    public static int compressedPercent(String path, int durationSeconds, int mode) {
        long original = new File(path).length();
        if (original <= 0) {
            return 0;
        }
        // Integer division: a 60 s clip estimates 16,088,640 bytes, so a 50,000,000-byte source
        // gives 100 - 32 = 68; an estimate above the source would go negative and is clamped to 0.
        long percent = 100L - estimatedBytes(durationSeconds) * 100L / original;
        return (int) Math.max(0L, Math.min(100L, percent));
    }

    public static int getCompressedPercent(String path, int durationSeconds, int mode) {
        return compressedPercent(path, durationSeconds, mode);
    }

    public static long estimatedBytes(int durationSeconds) {
        // Negative durations count as 0; 60 s gives 60 × 2,145,152 / 8 = 16,088,640 bytes. The
        // multiplication widens the int duration to long, so long clips do not overflow.
        return Math.max(0, durationSeconds) * (VIDEO_BITS_PER_SECOND + AUDIO_BITS_PER_SECOND) / 8L;
    }

    public static String formatSize(long bytes) {
        if (bytes >= 1024L * 1024L) {
            // At or above 1 MiB the value is shown in MB, so 16,088,640 bytes reads "15.34 MB";
            // below that it is shown in KB, so 512,000 bytes reads "500.00 KB".
            return String.format(Locale.US, "%.2f MB", bytes / (1024.0 * 1024.0));
        }
        return String.format(Locale.US, "%.2f KB", bytes / 1024.0);
    }
}
