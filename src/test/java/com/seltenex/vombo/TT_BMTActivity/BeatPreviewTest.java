/*
 * Checks the template preview. It plays the template video from the server and downloads it into
 * Downloads/MagicalVideo. It shares that file through the app's FileProvider, and a failed
 * download leaves no file behind. Every test starts from a fresh process with the beat home
 * already built, and the preview is reached by tapping a home or theme list.
 */
package com.seltenex.vombo.TT_BMTActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The template preview plays the template's video, saves it and shares it. */
@RunWith(RobolectricTestRunner.class)
public class BeatPreviewTest {
    /**
     * Set in setUp, so each test taps into a home screen built after the fresh process.
     */
    private TT_MbitMainActivity home;

    @Before
    public void setUp() {
        BeatSteps.freshProcess();
        home = Robolectric.buildActivity(TT_MbitMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TT_MbitMainActivity.class)).setup().get();
    }

    private static File downloads() {
        // The public Downloads directory on external storage, in the MagicalVideo subfolder the
        // preview saves into.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MagicalVideo");
    }

    @Test
    public void previewPlaysSavesAndShares() throws IOException {
        // The URL the preview should play is built from the server's base URL, and DeviceMedia is
        // given that same URL.
        String video = AppHost.startServer().getBaseUrl() + "/bmt/magical/love_hearts.mp4";
        DeviceMedia.add(video);
        TT_BMT_PreviewActivity preview = AppHost.launch(BeatSteps.tap(BeatSteps.rows(home.trendingRecycler), 0, R.id.imgThumb));
        // One second of running lets the player advance past position 0 and the loader hide.
        AppHost.run(1000);
        assertEquals(video, preview.videoUrl);
        assertTrue("the template video plays", preview.player.getCurrentPosition() > 0);
        assertEquals(View.GONE, preview.loaderLayout.getVisibility());

        preview.findViewById(R.id.btn_download).performClick();
        File saved = new File(downloads(), "love_hearts.mp4");
        // Waits up to 8 s for the success toast, then compares the saved file with the served file
        // byte for byte. The served path is relative to the working directory.
        BeatSteps.waitUntil(() -> "Download Successfully".equals(ShadowToast.getTextOfLatestToast()), 8000);
        byte[] served = Files.readAllBytes(Paths.get("stubs/server/catalogue/files/bmt/magical/love_hearts.mp4"));
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));

        preview.findViewById(R.id.btn_share).performClick();
        Intent chooser = AppHost.nextStarted(3000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share goes through the app's FileProvider. Reading the URI back through the content
        // resolver must yield the downloaded bytes.
        assertEquals("com.seltenex.vombo.fileprovider", stream.getAuthority());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
            assertArrayEquals(served, in.readAllBytes());
        }

        // Leaving after the download has finished keeps the saved video
        preview.onBackPressed();
        // After leaving the preview, the saved file must still hold every served byte.
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
    }

    /** A harmless mistake: the server lacks the template's video, so the download fails and says so. */
    @Test
    public void failedDownloadSaysSo() {
        // Holding row "Dialogue" (page 21) lists a template whose files the server lacks
        BMT_Theme2Activity dialogue = AppHost.launch(BeatSteps.tap(BeatSteps.rows(home.holdingRecycler), 5, 0));
        // The template listed under "Dialogue" has no files on the server, so its download cannot
        // succeed.
        TT_BMT_PreviewActivity preview = AppHost.launch(BeatSteps.tap(BeatSteps.rows(dialogue.categoryRecycler), 0, R.id.imgThumb));
        preview.findViewById(R.id.btn_download).performClick();
        // Waits for any toast and then checks its text, so a wrong message fails on the text and
        // not as a timeout.
        BeatSteps.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 8000);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // A failed download leaves no file under the template's name.
        assertFalse(new File(downloads(), "broken_beat.mp4").exists());
    }
}
