/*
 * Drives the Facebook saver end to end in Robolectric. A page link on the test server goes into
 * the Photos tab, the test waits for the download, and the saved file is compared byte for byte
 * with the server's HD clip. It then switches to the Download tab, checks that the file is listed
 * and opens it in the status viewer. Both tabs are read from the fragment that R.id.frame holds at
 * that moment.
 */
package com.seltenex.vombo.TT_FaceBookModule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Whps_Module.TT_WM_WhatsStatusShowImageActivity;

import app.shared.core.facebook.PhotosFragment;
import status.facebook.FacebookStatusFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The Facebook saver, started as the drawer's Facebook entry starts it: the Photos tab saves the
 * video or photo of a stand-in Facebook page to Download/StatusSaver/Facebook, and the Download tab
 * lists that folder and opens the status viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookSaverTest {
    /**
     * The application context from readyDevice, set again before each test and used for every
     * launch.
     */
    Context app;

    @Before
    public void setUp() {
        app = AppHost.readyDevice();
    }

    @Test
    public void savesAPageVideoAndListsIt() throws Exception {
        TT_FaceBookMainActivity facebook = AppHost.launch(new Intent(app, TT_FaceBookMainActivity.class));
        AppHost.run(200);
        PhotosFragment photos = (PhotosFragment) facebook.getSupportFragmentManager().findFragmentById(R.id.frame);
        // The link is built from the test server's base URL, so the page fetched is the one served
        // under /facebook/watch_clip.
        photos.linkText.setText(AppHost.startServer().getBaseUrl() + "/facebook/watch_clip");
        photos.downloadButton.performClick();
        // Polls every 100 ms until the progress bar hides, but stops after 5 s of wall time so a
        // stuck download fails on the asserts below instead of hanging.
        long end = System.currentTimeMillis() + 5000;
        do {
            AppHost.run(100);
        } while (photos.progressBar.getVisibility() != View.GONE && System.currentTimeMillis() < end);
        assertEquals("Download Successfully", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Download/StatusSaver/Facebook").listFiles();
        // Exactly one saved file is expected: the HD video and nothing else.
        assertEquals(1, saved.length);
        // The page's HD video, saved as fb_<time>.mp4.
        assertTrue(saved[0].getName().matches("fb_\\d+\\.mp4"));
        // The saved bytes must equal the server's clip_hd.mp4, which shows that the HD link was
        // chosen and copied unchanged.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/catalogue/files/facebook/media/clip_hd.mp4")),
                Files.readAllBytes(saved[0].toPath()));

        // The Download tab replaces the Photos fragment in R.id.frame, so the same lookup now
        // returns the status list.
        facebook.ll_download.performClick();
        AppHost.run(300);
        FacebookStatusFragment list = (FacebookStatusFragment) facebook.getSupportFragmentManager().findFragmentById(R.id.frame);
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivWhatspp).performClick();
        Intent viewer = AppHost.nextStarted(1500);
        assertEquals(TT_WM_WhatsStatusShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer's extras must carry wtype false and Facebook's app package for an item from
        // this list.
        assertFalse(viewer.getBooleanExtra("wtype", true));
        assertEquals("com.facebook.katana", viewer.getStringExtra("socialPackage"));
        TT_WM_WhatsStatusShowImageActivity screen = AppHost.launch(viewer);
        assertEquals(saved[0].getName(), screen.titleView.getText().toString());
        // The download button is hidden for a file that is already saved.
        assertEquals(View.GONE, screen.findViewById(R.id.fabDownload).getVisibility());
    }
}
