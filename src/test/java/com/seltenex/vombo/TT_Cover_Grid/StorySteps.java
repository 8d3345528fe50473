/*
 * Test helpers that drive the story editor through Robolectric and then read the saved story back
 * with the ffmpeg and ffprobe tools. A test first calls sameStorage, so the device storage is the
 * folder the app already fixed for its stories. It then adds photos with photo and opens the
 * editor. Each slot is filled by tapping it and walking the picker in pickPhoto. After pressSave,
 * awaitShare waits for the share screen's intent, and streams, colourAt, meanVolume and near judge
 * the file it points to. Between steps the app is given time to run through AppHost.run.
 */
package com.seltenex.vombo.TT_Cover_Grid;

import static com.seltenex.vombo.DeviceMedia.bytes;
import static com.seltenex.vombo.DeviceMedia.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity;
import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.TT_BMTActivity.TT_BMT_ActivityShare;
import com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity.TT_CreateVideoStoryActivityTT;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.animation.ConfirmDialog;
import app.animation.StoragePaths;
import app.view.image.PhotoPreviewView;

/** The user's steps on the story screens, and what ffmpeg reads from a saved story. */
final class StorySteps {
    /**
     * Static helpers only, so no instance is ever made.
     */
    private StorySteps() {
    }

    /** A one-colour photo in the camera folder, known to the gallery. */
    static File photo(String name, String colour) {
        // ffmpeg's lavfi colour source makes a single 160x284 frame of the given colour. For
        // example, colour "red" gives a plain red still named after the name argument.
        File file = DeviceMedia.ffmpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/" + name),
                "-f", "lavfi", "-i", "color=c=" + colour + ":s=160x284", "-frames:v", "1");
        // Registering the path lets the picker list the photo; pickPhoto searches the picker's
        // grid for exactly this file name.
        DeviceMedia.add(file.getPath());
        return file;
    }

    /** The story editor as a template cell opens it. */
    static TT_CreateVideoStoryActivityTT openEditor(String template) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TT_CreateVideoStoryActivityTT.class);
        // The template name goes in under the template_select extra, as a template cell would send
        // it.
        intent.putExtra("template_select", template);
        TT_CreateVideoStoryActivityTT story = AppHost.launch(intent);
        // Gives the editor time to lay out its slots before a test touches them.
        AppHost.run(800);
        return story;
    }

    /** A finger tap in the middle of a view, then the time a tap takes to be told from a double tap. */
    static void tap(View view) {
        // Both events share one down time, as the events of one gesture do. The up comes 60 ms
        // later, well inside a tap rather than a long press.
        long now = SystemClock.uptimeMillis();
        // Coordinates are relative to the view, so a 100x80 view is tapped at (50, 40).
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.run(500);
    }

    /** Taps an empty image slot (once its placeholder shows) and picks the named photo in the picker. */
    static void fillSlot(TT_CreateVideoStoryActivityTT story, PhotoPreviewView slot, String photoName) {
        // Polls up to 50 times, 100 ms apart (about 5 s), until the slot shows its placeholder
        // drawable. If it never shows, the loop just ends and the tap goes ahead anyway.
        for (int i = 0; i < 50 && slot.photoView.getDrawable() == null; i++) {
            AppHost.run(100);
        }
        tap(slot.photoView);
        pickPhoto(story, photoName);
    }

    /** In the image picker the story screen just opened: the photo's folder, then the photo. */
    static void pickPhoto(TT_CreateVideoStoryActivityTT story, String photoName) {
        // The intent the slot tap started is checked to be the picker and then launched with that
        // same intent, so the picker receives the app's own request.
        Intent request = AppHost.nextStarted(1000);
        assertNotNull("no image picker opened", request);
        assertEquals(ImagePickerActivity.class.getName(), request.getComponent().getClassName());
        Activity picker = AppHost.launch(request);
        GridView grid = findGrid(picker.getWindow().getDecorView());
        // Position 0 of the first grid is the photo's folder; clicking it fills the same grid with
        // that folder's photos, which the loop below searches.
        grid.performItemClick(null, 0, 0);
        // The last item whose text ends with "/" + photoName wins, so "a.png" never matches
        // ".../aa.png". If no item matches, index stays -1.
        int index = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (String.valueOf(grid.getAdapter().getItem(i)).endsWith("/" + photoName)) {
                index = i;
            }
        }
        grid.performItemClick(null, index, index);
        // The picker's result code and data are handed back to the story screen along with the
        // original request, as if the picker had finished on a phone.
        shadowOf(story).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.run(300);
    }

    /**
     * Depth-first search of the view tree that returns the first GridView in child order, or null
     * when the tree holds none.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    /**
     * One phone storage for all the tests, with no saved story in it. The app fixes its story
     * folder (StoragePaths) when the class is first loaded, once per test JVM as once per app
     * process on a phone, so each test's storage is the one that folder lies in.
     */
    static void sameStorage() {
        // Taking the parent of gridRoot makes the storage root the folder that gridRoot sits in.
        File storage = new File(StoragePaths.gridRoot).getParentFile();
        storage.mkdirs();
        // Pointing the shadow environment here makes Environment.getExternalStorageDirectory,
        // which photo uses, return the root that the app's fixed paths lie under.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // Storage is shared by all tests, so stories saved by an earlier test are removed here.
        clearStories();
    }

    /** Removes the saved stories and their thumbnails. */
    static void clearStories() {
        // Only plain files directly inside the two folders are deleted; subfolders and the folders
        // themselves stay. A folder that does not exist gives null from listFiles and is skipped.
        for (String dir : new String[]{StoragePaths.storyPath, StoragePaths.imageDir}) {
            File[] files = new File(dir).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
        }
    }

    /** Save, then OK in the confirm dialog. */
    static void pressSave(TT_CreateVideoStoryActivityTT story) {
        // The click must come first, because it shows the confirm dialog that getLatestDialog then
        // returns. The cast fails if the latest dialog is of another type.
        story.saveButton.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).okView.performClick();
        AppHost.run(100);
    }

    /** Waits for the rendered story and returns the share screen's intent. */
    static Intent awaitShare() {
        // Rendering can be slow, so this waits up to 90000 for the next started activity; null
        // means nothing started in time.
        Intent share = AppHost.nextStarted(90000);
        assertNotNull("the story was not saved", share);
        assertEquals(TT_BMT_ActivityShare.class.getName(), share.getComponent().getClassName());
        return share;
    }

    /** "video" and "audio" for each stream, with its duration in ms. */
    static List<String> streams(String path) {
        // With csv=p=0, each stream prints one line such as "video,5.000000", which becomes "video
        // 5000".
        String out = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,duration", "-of", "csv=p=0", path);
        List<String> streams = new ArrayList<>();
        // Entries keep ffprobe's stream order, so a file with video then audio gives two entries
        // in that order.
        for (String line : out.trim().split("\n")) {
            String[] kv = line.split(",");
            streams.add(kv[0] + " " + Math.round(Double.parseDouble(kv[1]) * 1000));
        }
        return streams;
    }

    /** The colour (r, g, b) of a 16x16 patch around (x, y) of the frame shown at the given second. */
    static int[] colourAt(String path, double second, int x, int y) {
        // The crop starts 8 px left of and above (x, y) to centre the 16x16 patch, and scale=1:1
        // blends the patch into one pixel. For example, (80, 142) crops from (72, 134).
        byte[] rgb = bytes("ffmpeg", "-v", "error", "-ss", String.valueOf(second), "-i", path,
                "-frames:v", "1", "-vf", "crop=16:16:" + (x - 8) + ":" + (y - 8) + ",scale=1:1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        // & 255 turns Java's signed bytes into 0..255, so a byte of -1 reads as 255.
        return new int[]{rgb[0] & 255, rgb[1] & 255, rgb[2] & 255};
    }

    /** Mean loudness in dB of the audio between two seconds. */
    static double meanVolume(String path, double from, double to) {
        // -v info keeps volumedetect's report in the output. atrim cuts the audio to the seconds
        // from..to before measuring, and -f null throws the decoded audio away.
        String out = run("ffmpeg", "-v", "info", "-i", path, "-map", "0:a", "-af",
                "atrim=" + from + ":" + to + ",volumedetect", "-f", "null", "-");
        Matcher m = Pattern.compile("mean_volume: (-?[0-9.]+) dB").matcher(out);
        // When no mean_volume line appears, -999 is returned, far below any real reading.
        return m.find() ? Double.parseDouble(m.group(1)) : -999;
    }

    /**
     * Every channel must differ by less than 40. For example, (230, 10, 25) is near (255, 0, 0),
     * but (200, 0, 0) is not, since 55 is too far.
     */
    static boolean near(int[] rgb, int r, int g, int b) {
        return Math.abs(rgb[0] - r) < 40 && Math.abs(rgb[1] - g) < 40 && Math.abs(rgb[2] - b) < 40;
    }

}
