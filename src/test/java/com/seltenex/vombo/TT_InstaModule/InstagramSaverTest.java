/*
 * Drives the Instagram screen under Robolectric. Each test opens the activity the way the drawer
 * does, pastes a link into the Photos tab, taps Download and pumps the app until the progress bar
 * is gone. The saved files are then checked byte for byte against the catalogue media, and the
 * media-store inserts, the toast and the status line are checked too. The first test goes on to
 * the Download tab and the viewer it starts. The second covers an empty link and the naming of
 * saved files. Both tests look for output only in the folder set up in setUp.
 */
package com.seltenex.vombo.TT_InstaModule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Whps_Module.TT_WM_WhatsStatusShowImageActivity;

import app.magic.base.insta.TT_IM_DownloadFragment;
import app.magic.base.insta.TT_IM_PhotosFragment;
import app.status.MediaFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The Instagram saver, started as the drawer's Instagram entry starts it: a post's link is fetched
 * from the stand-in Instagram and each of its photos and videos is saved to Download/StatusSaver/
 * Insta, which the Download tab lists and opens in the status viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class InstagramSaverTest {
    /**
     * A path relative to the working directory; it holds the bytes the server hands out, so saved
     * copies are compared with them.
     */
    static final String MEDIA = "stubs/server/catalogue/files/instagram/media/";

    Context app;
    File folder;

    @Before
    public void setUp() {
        app = AppHost.readyDevice();
        // Only the path is built here, not the folder; the empty-link test relies on the folder
        // not existing until a download succeeds.
        folder = new File(Environment.getExternalStorageDirectory(), "Download/StatusSaver/Insta");
    }

    /**
     * Advances the app in 100 ms steps until done holds or about five seconds of wall time pass.
     * It returns quietly either way, so callers must assert the outcome. The do-while always runs
     * at least one step, even when done already holds.
     */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        do {
            AppHost.run(100);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** The drawer's Instagram entry: an intent with no extras. */
    TT_InstaMainActivity open() {
        TT_InstaMainActivity insta = AppHost.launch(new Intent(app, TT_InstaMainActivity.class));
        // Lets the first fragment attach, so the Photos tab is in R.id.frame before download looks
        // it up.
        AppHost.run(200);
        return insta;
    }

    /** Pastes a link into the Photos tab, taps Download and waits for the outcome. */
    static TT_IM_PhotosFragment download(TT_InstaMainActivity insta, String link) {
        // Assumes the Photos tab is the fragment in the frame; once the Download tab has replaced
        // it, this cast would fail.
        TT_IM_PhotosFragment photos = (TT_IM_PhotosFragment) insta.getSupportFragmentManager().findFragmentById(R.id.frame);
        photos.linkText.setText(link);
        photos.downloadButton.performClick();
        // The bar turning GONE ends both a saved download and a refused link, so this one wait
        // serves both cases.
        until(() -> photos.progressBar.getVisibility() == View.GONE);
        return photos;
    }

    @Test
    public void savesEachItemOfAPostAndListsThem() throws Exception {
        TT_InstaMainActivity insta = open();
        TT_IM_PhotosFragment photos = download(insta, "https://www.instagram.com/p/C5gH6iJ7kL8/?igsh=c2hhcmU=");
        assertEquals("Download Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("2 file(s) saved in Download/StatusSaver/Insta", photos.statusText.getText().toString());
        // The photo in its largest size, the video as served.
        File photo = new File(folder, "C5gH6iJ7kL8_1.jpg");
        File video = new File(folder, "C5gH6iJ7kL8_2.mp4");
        // The served photo name carries a size suffix that the saved name drops, so the expected
        // bytes come from the _320 file.
        assertArrayEquals(Files.readAllBytes(Paths.get(MEDIA + "C5gH6iJ7kL8_1_320.jpg")), Files.readAllBytes(photo.toPath()));
        // The saved video must be readable as media (info[0] above zero) before its bytes are
        // compared.
        int[] info = DeviceMedia.probe(video.getPath());
        assertTrue(info[0] > 0);
        assertArrayEquals(Files.readAllBytes(Paths.get(MEDIA + "C5gH6iJ7kL8_2.mp4")), Files.readAllBytes(video.toPath()));
        // Both are told to the media store, the photo as an image, the video as a video.
        List<String> registered = new ArrayList<>();
        // Each insert is flattened to "uri path", so one contains check tests both the collection
        // and the file.
        for (ShadowContentResolver.InsertStatement insert : shadowOf(app.getContentResolver()).getInsertStatements()) {
            registered.add(insert.getUri() + " " + insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        }
        assertTrue(registered.contains(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + " " + photo.getAbsolutePath()));
        assertTrue(registered.contains(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + " " + video.getAbsolutePath()));

        // The tab switch replaces the fragment in R.id.frame, so the Download fragment is looked
        // up again by the same id.
        insta.downloadTab.performClick();
        AppHost.run(300);
        TT_IM_DownloadFragment saved = (TT_IM_DownloadFragment) insta.getSupportFragmentManager().findFragmentById(R.id.frame);
        RecyclerView list = saved.recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is tapped, so the viewer intent must carry position 1, and the viewer's title must
        // be the name of the file at index 1 of the passed list.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivWhatspp).performClick();
        Intent viewer = AppHost.nextStarted(1500);
        assertEquals(TT_WM_WhatsStatusShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("wposition", -1));
        // The default passed here is true, so the check passes only if the extra is really put as
        // false.
        assertFalse(viewer.getBooleanExtra("wtype", true));
        assertEquals("com.instagram.android", viewer.getStringExtra("socialPackage"));
        ArrayList<MediaFile> files = viewer.getParcelableArrayListExtra("array");
        // Launching the viewer from the captured intent shows that its extras alone are enough for
        // it to show the right file.
        TT_WM_WhatsStatusShowImageActivity screen = AppHost.launch(viewer);
        assertEquals(new File(files.get(1).path).getName(), screen.titleView.getText().toString());
    }

    @Test
    public void namesSavedFilesAfterThePostAndRefusesAnEmptyLink() {
        TT_InstaMainActivity insta = open();
        // download waits on the progress bar, so the refusal has to hide it too; otherwise this
        // call waits the full five seconds.
        download(insta, "");
        assertEquals("Please paste a valid Instagram link", ShadowToast.getTextOfLatestToast());
        // A refused link writes nothing and does not even create the folder.
        assertFalse(folder.exists());

        // A single photo is saved under its shortcode; a story item under its id.
        download(insta, "https://www.instagram.com/p/C1aB2cD3eF4/");
        assertTrue(new File(folder, "C1aB2cD3eF4.jpg").isFile());
        download(insta, "https://www.instagram.com/stories/standin.stories/3400000000000000002/");
        assertTrue(new File(folder, "story_3400000000000000002_5100000001.mp4").isFile());
        // Exactly two entries show that each accepted link wrote one file and the refused one left
        // nothing.
        assertEquals(2, folder.list().length);
    }
}
