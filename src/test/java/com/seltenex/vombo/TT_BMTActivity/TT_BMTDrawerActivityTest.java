/*
 * Robolectric tests of TT_BMTDrawerActivity, the home screen, run against the server AppHost
 * starts. openDrawer, which TT_BMTDrawerMenuTest also uses, builds the activity, waits until the
 * trending grid has bound its first row and then drains the Intents started while loading, so a
 * test's later nextStarted calls see only what its own taps start. The tests check the category
 * strip, the trending grid and the watermark files written during loading, then the Intents and
 * static values a category or template tap leaves behind, the module tiles' targets, and the exit
 * dialog.
 */
package com.seltenex.vombo.TT_BMTActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;
import com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity.TT_MainActivityTT;
import com.seltenex.vombo.TT_FaceBookModule.TT_FaceBookMainActivity;
import com.seltenex.vombo.TT_Face_Module.FMT_FaceActivity.TT_FaceMainActivity;
import com.seltenex.vombo.TT_InstaModule.TT_InstaMainActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LyricalMainActivity;
import com.seltenex.vombo.TT_MagicEffect_Module.TT_MMT_EffectMainActivity;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_ActivityMain.TT_VideoEditMainActivity;
import com.seltenex.vombo.TT_Wallpaper_Module.TT_PixaMainActivityTT;
import com.seltenex.vombo.TT_Whps_Module.TT_WM_WhatsappMainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.magic.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home screen: its lists from the stand-in server, its tiles, and the Back/exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class TT_BMTDrawerActivityTest {
    private Context app;

    @Before
    public void setUp() {
        // Called before each test; the same call later returns the server whose base URL the
        // template URLs are checked against.
        AppHost.startServer();
        AppHost.grantPermissions();
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the drawer as the splash does and waits for both lists. */
    static TT_BMTDrawerActivity openDrawer(Context app) {
        TT_BMTDrawerActivity drawer = Robolectric.buildActivity(TT_BMTDrawerActivity.class,
                new Intent(app, TT_BMTDrawerActivity.class)).setup().get();
        // Both the adapter and a bound row 0 are required, because the tests read row holders
        // straight away; after 10 s waitFor fails the test.
        waitFor(() -> drawer.trendingList.getAdapter() != null
                && drawer.trendingList.findViewHolderForAdapterPosition(0) != null, 10000);
        // With a zero wait, each call takes one Intent that has already started, or null, so the
        // loop ends as soon as none is left.
        while (AppHost.nextStarted(0) != null) {
            // nothing fired yet belongs to the test
        }
        return drawer;
    }

    /**
     * Unlike BeatSteps.waitUntil, this fails with "timed out" at the deadline; a condition already
     * true returns at once without running anything.
     */
    static void waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppHost.run(100);
        }
    }

    /** The category strip and the trending grid show the stand-in's lists; the watermark files are written. */
    @Test
    public void listsFillFromServer() throws IOException {
        TT_BMTDrawerActivity drawer = openDrawer(app);

        // Categories sorted by cate_sequance, the "News" one dropped, first letter upper case.
        assertEquals(3, drawer.categoryList.getAdapter().getItemCount());
        // Expected order after sorting, position by position.
        String[] names = {"Trending", "Mahadev", "Partically"};
        for (int i = 0; i < names.length; i++) {
            TT_BMTDrawerActivity.CategoryAdapter.CategoryViewHolder row =
                    (TT_BMTDrawerActivity.CategoryAdapter.CategoryViewHolder) drawer.categoryList.findViewHolderForAdapterPosition(i);
            assertEquals(names[i], row.title.getText().toString());
        }

        // Trending = category 24's templates, new ones first, with their badges.
        assertEquals(2, drawer.trendingList.getAdapter().getItemCount());
        TT_BMTDrawerActivity.TrendingAdapter.TrendingViewHolder first = trendingRow(drawer, 0);
        TT_BMTDrawerActivity.TrendingAdapter.TrendingViewHolder second = trendingRow(drawer, 1);
        assertEquals("Heart Status", first.name.getText().toString());
        assertEquals(View.VISIBLE, first.isNew.getVisibility());
        assertEquals(View.VISIBLE, first.isHot.getVisibility());
        assertEquals("Neon Frame", second.name.getText().toString());
        assertEquals(View.GONE, second.isNew.getVisibility());
        assertEquals(View.GONE, second.isHot.getVisibility());
        // The loader is hidden once the lists have loaded.
        assertEquals(View.GONE, drawer.loader.getVisibility());

        // The paths are built by plain concatenation, with nothing added between zip_directory and
        // the watermark names, so those strings have to supply that separator themselves.
        String zips = app.getFilesDir() + "/" + app.getString(R.string.zip_directory);
        Bitmap mark;
        // The stream is closed by try-with-resources; if the file is not a readable image, mark is
        // null and the size checks below fail.
        try (FileInputStream in = new FileInputStream(zips + app.getString(R.string.watermark_image))) {
            mark = BitmapFactory.decodeStream(in);
        }
        assertEquals(100, mark.getWidth());
        assertEquals(100, mark.getHeight());
        // Only the second watermark file's presence and non-zero length are checked, not its
        // content.
        assertTrue(new File(zips + app.getString(R.string.watermark_images)).length() > 0);
    }

    private static TT_BMTDrawerActivity.TrendingAdapter.TrendingViewHolder trendingRow(TT_BMTDrawerActivity drawer, int position) {
        return (TT_BMTDrawerActivity.TrendingAdapter.TrendingViewHolder) drawer.trendingList.findViewHolderForAdapterPosition(position);
    }

    /** A category opens its theme list with its extras; a template opens the preview with the template handed over. */
    @Test
    public void categoryAndTemplateTaps() {
        TT_BMTDrawerActivity drawer = openDrawer(app);

        // Position 2 is "Partically", the third category after sorting.
        drawer.categoryList.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent theme = AppHost.nextStarted(3000);
        assertEquals(TT_mbitMVTheme2Activity.class.getName(), theme.getComponent().getClassName());
        assertEquals("Partically", theme.getStringExtra("name"));
        assertEquals("popular", theme.getStringExtra("sort_by"));
        // cat_id travels as a string, not a number.
        assertEquals("26", theme.getStringExtra("cat_id"));
        // The tap also updates the static AppUtils category fields that freshProcess resets.
        assertEquals("Partically", AppUtils.newCategoryDir.getName());
        assertEquals("Partically", AppUtils.newFilterCategory);

        trendingRow(drawer, 0).thumb.performClick();
        Intent preview = AppHost.nextStarted(3000);
        assertEquals(TT_BMT_PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The template is handed over through the application's static instance rather than
        // through extras on the preview Intent.
        TT_BMLFWT_MyApplication template = TT_BMLFWT_MyApplication.instance;
        // The template's URLs must carry the same base URL that startServer reports here.
        String base = AppHost.startServer().getBaseUrl();
        assertEquals(base + "/bmt/status/heart_status.mp4", template.getVideoUrl());
        assertEquals(base + "/bmt/status/heart_status.zip", template.getZipUrl());
        // The size is compared with the length of the catalogue file on disk, read relative to the
        // test's working directory.
        assertEquals(new File("stubs/server/catalogue/files/bmt/status/heart_status.mp4").length(), template.getVideoFileSize());
        assertEquals("Heart Status", template.getVideoName());
        // Tapping row 0 of the grid leaves selectedPosition at 1.
        assertEquals(1, AppUtils.selectedPosition);
    }

    /** Each of the ten module tiles and options opens its module's screen. */
    @Test
    public void tilesOpenTheirModules() {
        TT_BMTDrawerActivity drawer = openDrawer(app);
        // Pairs each tile or option view id with the activity class it must start.
        Object[][] tiles = {
                {R.id.rl_MVBitVideo, TT_MbitMainActivity.class},
                {R.id.rl_AppFace, TT_FaceMainActivity.class},
                {R.id.rl_LyricalVideo, TT_LyricalMainActivity.class},
                {R.id.rl_Magical, TT_MMT_EffectMainActivity.class},
                {R.id.wallpaper, TT_PixaMainActivityTT.class},
                {R.id.cover_grid, TT_MainActivityTT.class},
                {R.id.editor_tools, TT_VideoEditMainActivity.class},
                {R.id.llinstgram, TT_InstaMainActivity.class},
                {R.id.llfacebook, TT_FaceBookMainActivity.class},
                {R.id.llwhatsapp, TT_WM_WhatsappMainActivity.class},
        };
        for (Object[] tile : tiles) {
            int id = (Integer) tile[0];
            // The three sharing options are only reachable once the panel is open; the 700 ms lets
            // it show before they are tapped.
            if (id == R.id.llinstgram || id == R.id.llfacebook || id == R.id.llwhatsapp) {
                // These three sit in the options panel behind the menu button.
                drawer.openMenuButton.performClick();
                AppHost.run(700);
                assertEquals(View.VISIBLE, TT_BMTDrawerActivity.drawerOptions.getVisibility());
            }
            drawer.findViewById(id).performClick();
            Intent next = AppHost.nextStarted(3000);
            // The failure message gives the view's resource entry name, so it shows which tile
            // started nothing.
            assertNotNull(app.getResources().getResourceEntryName(id), next);
            // Only the target class is checked, so any extras a tile adds are ignored.
            assertEquals(((Class<?>) tile[1]).getName(), next.getComponent().getClassName());
        }
        // drawerOptions is a static field, and after the last option's tap the panel must be
        // hidden again.
        assertEquals(View.GONE, TT_BMTDrawerActivity.drawerOptions.getVisibility());
    }

    /** Back asks before leaving: Cancel keeps the app, Exit closes it. */
    @Test
    public void backShowsExitDialog() {
        TT_BMTDrawerActivity drawer = openDrawer(app);

        // Called directly, with no key event dispatched.
        drawer.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.txtCancel).performClick();
        // 1500 ms leaves the dialog time to dismiss before its state is read.
        AppHost.run(1500);
        assertFalse(dialog.isShowing());
        assertFalse(drawer.isFinishing());

        // A second Back builds a new dialog, so the latest one is fetched again rather than
        // reusing the earlier reference.
        drawer.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.txtExit).performClick();
        AppHost.run(300);
        assertTrue(drawer.isFinishing());
    }
}
