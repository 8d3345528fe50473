/*
 * Drives the status maker end to end under Robolectric. setUp puts two photos and a three-second
 * silent song on the device, follows the home screen's first trending template through its preview
 * into BMT_StatusMakerMVActivity, and fills its two photo slots. The create helper taps Create,
 * answers the watermark dialog and checks the video the share screen receives for its length,
 * frame size and streams. One test picks the silent song and the watermark and expects silence
 * plus the watermark colour in the corner; the other picks neither and expects the template's own
 * sound and a clear corner.
 */
package com.seltenex.vombo.TT_BMTActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import app.models.TrackItem;

/** The status maker's song chooser and watermark choice. */
@RunWith(RobolectricTestRunner.class)
public class BeatStatusTest {
    /** watermark.png's colour; the watermark sits in the frame's bottom right corner */
    private static final int[] WATERMARK = {0x40, 0x2e, 0x3a};
    /**
     * Kept beside the activity so the song test can pause and resume the maker around the song
     * list, the way the system would.
     */
    private ActivityController<BMT_StatusMakerMVActivity> controller;
    private BMT_StatusMakerMVActivity maker;
    private File song;

    @Before
    public void setUp() {
        BeatSteps.freshProcess();
        BeatSteps.photos();
        // ffmpeg writes three seconds of mono silence at 44.1 kHz, which is why a video carrying
        // this song measures below -80 dB later on.
        song = DeviceMedia.ffmpeg(new File(Environment.getExternalStorageDirectory(), "Music/Quiet Song.mp3"),
                "-f", "lavfi", "-i", "anullsrc=r=44100:cl=mono", "-t", "3");
        // The song has to be in the device media before the song list loads, because the first
        // test finds its row by path.
        DeviceMedia.add(song.getPath());
        DeviceMedia.serveMediaStore();
        // The home screen's first template ("Heart Status", two photos) through its preview
        TT_BMTDrawerActivity drawer = Robolectric.buildActivity(TT_BMTDrawerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TT_BMTDrawerActivity.class)).setup().get();
        RecyclerView grid = drawer.findViewById(R.id.rvTrending);
        // Row 0 of the grid is tapped on its thumbnail, and the Intent it starts opens the
        // preview.
        TT_BMT_PreviewActivity preview = AppHost.launch(BeatSteps.tap(BeatSteps.rows(grid), 0, R.id.imgThumb));
        preview.findViewById(R.id.btn_create).performClick();
        // Create in the preview only starts an Intent; the maker is built from it, waiting up to
        // 10 s for that Intent to appear.
        controller = Robolectric.buildActivity(BMT_StatusMakerMVActivity.class, AppHost.nextStarted(10000)).setup();
        maker = controller.get();
        // fillSlots taps slot views, so it has to wait until the maker has set its photo adapter.
        BeatSteps.waitUntil(() -> maker.photoAdapter != null, 5000);
        BeatSteps.fillSlots(controller, maker.recyclerView, 2);
    }

    /** Create, then the watermark question: returns the video the share screen gets. */
    private String create(int answer) {
        // The 200 ms lets the watermark dialog show before getLatestDialog reads it; answer is
        // R.id.imgyes or R.id.imgno.
        maker.findViewById(R.id.imgCreateVideo).performClick();
        AppHost.run(200);
        Dialog question = ShadowDialog.getLatestDialog();
        question.findViewById(answer).performClick();
        // Rendering runs before the share screen starts, so the wait here is much longer, up to 30
        // s.
        Intent share = AppHost.nextStarted(30000);
        assertEquals(TT_BMT_ActivityShare.class.getName(), share.getComponent().getClassName());
        String video = share.getStringExtra(Intent.EXTRA_TEXT);
        int[] info = DeviceMedia.probe(video);
        // The first probe value is checked with a delta of 100, so anything from 1900 to 2100
        // passes; the frame must be 360 by 640.
        assertEquals(2000, info[0], 100);
        assertEquals(Arrays.asList(360, 640), Arrays.asList(info[1], info[2]));
        // Both streams must be present, with video listed before audio.
        assertEquals(Arrays.asList("video", "audio"), BeatSteps.streams(video));
        return video;
    }

    @Test
    public void chosenSongAndWatermarkGoIntoTheVideo() {
        maker.categoryText.performClick();
        Intent pick = AppHost.nextStarted(3000);
        // The song list covers the maker, so the maker is paused while it runs and resumed only
        // after the result is delivered.
        controller.pause();
        BMT_StatusAllSongListActivity songs = Robolectric.buildActivity(BMT_StatusAllSongListActivity.class, pick).setup().get();
        ListView list = songs.findViewById(R.id.listMusiclibGL);
        // Scans every row for the file made in setUp; if several rows match, the last one wins.
        int mine = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((TrackItem) list.getAdapter().getItem(i)).path.equals(song.getPath())) mine = i;
        }
        // Builds the row directly from the adapter with no recycled view, so it is checked without
        // any layout pass.
        View row = list.getAdapter().getView(mine, null, list);
        assertEquals("Quiet Song", ((TextView) row.findViewById(R.id.tvTitleGL)).getText().toString());
        row.findViewById(R.id.ivChooseGL).performClick();
        assertTrue(songs.isFinishing());
        // The separately built activities are not linked, so the list's result code and Intent are
        // handed to the maker against the original request Intent.
        shadowOf(maker).receiveResult(pick, shadowOf(songs).getResultCode(), shadowOf(songs).getResultIntent());
        controller.resume();
        assertEquals("Quiet Song", maker.categoryText.getText().toString());

        String video = create(R.id.imgyes);
        // The song's silence replaced the template's sound, and the watermark shows
        assertTrue(BeatSteps.maxVolume(video) < -80);
        // Samples the frame at 0.5 s at (300, 580), near the bottom right of the 360 by 640 frame
        // where the watermark sits.
        int[] corner = BeatSteps.pixel(video, 0.5, 300, 580);
        // Each channel must be within 16 of the watermark colour; the message prints the pixel
        // that was read.
        assertTrue(Arrays.toString(corner), BeatSteps.near(corner, WATERMARK[0], WATERMARK[1], WATERMARK[2], 16));
    }

    @Test
    public void noSongAndNoWatermarkKeepTheTemplate() {
        String video = create(R.id.imgno);
        // The template's own sound is kept, and no watermark covers the corner
        assertTrue(BeatSteps.maxVolume(video) > -40);
        int[] corner = BeatSteps.pixel(video, 0.5, 300, 580);
        // The tolerance here is 40, wider than the 16 in the positive test, so even a colour only
        // roughly like the watermark's counts as a failure.
        assertFalse(Arrays.toString(corner), BeatSteps.near(corner, WATERMARK[0], WATERMARK[1], WATERMARK[2], 40));
    }
}
