/*
 * Helpers shared by the beat video tests, in two groups: steps that take the user through the
 * screens, and ffmpeg or ffprobe readers that inspect the media produced. freshProcess belongs
 * first in a test's setup because it resets the static fields the app passes data through; photos
 * then puts images on the device that fillSlots later picks. The screen steps wait on AppHost.run
 * and collect the Intent each tap starts through AppHost.nextStarted, always within a time limit,
 * because nothing a tap opens exists the moment it returns.
 */
package com.seltenex.vombo.TT_BMTActivity;

import static com.seltenex.vombo.DeviceMedia.bytes;
import static com.seltenex.vombo.DeviceMedia.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMT_crop.TT_ActivityCrop;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.magic.AppUtils;
import app.photo.adapter.ChosenPhotoViewHolder;

/** Steps the beat video tests share: the user's taps through the screens and reading the results. */
final class BeatSteps {
    /**
     * Only static helpers, so no instances.
     */
    private BeatSteps() {
    }

    /** A fresh process: the app's static hand-over fields hold their first values again. */
    static void freshProcess() {
        AppHost.startServer();
        AppHost.grantPermissions();
        // As on a phone, the public Download folder lies inside external storage
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        try {
            // FileProvider keeps its path settings in a static map, which would otherwise hold
            // roots worked out under an earlier test's storage directory.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // If the field cannot be reached, the test stops here rather than running with stale
            // roots.
            throw new IllegalStateException(e);
        }
        // These are the app's hand-over values at process start; newCategoryDir is kept in step
        // with newFilterCategory, both "New".
        AppUtils.selectedPosition = 0;
        AppUtils.watermarkPath = "";
        AppUtils.newFilterCategory = "New";
        AppUtils.newCategoryDir = new File(AppUtils.tempZipDir, "New");
        TT_BMT_PreviewActivity.downloadCount = 0;
        BMT_StatusMakerMVActivity.useWatermark = false;
    }

    /** Two photos on the device, one red (wide) and one blue (tall), in the camera folder. */
    static File[] photos() {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // One frame each: red is 320 by 240 (wide) and blue is 240 by 320 (tall), so crops of both
        // shapes are exercised.
        File red = DeviceMedia.ffmpeg(new File(dir, "red.jpg"), "-f", "lavfi", "-i", "color=c=red:size=320x240", "-frames:v", "1");
        File blue = DeviceMedia.ffmpeg(new File(dir, "blue.jpg"), "-f", "lavfi", "-i", "color=c=blue:size=240x320", "-frames:v", "1");
        DeviceMedia.add(red.getPath(), blue.getPath());
        return new File[]{red, blue};
    }

    /**
     * Returns quietly when time runs out; callers find any timeout through their own later
     * assertions, unlike TT_BMTDrawerActivityTest.waitFor, which fails at once.
     */
    static void waitUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            AppHost.run(100);
        }
    }

    /** Waits for a list to show its rows. */
    static RecyclerView rows(RecyclerView list) {
        // Waits for the adapter and the first bound row, then another 200 ms so the other visible
        // rows can bind too.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 8000);
        AppHost.run(200);
        return list;
    }

    /** Taps a row's view and returns the screen the app opens (taps act after their 500 ms bounce). */
    static Intent tap(RecyclerView list, int position, int viewId) {
        // Returns null when the row is not laid out, for example when it lies off screen.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // The user scrolls the row into view first
            list.scrollToPosition(position);
            AppHost.run(200);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("row " + position, holder);
        (viewId == 0 ? holder.itemView : holder.itemView.findViewById(viewId)).performClick();
        Intent next = AppHost.nextStarted(5000);
        assertNotNull("nothing opened from row " + position, next);
        return next;
    }

    /**
     * Fills a maker's photo slots: the first slot opens the picker, where each photo of the camera
     * folder in turn goes through the crop screen; Done hands the photos back to the maker.
     */
    static void fillSlots(ActivityController<? extends Activity> maker, RecyclerView slots, int count) {
        // Slot 0 always opens the picker, whatever count is; the maker must already have bound it.
        slots.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pick = AppHost.nextStarted(3000);
        assertEquals(TTBMT_SelectPhotosActivity.class.getName(), pick.getComponent().getClassName());
        // The picker covers the maker, so the maker is paused and stopped now and restarted only
        // after Done.
        maker.pause().stop();
        TTBMT_SelectPhotosActivity picker = Robolectric.buildActivity(TTBMT_SelectPhotosActivity.class, pick).setup().get();
        AppHost.run(300);
        for (int i = 0; i < count; i++) {
            ((ChosenPhotoViewHolder) picker.folderRightList.findViewHolderForAdapterPosition(i)).selectionView.performClick();
            Intent cropIntent = AppHost.nextStarted(3000);
            TT_ActivityCrop crop = Robolectric.buildActivity(TT_ActivityCrop.class, cropIntent).setup().get();
            AppHost.run(200);
            // Must come before Done, or two crops within one second would be written to the same
            // file name.
            nextSecond();
            crop.findViewById(R.id.btnDone).performClick();
            // Delivered by hand, as with the maker, because the separately built activities are
            // not linked.
            shadowOf(picker).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
            AppHost.run(100);
        }
        // Done on the picker hands the photos over; the maker's restart and resume then takes them
        // in.
        picker.okImage.performClick();
        maker.restart().resume();
        AppHost.run(300);
    }

    /** The crop screen names its file by the second: a new crop waits for the next second. */
    static void nextSecond() {
        // Integer division gives whole seconds; at 12,345 ms, second is 12 and the loop ends at
        // 13,000 ms, so it waits at most about a second plus one 20 ms step.
        long second = System.currentTimeMillis() / 1000;
        while (System.currentTimeMillis() / 1000 == second) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again so callers can still see it, while the wait
                // itself goes on.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The stream types of a media file, as ffprobe lists them (e.g. [video, audio]). */
    static List<String> streams(String path) {
        List<String> out = new ArrayList<>();
        // csv=p=0 prints one codec_type per line, so output of "video\naudio\n" gives [video,
        // audio]; blank lines are dropped.
        for (String line : run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", path).split("\n")) {
            if (!line.trim().isEmpty()) out.add(line.trim());
        }
        return out;
    }

    /** The colour (r, g, b) of one pixel of a video's frame at the given time. */
    static int[] pixel(String path, double seconds, int x, int y) {
        // Seeks to the time, converts to rgb24, crops one pixel at (x, y) and writes raw bytes to
        // stdout, which should total exactly three bytes.
        byte[] rgb = bytes("ffmpeg", "-v", "error", "-ss", String.valueOf(seconds), "-i", path, "-frames:v", "1",
                "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        assertEquals("one pixel from " + path, 3, rgb.length);
        // Java bytes are signed, so & 0xff maps them to 0 to 255; a byte of -1 becomes 255.
        return new int[]{rgb[0] & 0xff, rgb[1] & 0xff, rgb[2] & 0xff};
    }

    /** The loudest sample of a file's audio in dB (-91 and below is silence). */
    static double maxVolume(String path) {
        // volumedetect writes its figures to the log, while the null output throws the decoded
        // audio away.
        String log = run("ffmpeg", "-i", path, "-af", "volumedetect", "-f", "null", "-");
        int at = log.indexOf("max_volume:");
        // Fails with the whole ffmpeg log as the message when no "max_volume:" appears, for
        // example when the file has no audio.
        assertNotNull(log, at < 0 ? null : log);
        // 11 is the length of "max_volume:", so "max_volume: -91.0 dB" yields " -91.0", which is
        // trimmed and parsed to -91.0.
        return Double.parseDouble(log.substring(at + 11, log.indexOf(" dB", at)).trim());
    }

    /**
     * Every channel must lie within tolerance, inclusive; (100, 100, 100) against (90, 95, 120)
     * with 16 gives false, because blue is off by 20.
     */
    static boolean near(int[] rgb, int r, int g, int b, int tolerance) {
        return Math.abs(rgb[0] - r) <= tolerance && Math.abs(rgb[1] - g) <= tolerance && Math.abs(rgb[2] - b) <= tolerance;
    }
}
