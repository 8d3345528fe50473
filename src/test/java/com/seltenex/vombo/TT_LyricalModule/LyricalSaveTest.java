/*
 * End-to-end Robolectric tests of saving a lyrical video and of the list of made videos. The save
 * test walks from the editor to the save screen and names the file. It follows the eight pages as
 * they are captured into frames, runs the background service the save screen asked for, and checks
 * the MP4 with ffprobe. The creations test writes two short videos with different modification
 * times, then lists, plays, shares and deletes the newer one.
 */
package com.seltenex.vombo.TT_LyricalModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TT_BMT_ActivityShare;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMTVideoEditActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMT_CreationActivity1;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMT_SaveActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMT_VideoViewActivity;
import com.seltenex.vombo.TT_LyricalModule.LMT_Service.TT_LMT_BackgroundService;
import com.seltenex.vombo.TT_OtherUtils.BMLFWT_JCVideoPlayer.TTMagicJCVideoPlayerStandard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import e.l.a.d.g.a.ox1;

/** Saving the lyrical video, and the list of made videos. */
@RunWith(RobolectricTestRunner.class)
public class LyricalSaveTest {

    @Before
    public void setUp() {
        // Resets statics and folders before each test.
        LyricalTry.setUp();
    }

    /** A name, the pages captured into frames, FFmpeg with the song, the share screen with the MP4. */
    @Test
    public void saveWritesTheVideo() throws Exception {
        LyricalTry.start();
        File song = LyricalTry.chooseSong();
        TT_LMTVideoEditActivity edit = LyricalMakerTest.openEditor(LyricalTry.photos(8));
        edit.nextButton.performClick();
        // Next on the editor starts the save screen; the test takes that intent and launches it.
        Intent next = AppHost.nextStarted(1000);
        TT_LMT_SaveActivity save = AppHost.launch(next);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editText);
        name.setText("MyLyric");
        dialog.findViewById(R.id.llDone).performClick();
        File out = new File(ox1.t, "MyLyric.mp4");
        // com_test_dir is set as soon as the name is accepted.
        assertEquals(out, save.com_test_dir);

        // eight pages of 5 s with their lyric lines, captured every 45 ms of the clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        for (int page = 0; page < 8; page++) {
            // Each page shows its line of the served song, one view per comma part.
            assertEquals(LyricalTry.SONG_LINES[page].replace(",", "|"), LyricalMakerTest.texts(save.textViews));
            assertEquals(page, save.pager.getCurrentItem());
            // Five seconds per page, so the eight pages take 40 s of the clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        }
        int frames = new File(ox1.w_2).list().length;
        // At one frame every 45 ms, 40000 / 45 is 888 in integer division. The count must be above
        // 828 and at most 889, which allows for frames missed while the clock jumps.
        assertTrue("frames " + frames, frames > 40000 / 45 - 60 && frames <= 40000 / 45 + 1);
        File first = new File(ox1.w_2, "Image-0.jpg");
        // probe gives {length in ms, width, height}; the frame must match the capture view's size.
        int[] frameSize = DeviceMedia.probe(first.getPath());
        assertEquals(save.videoFrame.getWidth(), frameSize[1]);
        assertEquals(save.videoFrame.getHeight(), frameSize[2]);

        // The service has only been asked for. Robolectric does not run it, so the test builds and
        // starts it by hand with that intent.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TT_LMT_BackgroundService.class.getName(), service.getComponent().getClassName());
        assertEquals(song.getAbsolutePath(), service.getStringExtra("audiopath"));
        assertEquals(out, service.getSerializableExtra("OutputPath"));
        Robolectric.buildService(TT_LMT_BackgroundService.class, service).create().startCommand(0, 1);
        // The share screen appears once the encode ends; up to 60 s is allowed.
        next = AppHost.nextStarted(60000);
        assertEquals(TT_BMT_ActivityShare.class.getName(), next.getComponent().getClassName());
        assertEquals(out.getAbsolutePath(), next.getStringExtra(Intent.EXTRA_TEXT));

        int[] video = DeviceMedia.probe(out.getPath());
        int songMs = DeviceMedia.probe(song.getPath())[0];
        // The video ends with the song, so their lengths must agree within 300 ms.
        assertTrue(video[0] + " vs " + songMs, Math.abs(video[0] - songMs) < 300);
        // Odd sides are rounded down to even ones, for example 161 / 2 * 2 = 160.
        assertEquals(frameSize[1] / 2 * 2, video[1]);
        assertEquals(frameSize[2] / 2 * 2, video[2]);
        String streams = LyricalTry.streams(out.getPath());
        assertTrue(streams, streams.contains("h264") && streams.contains("aac"));
        // the first page shows the first photo (red)
        LyricalMakerTest.assertNear(0xFE0000, LyricalTry.meanColor(new File(ox1.w_2, "Image-20.jpg")));
    }

    /** The made videos listed newest first; one plays, is shared and is deleted. */
    @Test
    public void creationsPlayShareAndDelete() {
        LyricalTry.start();
        File older = video("Older.mp4");
        // The older file is dated a minute back so the newest-first order does not depend on
        // timing.
        older.setLastModified(System.currentTimeMillis() - 60000);
        File newer = video("Newer.mp4");
        DeviceMedia.add(older.getPath(), newer.getPath());
        TT_LMT_CreationActivity1 creations = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(),
                TT_LMT_CreationActivity1.class).putExtra("activityback", true));
        String screen = AppHost.describe(creations);
        // On failure the message adds the videos folder's listing and path.
        assertTrue(screen + java.util.Arrays.toString(new File(ox1.t).list()) + ox1.t, screen.contains("[list of 2 rows]"));
        RecyclerView list = creations.recyclerView;
        TT_LMT_CreationActivity1.VideoAdapter.VideoViewHolder row =
                (TT_LMT_CreationActivity1.VideoAdapter.VideoViewHolder) LyricalMakerTest.holder(list, 0);
        // Row 0 is the newer video.
        assertEquals("Newer.mp4", row.titleView.getText().toString());

        row.thumbnail.performClick();
        Intent next = AppHost.nextStarted(1000);
        assertEquals(newer.getAbsolutePath(), next.getStringExtra("VideoPath"));
        // The player is opened with FlagBoolean set to true.
        assertTrue(next.getBooleanExtra("FlagBoolean", false));
        TT_LMT_VideoViewActivity player = AppHost.launch(next);
        AppHost.run(300);
        assertEquals(TTMagicJCVideoPlayerStandard.CURRENT_STATE_PLAYING, player.videoPlayer.currentState);
        player.moreLayout.performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared through the app's file provider as a path under MyVideos.
        assertEquals("com.seltenex.vombo.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath(), stream.getPath().endsWith("/MyVideos/Newer.mp4"));
        player.whatsappLayout.performClick();
        // The second share button targets a single package directly rather than a chooser.
        assertEquals("com.whatsapp", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getPackage());
        player.onBackPressed();
        assertTrue(player.isFinishing());

        // delete the newest from its tile, confirmed
        row.deleteButton.performClick();
        // Delete first shows a confirmation; the file is removed only after the dialog's delete
        // view is clicked.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        creations.dialogView.findViewById(R.id.tv_delete).performClick();
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals("Video Deleted Successfully.", ShadowToast.getTextOfLatestToast());
        // The deleted path is passed to the media scanner so the media store can drop it.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(newer.getAbsolutePath()));
    }

    /** A ten-second video with sound in the made-videos folder. */
    static File video(String name) {
        // A 10 s clip (-t 10) of a test pattern with a 440 Hz tone, encoded as H.264 in yuv420p
        // with AAC audio.
        return DeviceMedia.ffmpeg(new File(ox1.t, name), "-f", "lavfi", "-i", "testsrc=size=160x284:rate=10",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", "10", "-pix_fmt", "yuv420p", "-c:v", "libx264",
                "-c:a", "aac");
    }
}
