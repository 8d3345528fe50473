/*
 * checkAccurateSeek is the entry point: it returns the cached answer while the stored test date is
 * less than a week old, and otherwise calls runTest and stores the result with the current time.
 * runTest builds its file from silentFrame and opens a byte range of it with MediaPlayer. Whatever
 * the outcome, it always releases the player, closes the stream and deletes the file.
 */
package app.songs.listeners;

import android.content.SharedPreferences;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Finds out whether this device's MediaPlayer can play a byte range of an MP3 file as if it were
 * a file of its own, which the trimmer uses to start playback exactly at a frame. The test writes
 * a short silent MP3, opens only its second part and compares the reported duration with that
 * part's length. The result is kept in the preferences for a week.
 */
public class SeekTest {
    public static final String PREF_SEEK_TEST_RESULT = "seek_test_result";
    public static final String PREF_SEEK_TEST_DATE = "seek_test_date";
    public static final long ONE_WEEK_MS = 7L * 24 * 60 * 60 * 1000;

    public static final int TEST_FRAMES = 100;
    public static final int SUBSET_START_FRAME = 60;
    public static final int SAMPLES_PER_FRAME = 1152;
    public static final int SAMPLE_RATE = 44100;

    public static boolean checkAccurateSeek(SharedPreferences prefs) {
        long now = System.currentTimeMillis();
        long testDate = prefs.getLong(PREF_SEEK_TEST_DATE, 0);
        if (testDate > 0 && now - testDate < ONE_WEEK_MS) {
            return prefs.getBoolean(PREF_SEEK_TEST_RESULT, false);
        }
        boolean result = runTest();
        // A failed test is cached as well, so a false result is kept for a week before the test
        // runs again.
        prefs.edit().putBoolean(PREF_SEEK_TEST_RESULT, result).putLong(PREF_SEEK_TEST_DATE, now).apply();
        return result;
    }

    /**
     * One silent MPEG-1 Layer III frame: 128 kbit/s, 44100 Hz, mono, no CRC, 417 bytes. All side
     * information is zero, so it decodes to silence.
     */
    public static byte[] silentFrame() {
        // 144 * 128000 / 44100 = 417.96, truncated to 417 bytes; everything after the four header
        // bytes stays zero.
        byte[] frame = new byte[144 * 128000 / SAMPLE_RATE];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC0;
        return frame;
    }

    public static boolean runTest() {
        File file = null;
        FileInputStream in = null;
        MediaPlayer player = null;
        try {
            file = File.createTempFile("seektest", ".mp3");
            byte[] frame = silentFrame();
            FileOutputStream out = new FileOutputStream(file);
            try {
                for (int i = 0; i < TEST_FRAMES; i++) {
                    out.write(frame);
                }
            } finally {
                out.close();
            }
            in = new FileInputStream(file);
            // With 417-byte frames, the range starts at byte 60 * 417 = 25020 and covers 40 * 417
            // = 16680 bytes, which is the last 40 frames.
            long offset = (long) SUBSET_START_FRAME * frame.length;
            long length = (long) (TEST_FRAMES - SUBSET_START_FRAME) * frame.length;
            player = new MediaPlayer();
            player.setDataSource(in.getFD(), offset, length);
            player.prepare();
            // 40 * 1152 * 1000 / 44100 gives 1044 ms after integer division.
            int expectedMs = (int) ((TEST_FRAMES - SUBSET_START_FRAME) * SAMPLES_PER_FRAME * 1000L / SAMPLE_RATE);
            int duration = player.getDuration();
            System.out.println("Seek test: subset duration " + duration + " ms, expected " + expectedMs + " ms");
            // Passes within a fifth of the expected value, 1044 ± 208 ms here; a player that
            // ignored the range and played all 100 frames would report about 2612 ms and fail.
            return duration > 0 && Math.abs(duration - expectedMs) <= expectedMs / 5;
        } catch (Exception e) {
            System.out.println("Seek test failed: " + e);
            return false;
        } finally {
            if (player != null) {
                player.release();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (file != null) {
                file.delete();
            }
        }
    }
}
