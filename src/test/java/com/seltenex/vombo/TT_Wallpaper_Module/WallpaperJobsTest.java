/*
 * Drives the wallpaper screens end to end under Robolectric. Each test opens the main wallpaper
 * activity and waits for its images list to fill. It then taps tabs, types queries and opens the
 * detail screens, and checks toasts, saved files, the system wallpaper and the intents that get
 * started. The static helpers are imported by WallpaperRulesTest, so changing their waits or view
 * lookups changes both classes. Every wait goes through until, which never throws on timeout, so
 * the assertion after a wait is what reports a result that never came.
 */
package com.seltenex.vombo.TT_Wallpaper_Module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.DeviceMedia;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Wallpaper_Module.Fragment.TT_ImagesFragment;
import com.seltenex.vombo.TT_Wallpaper_Module.Fragment.TT_VideosFragment;
import com.seltenex.vombo.TT_Wallpaper_Module.Fragment.TT_WorkImageFrag;
import com.seltenex.vombo.TT_Wallpaper_Module.Fragment.TT_WorkVideoFrag;
import com.seltenex.vombo.TT_Wallpaper_Module.Images.TT_FullImageActivityTT;
import com.seltenex.vombo.TT_Wallpaper_Module.Images.widget.TT_CustomTabLayoutMain;
import com.seltenex.vombo.TT_Wallpaper_Module.Videos.TT_VideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * The wallpaper jobs, each started as the drawer's wallpaper tile starts the screen: image and
 * video search against the stand-in Pixabay API, the image and video screens, the wallpaper and
 * "My work".
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperJobsTest {
    /**
     * Relative path, resolved against the test's working directory, to the catalogue's media
     * files. Tests read the image file here and compare it with what a download saved or with the
     * size of the wallpaper that was set.
     */
    static final String CATALOGUE = "stubs/server/catalogue/files/pixabay/";

    /**
     * Set fresh before every test by setUp. The helpers are static, so they take the context as a
     * parameter instead of reading this field.
     */
    Context app;

    @Before
    public void setUp() {
        // Runs before each test, so every test gets the context that readyDevice returns.
        app = AppHost.readyDevice();
    }

    /** The drawer's wallpaper tile: an intent with no extras; the images fragment loads page 1. */
    static TT_PixaMainActivityTT openWallpapers(Context app) {
        // Launched with a plain intent that carries no extras, the same intent the drawer tile
        // sends.
        TT_PixaMainActivityTT pixa = AppHost.launch(new Intent(app, TT_PixaMainActivityTT.class));
        // images(pixa) is evaluated again on every poll. The method returns only once the first
        // page has at least one row, so callers can read the adapter at once.
        until(() -> images(pixa).recyclerView.getAdapter().getItemCount() > 0);
        return pixa;
    }

    /** Lets the app run until done holds, for at most 5 s. */
    static void until(BooleanSupplier done) {
        // The deadline is measured on the wall clock, so 5000 ms of real time bounds the loop
        // however much app time each step covers.
        long end = System.currentTimeMillis() + 5000;
        // A do-while loop always steps the app at least once, even when the condition already
        // holds, so work queued by the action just before it gets a chance to run. When the
        // deadline passes the loop simply ends and returns nothing.
        do {
            AppHost.run(100);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** Selects a tab as a tap does and waits for the new first page. */
    static void tab(TT_CustomTabLayoutMain tabs, int position, RecyclerView list) {
        // Clicks the tab's own view rather than selecting the tab in code, so the layout's click
        // handling and its listeners run as they would on a tap.
        tabs.getTabAt(position).view.performClick();
        // Waits only for a non-empty list. A tab whose query finds nothing therefore runs the full
        // 5 s.
        until(() -> list.getAdapter().getItemCount() > 0);
    }

    static TT_ImagesFragment images(TT_PixaMainActivityTT pixa) {
        // Casts whatever fragment sits in frame_container. This holds only while the images
        // fragment is the one shown, because openVideos swaps the same container.
        return (TT_ImagesFragment) pixa.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The text a row of the list shows in the given view, as the adapter binds it. */
    static String rowText(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a fresh holder instead of reading a laid-out child, so rows that are
        // off screen can be read too. The holder is never attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // For image rows tvName holds the tags. The first video row reads "1 sec", so on that list
        // the same view shows a duration.
        return ((TextView) holder.itemView.findViewById(R.id.tvName)).getText().toString();
    }

    /** Types into the search box and waits for the first page, or for "no results". */
    static void type(androidx.appcompat.widget.SearchView searchView, String text, RecyclerView list, View noResults) {
        ((EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text)).setText(text);
        // Setting text on the SearchView's inner search_src_text field reaches its query-text
        // listeners as typing does. The wait ends on either outcome, so a query with no hits, such
        // as "zebra" in WallpaperRulesTest, returns early instead of timing out.
        until(() -> list.getAdapter().getItemCount() > 0 || noResults.getVisibility() == View.VISIBLE);
    }

    static void tapRow(RecyclerView list, int position) {
        // Scrolls first and then steps the app, because findViewHolderForAdapterPosition returns
        // null for a row that has not been laid out.
        list.scrollToPosition(position);
        AppHost.run(200);
        // The click goes to rlMain inside the row rather than to itemView itself.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rlMain).performClick();
    }

    @Test
    public void searchImages() {
        TT_ImagesFragment images = images(openWallpapers(app));
        // The default tab's first page holds 20 rows, the page size that WallpaperRulesTest also
        // relies on.
        assertEquals(20, images.recyclerView.getAdapter().getItemCount());
        assertEquals("nature, landscape, mountain", rowText(images.recyclerView, 0));

        // Tab 4 narrows the list to one hit, which is identified here by the tags it shows.
        tab(images.tabCategory, 4, images.recyclerView);
        assertEquals(1, images.recyclerView.getAdapter().getItemCount());
        assertEquals("fish, sea, underwater, nature", rowText(images.recyclerView, 0));

        // A typed query replaces the tab's results: one hit whose tags include guitar.
        type(images.searchView, "guitar", images.recyclerView, images.noResults);
        assertEquals(1, images.recyclerView.getAdapter().getItemCount());
        assertEquals("music, guitar, wallpaper", rowText(images.recyclerView, 0));
    }

    /** Opens the image screen for the "space" hit as its row does. */
    TT_FullImageActivityTT openSpaceImage() {
        TT_ImagesFragment images = images(openWallpapers(app));
        // Searching "galaxy" leaves the space image at row 0, the hit whose details the tests
        // below expect.
        type(images.searchView, "galaxy", images.recyclerView, images.noResults);
        tapRow(images.recyclerView, 0);
        // The row's tap starts the detail screen through an intent. The test catches that intent
        // and launches it itself, and assertNotNull fails if no intent came within 1000.
        Intent intent = AppHost.nextStarted(1000);
        assertNotNull(intent);
        TT_FullImageActivityTT screen = AppHost.launch(intent);
        // Steps the app so the screen can bind the hit's title, user and counts before callers
        // read them.
        AppHost.run(500);
        return screen;
    }

    @Test
    public void viewAndDownloadImage() throws Exception {
        TT_FullImageActivityTT screen = openSpaceImage();
        assertEquals("space, stars, galaxy, background", screen.tvTitle.getText().toString());
        assertEquals("night_sky", screen.tvUser.getText().toString());
        assertEquals("520", screen.tvLike.getText().toString());
        assertEquals("33", screen.tvComment.getText().toString());
        assertEquals("210", screen.tvFav.getText().toString());

        // Downloading ends with the "File Downloaded" toast. The file goes to PixDownload under
        // external storage and is named after the tags plus ".png".
        screen.tvDownload.performClick();
        until(() -> "File Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("File Downloaded", ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStorageDirectory(), "PixDownload/space, stars, galaxy, background.png");
        // The saved bytes equal the catalogue's jpg byte for byte, so the .png name does not mean
        // the image was re-encoded.
        assertArrayEquals(Files.readAllBytes(Paths.get(CATALOGUE + "images/1003_640.jpg")), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void setImageAsWallpaper() {
        TT_FullImageActivityTT screen = openSpaceImage();
        screen.tvSetWall.performClick();
        until(() -> "Set successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Set successfully", ShadowToast.getTextOfLatestToast());
        // Reads the bitmap that Robolectric's WallpaperManager shadow holds for the system
        // wallpaper.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        // Indexes 1 and 2 of probe's result are compared with width and height; the video tests
        // read index 0 as a duration. The wallpaper therefore keeps the image's own size and is
        // not rescaled.
        int[] size = DeviceMedia.probe(CATALOGUE + "images/1003_640.jpg");
        assertEquals(size[1], wallpaper.getWidth());
        assertEquals(size[2], wallpaper.getHeight());
        // The screen's dialog must be closed by the time the success toast has shown.
        assertTrue(!screen.dialog.isShowing());
    }

    static TT_VideosFragment openVideos(TT_PixaMainActivityTT pixa) {
        // The activity's video control swaps the videos fragment into the same frame_container, so
        // images(pixa) is no longer valid after this call.
        pixa.video.performClick();
        // One step lets the fragment transaction run before the container is read.
        AppHost.run(100);
        TT_VideosFragment videos = (TT_VideosFragment) pixa.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        until(() -> videos.recyclerView.getAdapter().getItemCount() > 0);
        return videos;
    }

    @Test
    public void searchVideos() {
        TT_VideosFragment videos = openVideos(openWallpapers(app));
        // The default video list holds three rows.
        assertEquals(3, videos.recyclerView.getAdapter().getItemCount());
        // Video rows show a duration in tvName, "1 sec" for the first hit, so the later checks
        // read tags from pixabayImageList instead.
        assertEquals("1 sec", rowText(videos.recyclerView, 0));

        // Tab 14 of the videos fragment matches only the kitchen clip.
        tab(videos.tabCategory, 14, videos.recyclerView);
        assertEquals(1, videos.recyclerView.getAdapter().getItemCount());
        assertEquals("food, cooking, kitchen", videos.pixabayImageList.get(0).getTags());

        type(videos.searchView, "stars", videos.recyclerView, videos.noResults);
        assertEquals(1, videos.recyclerView.getAdapter().getItemCount());
        assertEquals("space, stars, night", videos.pixabayImageList.get(0).getTags());
    }

    @Test
    public void viewPlayAndDownloadVideo() {
        TT_VideosFragment videos = openVideos(openWallpapers(app));
        type(videos.searchView, "kitchen", videos.recyclerView, videos.noResults);
        tapRow(videos.recyclerView, 0);
        TT_VideoDetailActivity screen = AppHost.launch(AppHost.nextStarted(1000));
        AppHost.run(300);
        assertEquals("food, cooking, kitchen", screen.tvTitle.getText().toString());
        assertEquals("kitchen_lab", screen.tvUser.getText().toString());
        // On this screen tvDownload shows the download count (303). On the image screen tvDownload
        // is the button that starts a download.
        assertEquals("303", screen.tvDownload.getText().toString());
        assertEquals("43", screen.tvLike.getText().toString());
        assertEquals("1203", screen.tvViews.getText().toString());

        // Play does not use an in-app player. It starts an ACTION_VIEW intent for the clip's
        // address on the test server, with type video/mp4.
        screen.icon_play.performClick();
        Intent play = AppHost.nextStarted(500);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        // The expected address is the server's base URL followed by the clip's path under
        // /pixabay/videos.
        assertEquals(AppHost.startServer().getBaseUrl() + "/pixabay/videos/2003_small.mp4", play.getDataString());

        screen.btnDownload.performClick();
        until(() -> "Video downloaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Video downloaded successfully", ShadowToast.getTextOfLatestToast());
        // Videos are saved in PixDownload under a numeric name rather than under their tags.
        File saved = new File(Environment.getExternalStorageDirectory(), "PixDownload/300103.mp4");
        int[] info = DeviceMedia.probe(saved.getPath());
        // A duration of about 1000, within 100, and a frame of 160 by 284 show that the saved file
        // is a playable clip of the expected size.
        assertEquals(1000, info[0], 100);
        assertEquals(160, info[1]);
        assertEquals(284, info[2]);
    }

    @Test
    public void myWorkListsSharesAndPlays() throws Exception {
        // Seeds PixDownload directly: one photo named after its tags, copied from the catalogue.
        File folder = new File(Environment.getExternalStorageDirectory(), "PixDownload");
        File photo = new File(folder, "nature, landscape, mountain.png");
        folder.mkdirs();
        Files.copy(Paths.get(CATALOGUE + "images/1001_640.jpg"), photo.toPath());
        // ffmpeg's lavfi test source renders a one-second, 160x284 clip into the same folder.
        File video = DeviceMedia.ffmpeg(new File(folder, "300101.mp4"), "-f", "lavfi", "-i",
                "testsrc=size=160x284:rate=10:duration=1", "-pix_fmt", "yuv420p");

        // My work opens from the images fragment's ivWork control.
        images(openWallpapers(app)).ivWork.performClick();
        TT_PixaMyworkActivityTT work = AppHost.launch(AppHost.nextStarted(500));
        AppHost.run(500);
        assertEquals("Photos", work.mTabs.getTabAt(0).getText().toString());
        // The photos tab's fragment is reached through the pager's adapter; it lists one photo.
        TT_WorkImageFrag photos = (TT_WorkImageFrag) ((TT_PixaMyworkActivityTT.TabFragmentAdapter) work.mViewPager.getAdapter()).getItem(0);
        assertEquals(1, photos.rv_poly_complete.getAdapter().getItemCount());

        // Tapping the photo opens a preview dialog. Its tvEdit control then starts a chooser that
        // wraps an ACTION_SEND share.
        photos.rv_poly_complete.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.tvEdit).performClick();
        Intent chooser = AppHost.nextStarted(500);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share type is image/jpeg even though the file's name ends in .png.
        assertEquals("image/jpeg", share.getType());
        // The stream is a FileProvider content URI, not a file URI.
        assertEquals(contentUri(photo), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Switching the pager to page 1 and stepping the app lets the video tab lay out its rows
        // before its holder is looked up.
        work.mViewPager.setCurrentItem(1);
        AppHost.run(300);
        TT_WorkVideoFrag videos = (TT_WorkVideoFrag) ((TT_PixaMyworkActivityTT.TabFragmentAdapter) work.mViewPager.getAdapter()).getItem(1);
        assertEquals(1, videos.rv_poly_complete.getAdapter().getItemCount());
        videos.rv_poly_complete.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = AppHost.nextStarted(500);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        // The read grant lets the receiving app open the content URI.
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(contentUri(video), play.getData());
    }

    /** The address of a file that the app's FileProvider lets another app read. */
    Uri contentUri(File file) {
        // The authority is the package name plus ".fileprovider". It must match a provider the app
        // declares, or getUriForFile throws.
        return FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file);
    }
}
