/*
 * Checks which files the WhatsApp status saver lists, which of them count as saved, and how the
 * saved lists of three savers are ordered. Helpers from WhatsAppStatusTest make the files in the
 * status and saved folders, open the activity and return the fragment behind a tab. Files are
 * always made before open(app), so each list sees them on its first load. Results are compared by
 * bare file name through names().
 */
package com.seltenex.vombo.TT_Whps_Module;

import static com.seltenex.vombo.TT_Whps_Module.WhatsAppStatusTest.open;
import static com.seltenex.vombo.TT_Whps_Module.WhatsAppStatusTest.savedFolder;
import static com.seltenex.vombo.TT_Whps_Module.WhatsAppStatusTest.shown;
import static com.seltenex.vombo.TT_Whps_Module.WhatsAppStatusTest.status;
import static com.seltenex.vombo.TT_Whps_Module.WhatsAppStatusTest.statuses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_FaceBookModule.TT_FaceBookMainActivity;
import com.seltenex.vombo.TT_InstaModule.TT_InstaMainActivity;

import app.magic.base.insta.TT_IM_DownloadFragment;
import app.status.MediaFile;
import app.status.SavedMediaFragment;
import app.status.StatusImagesFragment;
import app.status.StatusVideosFragment;
import status.facebook.FacebookStatusFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules the savers rest on: which files of WhatsApp's folder count as statuses and which are
 * already saved (by name), saved lists newest first, and an empty status folder.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusRulesTest {
    Context app;

    @Before
    public void setUp() {
        app = AppHost.readyDevice();
    }

    /**
     * Maps each MediaFile to the last segment of its path and keeps list order, so the order
     * checks still hold.
     */
    static List<String> names(List<MediaFile> files) {
        List<String> names = new ArrayList<>();
        for (MediaFile file : files) {
            names.add(new File(file.path).getName());
        }
        return names;
    }

    @Test
    public void statusesAreThePicturesAndClipsOfTheFolderAndSavedByName() throws Exception {
        // Seven status files: three pictures (jpg, jpeg, png) and four clips (mp4, mkv, avi, 3gp).
        for (String name : new String[]{"a.jpg", "b.jpeg", "c.png", "e.mp4", "f.mkv", "g.avi", "h.3gp"}) {
            status(statuses(), name);
        }
        // A gif, a .nomedia file and a text file are added on their own; none may appear in either
        // list.
        status(statuses(), "d.gif");
        new File(statuses(), ".nomedia").createNewFile();
        new File(statuses(), "notes.txt").createNewFile();
        // A same-named copy of c.png in the saved folder marks that status as saved.
        status(savedFolder(), "c.png");
        TT_WM_WhatsappMainActivity whatsapp = open(app);

        // Passing null returns the images fragment, the one shown when the activity opens.
        StatusImagesFragment images = shown(whatsapp, null);
        Map<String, Boolean> saved = new HashMap<>();
        // Each file's selected flag is read as "already saved".
        for (MediaFile file : images.adapter.mediaFiles) {
            saved.put(new File(file.path).getName(), file.selected);
        }
        // Map equality shows at once that d.gif, .nomedia and notes.txt are excluded and that only
        // c.png counts as saved.
        assertEquals(Map.of("a.jpg", false, "b.jpeg", false, "c.png", true), saved);

        StatusVideosFragment videos = shown(whatsapp, whatsapp.videosLayout);
        // The names are sorted before comparing, so this rule covers which clips appear, not their
        // order.
        assertEquals(List.of("e.mp4", "f.mkv", "g.avi", "h.3gp"), names(videos.adapter.mediaFiles).stream().sorted().toList());
    }

    /** Makes files in a folder, the first the newest, each a minute older than the one before. */
    static void filesNewestFirst(File folder, String... names) {
        // A fixed start time in ms. Each later name is set 60 000 ms earlier, so the names end up
        // newest to oldest in argument order.
        long time = 1_700_000_000_000L;
        for (String name : names) {
            File file = status(folder, name);
            // setLastModified can fail, and asserting it keeps the test from quietly falling back
            // on creation times.
            assertTrue(file.setLastModified(time));
            time -= 60_000;
        }
    }

    @Test
    public void savedListsShowTheNewestFirst() {
        // Made oldest first, so the folder's own order is not the newest-first order.
        File storage = Environment.getExternalStorageDirectory();
        // In the WhatsApp saved folder, w3 is newest, then w1, then w2. The names are out of
        // alphabetical order, so sorting by name would fail.
        filesNewestFirst(savedFolder(), "w3.jpg", "w1.mp4", "w2.png");
        // The Insta and Facebook savers read their own folders under Download/StatusSaver.
        filesNewestFirst(new File(storage, "Download/StatusSaver/Insta"), "i2.jpg", "i3.mp4", "i1.jpg");
        filesNewestFirst(new File(storage, "Download/StatusSaver/Facebook"), "fb_2.mp4", "fb_1.jpg", "fb_3.mp4");

        TT_WM_WhatsappMainActivity whatsapp = open(app);
        SavedMediaFragment savedTab = shown(whatsapp, whatsapp.downloadLayout);
        assertEquals(List.of("w3.jpg", "w1.mp4", "w2.png"), names(savedTab.adapter.mediaFiles));

        TT_InstaMainActivity insta = AppHost.launch(new Intent(app, TT_InstaMainActivity.class));
        // Insta's download tab places a TT_IM_DownloadFragment in R.id.frame.
        insta.downloadTab.performClick();
        AppHost.run(300);
        TT_IM_DownloadFragment instaSaved = (TT_IM_DownloadFragment) insta.getSupportFragmentManager().findFragmentById(R.id.frame);
        assertEquals(List.of("i2.jpg", "i3.mp4", "i1.jpg"), names(instaSaved.statusAdapter.statuses));

        TT_FaceBookMainActivity facebook = AppHost.launch(new Intent(app, TT_FaceBookMainActivity.class));
        facebook.ll_download.performClick();
        AppHost.run(300);
        // Facebook's saved list is read through a static adapter field on FacebookStatusFragment.
        assertEquals(List.of("fb_2.mp4", "fb_1.jpg", "fb_3.mp4"), names(FacebookStatusFragment.statusAdapter.statuses));
    }

    @Test
    public void anEmptyStatusFolderShowsNoMedia() {
        // No status files are made, so every list starts empty.
        TT_WM_WhatsappMainActivity whatsapp = open(app);
        StatusImagesFragment images = shown(whatsapp, null);
        // An empty status tab shows emptyView and hides its recycler view.
        assertEquals(View.VISIBLE, images.emptyView.getVisibility());
        assertEquals(View.GONE, images.recyclerView.getVisibility());

        StatusVideosFragment videos = shown(whatsapp, whatsapp.videosLayout);
        assertEquals(View.VISIBLE, videos.emptyView.getVisibility());
        assertEquals(View.GONE, videos.recyclerView.getVisibility());

        SavedMediaFragment savedTab = shown(whatsapp, whatsapp.downloadLayout);
        // For the saved tab, only the empty view is checked.
        assertEquals(View.VISIBLE, savedTab.emptyView.getVisibility());
    }
}
