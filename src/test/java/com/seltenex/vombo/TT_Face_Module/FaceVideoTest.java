/*
 * End-to-end tests of the face module's user jobs in Robolectric: browsing the served themes and
 * hearting one, making a face video from a photo and sharing it, and leaving for the WhatsApp
 * status saver. Each test gets fresh storage from FaceTry.storage and walks the screens through
 * FaceTry's helpers, following each started intent with AppHost. The rendered MP4 is checked with
 * DeviceMedia.probe for its length and size, and with FaceTry.rgb for where the face lands.
 */
package com.seltenex.vombo.TT_Face_Module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TT_BMT_ActivityShare;
import com.seltenex.vombo.TT_Face_Module.FMT_FaceActivity.TT_FaceMainActivity;
import com.seltenex.vombo.TT_Whps_Module.TT_WM_WhatsappMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The face module's jobs, each from where the app starts it to what the user gets. */
@RunWith(RobolectricTestRunner.class)
public class FaceVideoTest {
    /**
     * Storage root of the running test, set again before each test.
     */
    private File storage;

    @Before
    public void setUp() {
        storage = FaceTry.storage();
    }

    /** The themes come from the server; a heart puts a theme on the favourites tab. */
    @Test
    public void browseThemesAndKeepAFavourite() {
        TT_FaceMainActivity face = FaceTry.openFaceScreen();
        String screen = AppHost.describe(face);
        assertTrue(screen, screen.contains("[list of 3 rows]"));
        assertTrue(screen, screen.contains("Rose Frame") && screen.contains("Star Spin"));
        // row throws when no row shows the title, so this line alone checks that Old Candles is
        // listed.
        FaceTry.row(face, "Old Candles");

        FaceTry.row(face, "Star Spin").findViewById(R.id.imgfavourite).performClick();
        // 700 ms lets the heart's animation finish before the tab changes.
        AppHost.run(700);
        face.findViewById(R.id.ll_favourite).performClick();
        AppHost.run(300);

        String favourites = AppHost.describe(face);
        assertTrue(favourites, favourites.contains("Star Spin"));
        assertFalse(favourites, favourites.contains("Rose Frame"));
    }

    /**
     * Rose Frame with the try's photo: the MP4 is the theme at its infor.txt size (360x640, 2 s)
     * with the blue face moving down its listed path inside the rose's ring; the share buttons hand
     * that file on.
     */
    @Test
    public void makeAFaceVideoAndShareIt() throws Exception {
        FaceTry.photo(storage);
        // The photo is added first, so the chooser has it to list.
        DeviceMedia.serveMediaStore();
        TT_FaceMainActivity face = FaceTry.openFaceScreen();
        Activity create = FaceTry.chooseAndCut(FaceTry.apply(face, "Rose Frame"));

        // The video is rendered after the create screen opens, so up to 30 s is allowed for the
        // share screen's intent.
        Intent done = AppHost.nextStarted(30000);
        assertNotNull("the share screen opens when the video is made", done);
        assertEquals(TT_BMT_ActivityShare.class.getName(), done.getComponent().getClassName());
        String out = done.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(out, new File(out).isFile() && out.endsWith("_rose.mp4"));
        int[] info = DeviceMedia.probe(out);
        // Accepts any duration from 1850 to 2150 ms.
        assertEquals(2000, info[0], 150);
        assertEquals(360, info[1]);
        assertEquals(640, info[2]);
        // Frame 0 centres the face at (180, 300), frame 15 at (180, 360); the corner stays the theme's.
        assertTrue(FaceTry.isFace(FaceTry.rgb(out, 0.05, 180, 300)));
        // y=400 lies 40 px below frame 15's centre, so the face must reach at least that far down.
        assertTrue(FaceTry.isFace(FaceTry.rgb(out, 1.55, 180, 400)));
        assertFalse(FaceTry.isFace(FaceTry.rgb(out, 0.05, 300, 560)));
        // The face is cut round: the corner of its square shows the theme.
        assertFalse(FaceTry.isFace(FaceTry.rgb(out, 0.05, 300, 180)));
        int[] corner = FaceTry.rgb(out, 0.05, 20, 20);
        // The corner must be reddish with little blue, which is the theme's own picture.
        assertTrue(corner[0] > 180 && corner[2] < 130);

        create.findViewById(R.id.imgShareAll).performClick();
        // The share button starts a chooser, and the real share intent sits inside it under
        // EXTRA_INTENT.
        Intent all = AppHost.nextStarted(1000).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = all.getParcelableExtra(Intent.EXTRA_STREAM);
        try (ParcelFileDescriptor fd = create.getContentResolver().openFileDescriptor(shared, "r")) {
            // The shared Uri must open to a file exactly as long as the MP4.
            assertEquals(new File(out).length(), fd.getStatSize());
        }

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // A package named com.whatsapp is registered with the shadow package manager, so the
        // device appears to have WhatsApp.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        create.findViewById(R.id.imgWhatsapp).performClick();
        Intent toWhatsapp = AppHost.nextStarted(1000).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", toWhatsapp.getPackage());
        // Both buttons hand on the same Uri for the file.
        assertEquals(shared, toWhatsapp.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The face screen's WhatsApp button opens the status saver. */
    @Test
    public void whatsappButtonOpensTheStatusSaver() {
        TT_FaceMainActivity face = FaceTry.openFaceScreen();
        face.findViewById(R.id.whatsapp_module).performClick();
        Intent next = AppHost.nextStarted(1000);
        assertEquals(TT_WM_WhatsappMainActivity.class.getName(), next.getComponent().getClassName());
        Activity saver = AppHost.launch(next);
        // The saver must still be running after launch rather than closing itself at once.
        assertFalse(saver.isFinishing());
    }
}
