/*
 * Each test makes tiny statuses with ffmpeg, either in WhatsApp's status folder or in the app's
 * saved folder, and then launches the WhatsApp screen. It switches tabs by clicking their views
 * and reads the fragment now held in R.id.frame. The checks cover what the rows show: list counts,
 * paths, and which buttons are visible or can be clicked. The static helpers here (statuses,
 * savedFolder, status, open, shown, row) are also used by StatusViewerTest, so changing them
 * changes both test classes.
 */
package com.seltenex.vombo.TT_Whps_Module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.R;

import app.status.SavedMediaFragment;
import app.status.StatusImagesFragment;
import app.status.StatusVideosFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The WhatsApp status saver, started as the drawer's WhatsApp entry starts it: its tabs list the
 * status images and videos WhatsApp keeps in WhatsApp/Media/.Statuses, Download copies one into
 * the app's WDownload folder, and the saved tab lists that folder.
 */
@RunWith(RobolectricTestRunner.class)
public class WhatsAppStatusTest {
    Context app;

    @Before
    public void setUp() {
        // Every test works on the device and context that AppHost.readyDevice returns.
        app = AppHost.readyDevice();
    }

    /** WhatsApp's status folder on the phone's storage, where the app looks. */
    static File statuses() {
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    }

    /** The app's saved statuses: storage/<app_name>/WDownload. */
    static File savedFolder() {
        return new File(Environment.getExternalStorageDirectory(), "Status Maker/WDownload");
    }

    /** A tiny status of the kind its name tells: a 1 s 160x284 clip or a 90x160 picture. */
    static File status(File folder, String name) {
        // The file's extension picks its kind: a name such as "IMG-2.png" matches no video
        // extension, so it falls through to a single green frame, and ffmpeg writes it in the
        // format its extension names.
        if (name.endsWith(".mp4") || name.endsWith(".mkv") || name.endsWith(".avi") || name.endsWith(".3gp")) {
            return DeviceMedia.ffmpeg(new File(folder, name), "-f", "lavfi", "-i", "testsrc=size=160x284:rate=10:duration=1",
                    "-c:v", "libx264", "-pix_fmt", "yuv420p");
        }
        return DeviceMedia.ffmpeg(new File(folder, name), "-f", "lavfi", "-i", "color=c=green:s=90x160", "-frames:v", "1");
    }

    /** The drawer's WhatsApp entry: an intent with no extras; the images tab shows first. */
    static TT_WM_WhatsappMainActivity open(Context app) {
        TT_WM_WhatsappMainActivity whatsapp = AppHost.launch(new Intent(app, TT_WM_WhatsappMainActivity.class));
        AppHost.run(300);
        return whatsapp;
    }

    /**
     * A null tab leaves the screen on the tab it shows, which is images on open. The unchecked
     * cast gives whatever type the caller asks for, so asking for the wrong fragment fails at the
     * caller's assignment.
     */
    static <T extends Fragment> T shown(TT_WM_WhatsappMainActivity whatsapp, View tab) {
        if (tab != null) {
            tab.performClick();
            AppHost.run(300);
        }
        return (T) whatsapp.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /**
     * If the row is not laid out within the 100 ms wait, findViewHolderForAdapterPosition returns
     * null and this call throws.
     */
    static View row(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        AppHost.run(100);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void tabsListStatusImagesAndVideos() {
        status(statuses(), "IMG-1.jpg");
        status(statuses(), "IMG-2.png");
        status(statuses(), "VID-1.mp4");
        TT_WM_WhatsappMainActivity whatsapp = open(app);

        StatusImagesFragment images = shown(whatsapp, null);
        // The jpg and the png count as images; the mp4 is left to the videos tab.
        assertEquals(2, images.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, row(images.recyclerView, 0, R.id.ivPlay).getVisibility());
        assertEquals(View.VISIBLE, row(images.recyclerView, 0, R.id.ivDownload).getVisibility());

        StatusVideosFragment videos = shown(whatsapp, whatsapp.videosLayout);
        assertEquals(1, videos.recyclerView.getAdapter().getItemCount());
        assertEquals(new File(statuses(), "VID-1.mp4").getAbsolutePath(), videos.adapter.mediaFiles.get(0).path);
        assertEquals(View.VISIBLE, row(videos.recyclerView, 0, R.id.ivPlay).getVisibility());
        // On the videos tab, videoTab is visible and photoTab is gone.
        assertEquals(View.VISIBLE, whatsapp.videoTab.getVisibility());
        assertEquals(View.GONE, whatsapp.photoTab.getVisibility());
    }

    /** Index of the status file in a tab's list, whose order follows the folder listing. */
    static int at(StatusVideosFragment videos, File file) {
        // Matches on the absolute path and fails the test when the file is not in the list.
        for (int i = 0; i < videos.adapter.mediaFiles.size(); i++) {
            if (videos.adapter.mediaFiles.get(i).path.equals(file.getAbsolutePath())) return i;
        }
        throw new AssertionError(file + " not listed");
    }

    @Test
    public void downloadCopiesAStatusAndRegistersIt() throws Exception {
        File original = status(statuses(), "VID-2.mp4");
        File expired = status(statuses(), "VID-4.mp4");
        TT_WM_WhatsappMainActivity whatsapp = open(app);
        StatusVideosFragment videos = shown(whatsapp, whatsapp.videosLayout);
        // WhatsApp drops a status after 24 h, also while the list is shown: its download fails quietly.
        assertTrue(expired.delete());
        row(videos.recyclerView, at(videos, expired), R.id.ivDownload).performClick();
        AppHost.run(800);
        assertNotEquals("Download Successfully", ShadowToast.getTextOfLatestToast());

        row(videos.recyclerView, at(videos, original), R.id.ivDownload).performClick();
        AppHost.run(800);

        assertEquals("Download Successfully", ShadowToast.getTextOfLatestToast());
        File saved = new File(savedFolder(), "VID-2.mp4");
        assertArrayEquals(Files.readAllBytes(original.toPath()), Files.readAllBytes(saved.toPath()));
        // Index 0 holds this copy's insert, so the failed download inserted nothing before it.
        ShadowContentResolver.InsertStatement insert = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(saved.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        // The row now shows the status as saved: the download button no longer downloads.
        assertFalse(row(videos.recyclerView, at(videos, original), R.id.ivDownload).hasOnClickListeners());
    }

    @Test
    public void savedTabListsSavedStatusesAndOpensThem() {
        File saved = status(savedFolder(), "IMG-3.jpg");
        TT_WM_WhatsappMainActivity whatsapp = open(app);
        SavedMediaFragment savedTab = shown(whatsapp, whatsapp.downloadLayout);
        assertEquals(1, savedTab.recyclerView.getAdapter().getItemCount());
        // Saved statuses have no download button.
        assertEquals(View.GONE, row(savedTab.recyclerView, 0, R.id.ivDownload).getVisibility());

        row(savedTab.recyclerView, 0, R.id.ivWhatspp).performClick();
        Intent viewer = AppHost.nextStarted(1500);
        assertEquals(TT_WM_WhatsStatusShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The default passed is true, so the check fails both when the extra is missing and when
        // it is true.
        assertFalse(viewer.getBooleanExtra("wtype", true));
        TT_WM_WhatsStatusShowImageActivity screen = AppHost.launch(viewer);
        assertEquals(saved.getName(), screen.titleView.getText().toString());
        assertTrue(screen.findViewById(R.id.fabDownload).getVisibility() == View.GONE);
    }
}
