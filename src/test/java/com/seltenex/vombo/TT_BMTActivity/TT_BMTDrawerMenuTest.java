/*
 * Tests the drawer's end menu rows against the same server and the device's media. More apps is
 * checked both with the server's list and with the server port property pointed at a closed port;
 * Rate, Share app and Privacy are checked only by the Intents they start. The My creation tests
 * make short test-pattern videos with ffmpeg in the app's output folders, register them with the
 * device media and install FolderMediaStore so each tab's query returns only its own folder. Every
 * file made is recorded in made, so tearDown can remove it from those shared folders.
 */
package com.seltenex.vombo.TT_BMTActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.R;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.favorite.data.StoragePaths;
import app.magic.AppUtils;
import e.l.a.d.g.a.ox1;
import media.effect.MediaPaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The drawer's end menu: More apps, My creation, Rate, Share app and Privacy. */
@RunWith(RobolectricTestRunner.class)
public class TT_BMTDrawerMenuTest {
    private Context app;
    /**
     * Every file a test creates, deleted after the test because the output folders are shared with
     * other tests.
     */
    private final List<File> made = new ArrayList<>();

    @Before
    public void setUp() {
        AppHost.startServer();
        AppHost.grantPermissions();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // delete's result is ignored, so a file the test already removed is simply skipped.
        for (File f : made) {
            f.delete();
        }
    }

    /**
     * Taps the row and collects the Intent it started, waiting up to 3 s.
     */
    private Intent tapMenuRow(TT_BMTDrawerActivity drawer, int id) {
        drawer.findViewById(id).performClick();
        return AppHost.nextStarted(3000);
    }

    /** More apps lists the stand-in's apps; a tap opens the app's store page. */
    @Test
    public void moreAppsListsAppsAndOpensStore() {
        TT_BMTDrawerActivity drawer = TT_BMTDrawerActivityTest.openDrawer(app);
        Intent intent = tapMenuRow(drawer, R.id.llMoreApp);
        assertEquals(TT_BMTMoreAppActivity.class.getName(), intent.getComponent().getClassName());

        TT_BMTMoreAppActivity more = AppHost.launch(intent);
        // Waits for all three rows to be both counted and laid out, because rowNames reads their
        // holders.
        TT_BMTDrawerActivityTest.waitFor(() -> more.adapter != null && more.adapter.getItemCount() == 3
                && more.recyclerView.getChildCount() == 3, 10000);
        assertEquals(List.of("Photo Frames", "Video Cutter", "Name Art"), rowNames(more.recyclerView));
        // The loading dialog is a static AppUtils field and must be closed once the list has
        // loaded.
        assertFalse(AppUtils.loadingDialog.isShowing());

        // Position 1 is the second app, so its store page is the one expected.
        more.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent store = AppHost.nextStarted(1000);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=org.standin.videocutter"), store.getData());
    }

    /** With the list server unreachable, More apps closes its loading dialog and stays, empty. */
    @Test
    public void moreAppsWithServerDown() throws IOException {
        // Port 0 has the system pick a free port; the socket is closed right away, so nothing
        // listens there and connections to it fail.
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        // The old value is saved, and the finally block puts it back even when an assertion fails,
        // so later tests reach the real server.
        String port = System.getProperty("vombo.server.port");
        System.setProperty("vombo.server.port", String.valueOf(deadPort));
        try {
            TT_BMTMoreAppActivity more = Robolectric.buildActivity(TT_BMTMoreAppActivity.class,
                    new Intent(app, TT_BMTMoreAppActivity.class)).setup().get();
            // The test only passes if the dialog closes after the failed request rather than
            // staying up.
            TT_BMTDrawerActivityTest.waitFor(() -> !AppUtils.loadingDialog.isShowing(), 10000);
            // No adapter is ever set when the request fails.
            assertNull(more.recyclerView.getAdapter());
            assertTrue(more.items.isEmpty());
            assertFalse(more.isFinishing());
        } finally {
            System.setProperty("vombo.server.port", port);
        }
    }

    /** Rate, Share app and Privacy fire the store, share and browser intents. */
    @Test
    public void rateShareAndPrivacyIntents() {
        TT_BMTDrawerActivity drawer = TT_BMTDrawerActivityTest.openDrawer(app);

        Intent rate = tapMenuRow(drawer, R.id.llRate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), rate.getData());

        Intent chooser = tapMenuRow(drawer, R.id.llShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send Intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // endsWith allows any text before the store link in the shared message.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        assertEquals(app.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent privacy = tapMenuRow(drawer, R.id.llprivacy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse("https://sites.example/view/app-privacy"), privacy.getData());
    }

    /** My creation lists a made video; a tap opens the share screen; delete asks, then deletes. */
    @Test
    public void myCreationSharesAndDeletes() throws IOException {
        // Rows show the file name without its extension, which is why the row below is looked up
        // as "video_booo".
        File video = video(new File(AppUtils.boooVideoDir, "video_booo.mp4"));
        // Must be registered before the drawer and the creation screen query the MediaStore
        // authority.
        Robolectric.setupContentProvider(FolderMediaStore.class, MediaStore.AUTHORITY);
        TT_BMTDrawerActivity drawer = TT_BMTDrawerActivityTest.openDrawer(app);
        Intent intent = tapMenuRow(drawer, R.id.llMyCreation);
        assertEquals(TT_BMT_MyCreationActivity.class.getName(), intent.getComponent().getClassName());

        TT_BMT_MyCreationActivity creations = AppHost.launch(intent);
        AppHost.run(300);
        // indexOf gives -1 when no row shows the video, which the next assertion rejects.
        int position = rowNames(creations.booRecycler).indexOf("video_booo");
        assertTrue(position >= 0);
        assertEquals(View.GONE, creations.noDataLayout.getVisibility());
        // The count before deleting, to show afterwards that exactly one row went away.
        int rows = creations.booRecycler.getAdapter().getItemCount();

        RecyclerView.ViewHolder row = creations.booRecycler.findViewHolderForAdapterPosition(position);
        row.itemView.findViewById(R.id.viewItems).performClick();
        Intent share = AppHost.nextStarted(2000);
        assertEquals(TT_BMT_ActivityShare.class.getName(), share.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.getBooleanExtra("backFromGallery", false));
        assertEquals(1, share.getIntExtra("key", 0));

        row.itemView.findViewById(R.id.imgdelete).performClick();
        // Time for the confirmation dialog to show.
        AppHost.run(700);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // Nothing is deleted until the dialog is confirmed.
        assertTrue(video.exists());
        ask.findViewById(R.id.tv_delete).performClick();
        AppHost.run(300);
        assertFalse(ask.isShowing());
        assertFalse(video.exists());
        assertEquals(rows - 1, creations.booRecycler.getAdapter().getItemCount());
        assertFalse(rowNames(creations.booRecycler).contains("video_booo"));
    }

    /** Each tab lists only its own folder's videos, leaving out crop files and files gone from disk. */
    @Test
    public void myCreationTabsListByFolder() throws IOException {
        // One video is made in the booo folder and copied into every other tab's folder, so each
        // tab has exactly one expected file.
        File source = video(new File(AppUtils.boooVideoDir, "booo.mp4"));
        copy(source, new File(AppUtils.magicVideoDir, "magical.mp4"));
        copy(source, new File(ox1.t, "lyrical.mp4"));
        copy(source, new File(StoragePaths.getOutputTempDir(), "face.mp4"));
        copy(source, new File(MediaPaths.rootDir + "/Music_Magic", "effect.mp4"));
        copy(source, new File(AppUtils.coverGridDir, "cover.mp4"));
        // Sits in a .Crop subfolder of the booo folder and must not show in the booo tab.
        copy(source, new File(AppUtils.boooVideoDir, ".Crop/crop.mp4"));
        // Registered with the device media and then deleted from disk, so it has a media row but
        // no file and must not be listed.
        File gone = copy(source, new File(AppUtils.magicVideoDir, "gone.mp4"));
        gone.delete();
        Robolectric.setupContentProvider(FolderMediaStore.class, MediaStore.AUTHORITY);

        TT_BMT_MyCreationActivity creations = Robolectric.buildActivity(TT_BMT_MyCreationActivity.class,
                new Intent(app, TT_BMT_MyCreationActivity.class)).setup().get();
        AppHost.run(300);
        // The booo tab is the one shown when the screen opens.
        assertEquals(List.of("booo"), ownRows(creations.booRecycler));
        // Tab view id, the list it should show and the one name expected there; booo comes last to
        // check that switching back works.
        Object[][] tabs = {
                {R.id.laymagical, creations.magicalRecycler, "magical"},
                {R.id.layLyrical, creations.lyricalRecycler, "lyrical"},
                {R.id.layface, creations.faceRecycler, "face"},
                {R.id.layMEffect, creations.magicEffectRecycler, "effect"},
                {R.id.layoutcover_grid, creations.coverGridRecycler, "cover"},
                {R.id.laybooo, creations.booRecycler, "booo"},
        };
        for (Object[] tab : tabs) {
            creations.findViewById((Integer) tab[0]).performClick();
            AppHost.run(300);
            RecyclerView list = (RecyclerView) tab[1];
            assertEquals(View.VISIBLE, list.getVisibility());
            // The message names the tab that listed the wrong files.
            assertEquals((String) tab[2], List.of((String) tab[2]), ownRows(list));
        }
    }

    private File video(File out) {
        // A one-second 160 by 284 test pattern at 10 frames per second in yuv420p.
        DeviceMedia.ffmpeg(out, "-f", "lavfi", "-i", "testsrc=size=160x284:rate=10:duration=1", "-pix_fmt", "yuv420p");
        made.add(out);
        DeviceMedia.add(out.getPath());
        return out;
    }

    private File copy(File from, File to) throws IOException {
        // The target folders may not exist yet; Files.copy throws if the target file already
        // exists, which is why tearDown removes every copy.
        to.getParentFile().mkdirs();
        Files.copy(from.toPath(), to.toPath());
        made.add(to);
        DeviceMedia.add(to.getPath());
        return to;
    }

    /** The rows showing this test's videos (other tests may have left theirs in the same folders). */
    private static List<String> ownRows(RecyclerView list) {
        List<String> names = rowNames(list);
        // retainAll keeps this test's names in list order and drops rows left in the same folders
        // by other tests.
        names.retainAll(List.of("booo", "magical", "lyrical", "face", "effect", "cover", "crop", "gone"));
        return names;
    }

    /** The names shown in a list's rows, in order. */
    private static List<String> rowNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // A row that is not bound, for example one off screen, gives null in its place.
            names.add(row == null ? null : ((TextView) row.itemView.findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    /** The device's MediaStore, which keeps to a query's "_data like '%folder%'" as a phone's does. */
    public static class FolderMediaStore extends DeviceMedia.Provider {
        /**
         * matches() must cover the whole selection, and the group takes the text between the outer
         * percent signs; "_data like '%Music_Magic%'" gives "Music_Magic".
         */
        private static final Pattern LIKE = Pattern.compile("_data like '%(.*)%'");

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The selection is left out here so every row comes back and the filter below decides
            // which rows to keep.
            Cursor all = super.query(uri, projection, null, selectionArgs, sortOrder);
            Matcher like = selection == null ? null : LIKE.matcher(selection);
            // Any other selection, or none, returns all rows unfiltered.
            if (like == null || !like.matches()) {
                return all;
            }
            MatrixCursor kept = new MatrixCursor(all.getColumnNames());
            int data = all.getColumnIndex("_data");
            while (all.moveToNext()) {
                // A plain substring test, so only the outer percent signs act as wildcards; any %
                // or _ inside the folder text is matched literally.
                if (all.getString(data).contains(like.group(1))) {
                    Object[] row = new Object[all.getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        // Integer columns are copied as longs and every other column as a string,
                        // which keeps ids and paths usable by the screen.
                        row[i] = all.getType(i) == Cursor.FIELD_TYPE_INTEGER ? all.getLong(i) : all.getString(i);
                    }
                    kept.addRow(row);
                }
            }
            return kept;
        }
    }
}
