/*
 * Shared steps for the face tests, each doing in code what a user does on the screens. storage
 * must run first in each test: it starts the test server, grants permissions and points the app's
 * kept root at this test's storage. openFaceScreen, row, apply and chooseAndCut then chain from
 * screen to screen. Each one launches the intent the previous screen started and asserts that it
 * appeared. rgb and isFace read a rendered video back through ffmpeg to tell face pixels from
 * theme pixels.
 */
package com.seltenex.vombo.TT_Face_Module;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Face_Module.FMT_FaceActivity.TT_FaceMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.favorite.data.StoragePaths;

/** What the face tests share: the device's storage, the try's photo and the steps a user takes. */
final class FaceTry {
    /** The face photo's colour, far from the themes' magenta and blue-black. */
    static final String FACE_COLOUR = "0x2040E0";

    private FaceTry() {
    }

    /**
     * The device as a phone has it: storage with its Android folder. The storage folder is new for
     * each test, while a phone's never moves, so the path the app keeps from its first start is
     * pointed at this test's storage.
     */
    static File storage() {
        AppHost.startServer();
        AppHost.grantPermissions();
        File storage = Environment.getExternalStorageDirectory();
        new File(storage, "Android").mkdirs();
        // Assigned on every call, since each test's storage path differs from the last one's.
        StoragePaths.rootDir = storage.getPath() + "/Android";
        return storage;
    }

    /** A photo of the try's face in the camera folder, known to MediaStore. */
    static File photo(File storage) {
        // A 200x200 square of FACE_COLOUR, written through ffmpeg to the camera folder.
        File photo = DeviceMedia.ffmpeg(new File(storage, "DCIM/Camera/face.jpg"),
                "-f", "lavfi", "-i", "color=c=" + FACE_COLOUR + ":size=200x200", "-frames:v", "1");
        // Registering the file is what lets the chooser list it.
        DeviceMedia.add(photo.getPath());
        return photo;
    }

    /** Opens the face screen as the drawer's tile does and waits for the theme rows. */
    static TT_FaceMainActivity openFaceScreen() {
        // setup takes the activity through create, start and resume, so the screen and its
        // fragment are live before the list is read.
        TT_FaceMainActivity face = Robolectric.buildActivity(TT_FaceMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TT_FaceMainActivity.class)).setup().get();
        RecyclerView list = face.mainFragment.videoList;
        // Waits at most 50 rounds of 100 ms, about 5 s, for the first rows. It returns either way,
        // leaving later steps to fail on an empty list.
        for (int i = 0; i < 50 && list.getChildCount() == 0; i++) {
            AppHost.run(100);
        }
        return face;
    }

    /** The row of the theme list that shows this title. */
    static View row(TT_FaceMainActivity face, String title) {
        RecyclerView list = face.mainFragment.videoList;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A view holder exists only for a position that has been laid out, so each row is
            // scrolled to and given time before it is read.
            list.scrollToPosition(i);
            AppHost.run(100);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (title.equals(((TextView) row.findViewById(R.id.txttitle)).getText().toString())) {
                return row;
            }
        }
        // The message carries the screen's description, so a failure shows what the list held.
        throw new AssertionError("no row " + title + " in " + AppHost.describe(face));
    }

    /** Taps the theme's Apply button and follows its download to the photo chooser. */
    static Activity apply(TT_FaceMainActivity face, String title) {
        row(face, title).findViewById(R.id.btnapply).performClick();
        // The chooser's intent appears only after the download, so up to 10 s is allowed.
        Intent next = AppHost.nextStarted(10000);
        assertNotNull("the chooser opens after the download", next);
        return AppHost.launch(next);
    }

    /**
     * In the chooser taps the first photo, on the cut screen drags the face a little to the right
     * and up and taps done; returns the create screen it opens.
     */
    static Activity chooseAndCut(Activity chooser) {
        GridView grid = chooser.findViewById(R.id.gridPhotos);
        AppHost.run(200);
        // The 200 ms above gives the grid time to lay out, so child 0 exists to be clicked.
        assertTrue("the chooser lists the photo", grid.getChildCount() > 0);
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        Intent next = AppHost.nextStarted(10000);
        assertNotNull("the cut screen opens", next);
        Activity cut = AppHost.launch(next);
        AppHost.run(500);
        View face = cut.findViewById(R.id.img);
        long t = SystemClock.uptimeMillis();
        // One gesture of down, move and up in view coordinates. Moving from (100, 100) to (112,
        // 94) is +12 in x and -6 in y, which drags the face right and up.
        face.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        face.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 112, 94, 0));
        face.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 112, 94, 0));
        cut.findViewById(R.id.done).performClick();
        next = AppHost.nextStarted(10000);
        assertNotNull("the create screen opens", next);
        return AppHost.launch(next);
    }

    /** The colour (r, g, b) of one pixel of the video's frame at time t, as ffmpeg decodes it. */
    static int[] rgb(String video, double t, int x, int y) {
        // A file name per video, pixel and time, for example out.mp4.180_300_0.05.rgb, so reads of
        // different points never share a file.
        File raw = new File(video + "." + x + "_" + y + "_" + t + ".rgb");
        // -ss before -i seeks to t. The single frame is turned into rgb24 and cropped to the 1x1
        // pixel at (x, y), leaving three bytes.
        DeviceMedia.ffmpeg(raw, "-ss", String.valueOf(t), "-i", video, "-frames:v", "1",
                "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "rgb24");
        try {
            byte[] b = Files.readAllBytes(raw.toPath());
            // The raw file is removed after reading; if reading fails it stays, and the
            // IOException is rethrown unchecked.
            raw.delete();
            // & 255 maps signed bytes to 0..255.
            return new int[]{b[0] & 255, b[1] & 255, b[2] & 255};
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True where the pixel shows the try's blue face. */
    static boolean isFace(int[] rgb) {
        // Blue must be above 170 while red stays below 90 and green below 120, so only strongly
        // blue pixels count as face.
        return rgb[2] > 170 && rgb[0] < 90 && rgb[1] < 120;
    }
}
