/*
 * Robolectric test of the share screen for a made video. setUp encodes a 2 s test video with
 * FFmpeg, adds it to device media and registers three target packages as installed. The test opens
 * TT_BMT_ActivityShare with the video path and then checks three things in turn: playback through
 * pause and resume, the chooser intent that each share button sends, and the back and home
 * buttons. sent() also reads the shared URI back through the content resolver and compares its
 * bytes with the file.
 */
package com.seltenex.vombo.TT_BMTActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_OtherUtils.BMLFWT_JCVideoPlayer.TTMagicJCVideoPlayerStandard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import app.magic.core.player.video.MediaManager;

/** The share screen plays the made video and hands it to other apps. */
@RunWith(RobolectricTestRunner.class)
public class BeatShareTest {
    /**
     * The made video, rebuilt in each setUp; sent() compares the shared bytes against it.
     */
    private File video;

    @Before
    public void setUp() {
        BeatSteps.freshProcess();
        // Test pattern at 160x284 and 10 fps plus a 440 Hz tone, 2 s long, encoded as H.264 video
        // with AAC audio, under external storage.
        video = DeviceMedia.ffmpeg(new File(Environment.getExternalStorageDirectory(), "MagiclyParticleVideo/video_made.mp4"),
                "-f", "lavfi", "-i", "testsrc=size=160x284:rate=10", "-f", "lavfi", "-i", "sine=f=440", "-t", "2",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac");
        DeviceMedia.add(video.getPath());
        // Each target package goes into the shadow package manager as installed.
        for (String app : new String[]{"com.facebook.katana", "com.whatsapp", "com.instagram.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** The share chooser's SEND intent for the app it names (null for any app), carrying the video. */
    private Intent sent(String app) throws IOException {
        // Waits up to 2000 ms for the next started intent, which must be a chooser that wraps the
        // SEND intent.
        Intent chooser = AppHost.nextStarted(2000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Null is expected for the generic share, whose SEND intent names no package.
        assertEquals(app, send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.seltenex.vombo.fileprovider", stream.getAuthority());
        // Reading through the content resolver checks that the provider serves exactly the bytes
        // on disk.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(video.toPath()), in.readAllBytes());
        }
        return send;
    }

    @Test
    public void playsAndSharesTheMadeVideo() throws IOException {
        // As the makers open it once FFmpeg is done
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TT_BMT_ActivityShare.class)
                .putExtra(Intent.EXTRA_TEXT, video.getPath()).putExtra("backFromGallery", false)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityController<TT_BMT_ActivityShare> controller = Robolectric.buildActivity(TT_BMT_ActivityShare.class, intent).setup();
        TT_BMT_ActivityShare share = controller.get();
        AppHost.run(0);
        // The player state must be 2 while the MediaPlayer is playing.
        assertEquals(2, share.videoPlayer.currentState);
        assertTrue(MediaManager.getInstance().mediaPlayer.isPlaying());

        // Pausing the activity must pause playback, and resuming must start it again, with
        // currentState going to 5 and back to 2.
        controller.pause();
        assertEquals(5, share.videoPlayer.currentState);
        assertFalse(MediaManager.getInstance().mediaPlayer.isPlaying());
        controller.resume();
        assertEquals(2, share.videoPlayer.currentState);
        assertTrue(MediaManager.getInstance().mediaPlayer.isPlaying());

        share.findViewById(R.id.imgFbmagic).performClick();
        sent("com.facebook.katana");
        share.findViewById(R.id.imgWhatsappmagic).performClick();
        sent("com.whatsapp");
        share.findViewById(R.id.imgInstamagic).performClick();
        sent("com.instagram.android");
        share.findViewById(R.id.imgShareAllmagic).performClick();
        // The generic share button names no package and types the stream as MP4 video.
        assertEquals("video/mp4", sent(null).getType());

        // Back first takes the player out of fullscreen; the screen stays
        share.videoPlayer.fullscreenButton.performClick();
        // Back pressed right after entering fullscreen only closes the fullscreen player: the
        // screen does not finish and no activity starts within 100 ms.
        share.onBackPressed();
        assertNull(TTMagicJCVideoPlayerStandard.fullScreenPlayer);
        assertFalse(share.isFinishing());
        assertNull(AppHost.nextStarted(100));

        share.findViewById(R.id.imgHomemagic).performClick();
        // Home starts the drawer activity and nothing after it.
        assertEquals(TT_BMTDrawerActivity.class.getName(), AppHost.nextStarted(1000).getComponent().getClassName());
        assertNull(AppHost.nextStarted(100));
    }
}
