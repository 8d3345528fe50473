/*
 * Checks the rules under the wallpaper jobs, reusing WallpaperJobsTest's static helpers. It covers
 * paging on scroll, the hits each tab and query yield, the names downloads get and how My work
 * lists them, and the no-hits and offline paths. Most checks compare sets of row texts from
 * rows(), so the order within a page is not tested, only which hits appear. The offline test saves
 * the active network and restores it before tapping retry.
 */
package com.seltenex.vombo.TT_Wallpaper_Module;

import static com.seltenex.vombo.TT_Wallpaper_Module.WallpaperJobsTest.images;
import static com.seltenex.vombo.TT_Wallpaper_Module.WallpaperJobsTest.openVideos;
import static com.seltenex.vombo.TT_Wallpaper_Module.WallpaperJobsTest.openWallpapers;
import static com.seltenex.vombo.TT_Wallpaper_Module.WallpaperJobsTest.rowText;
import static com.seltenex.vombo.TT_Wallpaper_Module.WallpaperJobsTest.tapRow;
import static com.seltenex.vombo.TT_Wallpaper_Module.WallpaperJobsTest.tab;
import static com.seltenex.vombo.TT_Wallpaper_Module.WallpaperJobsTest.type;
import static com.seltenex.vombo.TT_Wallpaper_Module.WallpaperJobsTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Wallpaper_Module.Fragment.TT_ImagesFragment;
import com.seltenex.vombo.TT_Wallpaper_Module.Fragment.TT_VideosFragment;
import com.seltenex.vombo.TT_Wallpaper_Module.Fragment.TT_WorkImageFrag;
import com.seltenex.vombo.TT_Wallpaper_Module.Fragment.TT_WorkVideoFrag;
import com.seltenex.vombo.TT_Wallpaper_Module.Images.TT_FullImageActivityTT;
import com.seltenex.vombo.TT_Wallpaper_Module.Videos.TT_VideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/**
 * The rules the wallpaper jobs rest on: 20 hits a page and the next page on scrolling, the query
 * each tab and the search box send, the names saved files get, and a search that finds nothing or
 * a phone with no network.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperRulesTest {
    Context app;

    @Before
    public void setUp() {
        app = AppHost.readyDevice();
    }

    static Set<String> rows(RecyclerView list) {
        // A set of tvName texts: duplicate texts collapse, so a set as large as the row count
        // proves that no hit repeats.
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(rowText(list, i));
        }
        return texts;
    }

    @Test
    public void pagesOfTwentyLoadOnScrolling() {
        TT_ImagesFragment images = images(openWallpapers(app));
        RecyclerView list = images.recyclerView;
        assertEquals(20, list.getAdapter().getItemCount());

        // Scrolling to row 19, the last row of page 1, makes the list ask for page 2.
        list.scrollToPosition(19);
        until(() -> list.getAdapter().getItemCount() > 20);
        // Page 2 adds two hits: 20 + 2 = 22.
        assertEquals(22, list.getAdapter().getItemCount());
        // Having 22 distinct texts for 22 rows shows that page 2 did not re-add page-1 hits.
        assertEquals(22, rows(list).size());
        assertEquals("ink, drop, abstract", rowText(list, 21));

        // The catalogue ends with page 2: scrolling to its end asks for nothing that adds rows.
        list.scrollToPosition(21);
        AppHost.run(300);
        // A request made past the last page must still end with the progress bar hidden. The test
        // waits for that before it checks that the count stayed at 22.
        until(() -> images.progressBar.getVisibility() == View.GONE);
        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals(View.GONE, images.progressBar.getVisibility());
    }

    @Test
    public void tabsAndSearchSendTheirQuery() {
        TT_PixaMainActivityTT pixa = openWallpapers(app);
        TT_ImagesFragment images = images(pixa);
        // Tab 1 yields exactly the two hits tagged nature.
        tab(images.tabCategory, 1, images.recyclerView);
        assertEquals(Set.of("nature, landscape, mountain", "fish, sea, underwater, nature"), rows(images.recyclerView));

        // Tab 5 yields only the space image.
        tab(images.tabCategory, 5, images.recyclerView);
        assertEquals(Set.of("space, stars, galaxy, background"), rows(images.recyclerView));

        // Every word typed must be in a hit's tags.
        type(images.searchView, "white flower", images.recyclerView, images.noResults);
        // Of the catalogue's hits, only one has both white and flower in its tags.
        assertEquals(Set.of("white, flower, wallpaper, background"), rows(images.recyclerView));

        tab(images.tabCategory, 0, images.recyclerView);
        // Going back to tab 0 brings a full first page of 20 rows again.
        assertEquals(20, images.recyclerView.getAdapter().getItemCount());

        // The videos fragment keeps its own tabs. Tab 14 there finds only the kitchen clip.
        TT_VideosFragment videos = openVideos(pixa);
        tab(videos.tabCategory, 14, videos.recyclerView);
        assertEquals(1, videos.pixabayImageList.size());
        assertEquals("food, cooking, kitchen", videos.pixabayImageList.get(0).getTags());
    }

    @Test
    public void savedFilesAreNamedAndListedByKind() throws Exception {
        TT_PixaMainActivityTT pixa = openWallpapers(app);
        TT_ImagesFragment images = images(pixa);
        // Searching "apple" puts the apple image at row 0, and its tags become the saved file's
        // name.
        type(images.searchView, "apple", images.recyclerView, images.noResults);
        tapRow(images.recyclerView, 0);
        TT_FullImageActivityTT image = AppHost.launch(AppHost.nextStarted(500));
        image.tvDownload.performClick();
        until(() -> "File Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        File folder = new File(Environment.getExternalStorageDirectory(), "PixDownload");
        // A saved image is named after its tags plus ".png".
        assertTrue(new File(folder, "food, fruit, apple, white.png").isFile());

        TT_VideosFragment videos = openVideos(pixa);
        // Searching "river" puts the clip that is saved as 300101.mp4 at row 0.
        type(videos.searchView, "river", videos.recyclerView, videos.noResults);
        tapRow(videos.recyclerView, 0);
        TT_VideoDetailActivity video = AppHost.launch(AppHost.nextStarted(500));
        video.btnDownload.performClick();
        until(() -> "Video downloaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(folder, "300101.mp4");
        // The bytes are kept to show that the second download leaves the file unchanged.
        byte[] first = Files.readAllBytes(saved.toPath());
        // A second download of the same video finds its file and keeps it.
        video.btnDownload.performClick();
        until(() -> "Already Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(first, Files.readAllBytes(saved.toPath()));

        // My work lists the .png files as photos and the .mp4 files as videos, nothing else.
        Files.write(new File(folder, "notes.txt").toPath(), new byte[]{1});
        // My work is opened after notes.txt is written, so its listing sees the extra file. This
        // time it opens from the videos fragment's ivWork.
        videos.ivWork.performClick();
        TT_PixaMyworkActivityTT work = AppHost.launch(AppHost.nextStarted(500));
        AppHost.run(500);
        TT_PixaMyworkActivityTT.TabFragmentAdapter tabs = (TT_PixaMyworkActivityTT.TabFragmentAdapter) work.mViewPager.getAdapter();
        TT_WorkImageFrag.CompleteAdapter photos = (TT_WorkImageFrag.CompleteAdapter) ((TT_WorkImageFrag) tabs.getItem(0)).rv_poly_complete.getAdapter();
        assertEquals(1, photos.getItemCount());
        // getNumberPixelImages returns the listed paths, and each one ends with the saved file's
        // name.
        assertTrue(photos.getNumberPixelImages().get(0).endsWith("/food, fruit, apple, white.png"));
        TT_WorkVideoFrag.CompleteAdapter clips = (TT_WorkVideoFrag.CompleteAdapter) ((TT_WorkVideoFrag) tabs.getItem(1)).rv_poly_complete.getAdapter();
        assertEquals(1, clips.getItemCount());
        // Only the .mp4 file appears, so notes.txt was left out of both lists.
        assertTrue(clips.getNumberPixelImages().get(0).endsWith("/300101.mp4"));
    }

    @Test
    public void noHitsAndNoNetworkAreReported() {
        TT_ImagesFragment images = images(openWallpapers(app));
        // "zebra" matches nothing: the list stays empty, noResults shows and the progress bar is
        // hidden again.
        type(images.searchView, "zebra", images.recyclerView, images.noResults);
        assertEquals(0, images.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, images.noResults.getVisibility());
        assertEquals(View.GONE, images.progressBar.getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept here so it can be restored before the retry.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network info, the app treats the phone as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A fresh main activity is launched, so its first load runs while the phone is offline.
        TT_PixaMainActivityTT offline = AppHost.launch(new Intent(app, TT_PixaMainActivityTT.class));
        AppHost.run(500);
        TT_ImagesFragment empty = images(offline);
        assertEquals(0, empty.recyclerView.getAdapter().getItemCount());
        // The offline message is found in the text that AppHost.describe gives for the activity.
        assertTrue(AppHost.describe(offline).contains("No internet connection"));

        // The network must be restored first, or the retry would find the phone offline again.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The snackbar's action reloads into the same fragment, which then fills a full first page
        // of 20.
        offline.findViewById(R.id.snackbar_action).performClick();
        until(() -> empty.recyclerView.getAdapter().getItemCount() > 0);
        assertEquals(20, empty.recyclerView.getAdapter().getItemCount());
    }
}
