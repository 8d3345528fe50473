/*
 * Robolectric tests of the lyrical video maker, run after LyricalTry's set-up and start against
 * the stub catalogue server. In order, they cover: languages and categories with search; a song's
 * download and reuse; picking, reordering and editing photos into pages; the editor's song dialog
 * surviving recreation; and the styled preview. The app does much of its work asynchronously, so
 * the tests rely on until(), which idles the main looper in 50 ms steps while a condition is
 * false, and on holder(), which scrolls a row into view before returning it. The other helpers
 * make synthetic touches, read list texts and compare colours channel by channel.
 */
package com.seltenex.vombo.TT_LyricalModule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TT_BMTDrawerActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_AddMusic_LanguageCatActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMTVideoEditActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMT_ImagePickerActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMT_LanguageActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMT_PhotoEditorActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LyricalMainActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_New_LyricalSelectSongsActivityTT;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_TTLMT_SwapAndEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.dialogs.AddMusicDialog;
import app.dialogs.AudioDownloadDialog;
import app.editor.fragment.AlbumFragment;
import app.editor.fragment.ImageFragment;
import app.editor.fragment.LyricsSongFragment;
import app.editor.fragment.MagicLyricsFragment;
import app.editor.fragment.StickerFragment;
import app.editor.fragment.TextEditorFragment;
import app.lyric.display.LyricViewFactory;
import app.photoedit.adapter.AlbumAdapter;
import app.photoedit.adapter.ImageGridAdapter;
import app.photoedit.adapter.PhotoEditAdapter;
import e.l.a.d.g.a.ox1;

/** The lyrical maker up to the styled preview: browse, song, photos, style. */
@RunWith(RobolectricTestRunner.class)
public class LyricalMakerTest {

    @Before
    public void setUp() {
        LyricalTry.setUp();
    }

    /** Languages and categories from the server, search, a saved language, a language's song screen. */
    @Test
    public void browseLanguagesAndCategories() {
        Activity drawer = LyricalTry.start();
        // The drawer tile starts the main screen by intent, and the test builds the screen from
        // that intent.
        drawer.findViewById(R.id.rl_LyricalVideo).performClick();
        Intent next = AppHost.nextStarted(3000);
        ActivityController<TT_LyricalMainActivity> mainController =
                Robolectric.buildActivity(TT_LyricalMainActivity.class, next).setup();
        TT_LyricalMainActivity main = mainController.get();
        // Two category tabs, each with one song, once the server data has arrived.
        assertTrue(until(() -> main.fragments.size() == 2 && rows(main.fragments.get(0).listView) == 1
                && rows(main.fragments.get(1).listView) == 1, 5000));
        // The screen's description also serves as the failure message.
        String screen = AppHost.describe(main);
        assertTrue(screen, screen.contains("Hindi") && screen.contains("English"));
        assertTrue(screen, screen.contains("Love") && screen.contains("Sad"));
        assertEquals("Dil Ki Baat", names(main.fragments.get(0)));
        assertEquals("Tanha Raat", names(main.fragments.get(1)));

        // search filters the songs of the tab on screen
        main.searchButton.performClick();
        main.searchView.setQuery("raat", false);
        // Matching ignores case: "DIL" finds "Dil Ki Baat", while "raat" empties the first tab,
        // whose only song does not contain it.
        assertEquals("", names(main.fragments.get(0)));
        main.searchView.setQuery("DIL", false);
        assertEquals("Dil Ki Baat", names(main.fragments.get(0)));

        // the language screen saves the chosen language; back on the main screen its categories show
        main.languageButton.performClick();
        next = AppHost.nextStarted(1000);
        // The language screen is opened with Changed set to true.
        assertTrue(next.getBooleanExtra("Changed", false));
        // The main screen is paused while the language screen is on top and resumed afterwards,
        // following the real lifecycle.
        mainController.pause();
        TT_LMT_LanguageActivity language = AppHost.launch(next);
        GridView grid = language.gridView;
        assertTrue(until(() -> grid.getAdapter().getCount() == 2, 5000));
        // getView builds the cell at position 1 outside the grid's layout, and clicking it picks
        // the second language.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertTrue(language.isFinishing());
        // Picking cell 1 stores 2 under the setlanguage string key in the LanguageL preferences.
        assertEquals(2, language.getSharedPreferences("LanguageL", 0).getInt(language.getString(R.string.setlanguage), -1));
        mainController.resume();
        // After resume the tabs reload for the new language: the first tab holds two songs, joined
        // by | in names().
        assertTrue(until(() -> main.fragments.size() == 2 && rows(main.fragments.get(0).listView) == 2
                && rows(main.fragments.get(1).listView) == 1 && names(main.fragments.get(0)).equals("Dance All Night|Long Road"), 5000));
        assertEquals("Only You", names(main.fragments.get(1)));

        // a language row opens the song screen of that language, one tab of songs per category
        main.languageList.findViewHolderForAdapterPosition(0).itemView.performClick();
        next = AppHost.nextStarted(2000);
        assertEquals(TT_New_LyricalSelectSongsActivityTT.class.getName(), next.getComponent().getClassName());
        // The row's category id reaches the song screen as the catid extra.
        assertEquals(1, next.getIntExtra("catid", 0));
        TT_New_LyricalSelectSongsActivityTT songs = AppHost.launch(next);
        // One tab per category, each with its list filled from the server.
        assertTrue(until(() -> songs.arrayList.size() == 2 && rows(songs.arrayList.get(0).listView) == 1
                && rows(songs.arrayList.get(1).listView) == 1, 5000));
        assertEquals("Love", songs.categories.get(0).title);
        assertEquals("Dil Ki Baat", songs.arrayList.get(0).songs.get(0).name);
        assertEquals("Tanha Raat", songs.arrayList.get(1).songs.get(0).name);
    }

    /** A song downloads into the song folder and plays; Create goes on to the photos; a kept song is used as it is. */
    @Test
    public void songDownloadsPlaysAndIsKept() {
        LyricalTry.start();
        // This test opens the song screen directly, so the main screen's static fields are set by
        // hand.
        TT_LyricalMainActivity.categoryId = 1;
        TT_LyricalMainActivity.savedCount = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TT_New_LyricalSelectSongsActivityTT.class)
                .putExtra("itemview", 0).putExtra("catid", 1);
        ActivityController<TT_New_LyricalSelectSongsActivityTT> controller =
                Robolectric.buildActivity(TT_New_LyricalSelectSongsActivityTT.class, intent).setup();
        TT_New_LyricalSelectSongsActivityTT songs = controller.get();
        assertTrue(until(() -> !songs.arrayList.isEmpty() && rows(songs.arrayList.get(0).listView) == 1, 5000));
        LyricsSongFragment tab = songs.arrayList.get(0);
        LyricalTry.knowSong(LyricalTry.SONG_PATH);
        File song = LyricalTry.songFile(LyricalTry.SONG_PATH);
        // The song must not be cached yet, so the dialog has to download it.
        assertTrue(!song.exists());

        AudioDownloadDialog dialog = openSong(songs, tab);
        // The download is polled for up to 10 s.
        assertTrue(until(() -> dialog.ready, 10000));
        // A byte length equal to the stub server's file shows that the download wrote all of it.
        assertEquals(new File("stubs/server/catalogue/files" + LyricalTry.SONG_PATH).length(), song.length());
        assertTrue(dialog.player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, dialog.pauseButton.getVisibility());
        dialog.createButton.performClick();
        Intent next = AppHost.nextStarted(1000);
        assertEquals(TT_LMT_ImagePickerActivity.class.getName(), next.getComponent().getClassName());
        // After Create, the song's path and name land in the main screen's static fields, and its
        // lines, joined by newlines, in LyricViewFactory.
        assertEquals(song.getAbsolutePath(), TT_LyricalMainActivity.lastCategoryName);
        assertEquals(LyricalTry.SONG_NAME, TT_LyricalMainActivity.searchText);
        assertEquals(String.join("\n", LyricalTry.SONG_LINES), LyricViewFactory.lyricsText);

        // opened again, the kept song is ready at once, with no download
        long modified = song.lastModified();
        // Moving the timestamp back by 60 s shows whether the file gets rewritten: an unchanged
        // value means there was no second download.
        song.setLastModified(modified - 60000);
        AudioDownloadDialog again = openSong(songs, tab);
        assertTrue(again.ready);
        // No download task is created for a kept song.
        assertEquals(null, again.downloadTask);
        assertEquals(View.GONE, again.progressBar.getVisibility());
        assertEquals(modified - 60000, song.lastModified());

        // the screen turned with the dialog open comes back without an empty dialog
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(shown(controller.get(), AudioDownloadDialog.class));
    }

    /** Eight photos picked, two swapped, one edited with filter, blur, sticker and text; the pages follow. */
    @Test
    public void photosPickedArrangedAndEdited() throws Exception {
        LyricalTry.start();
        // Nine photos in one album, eight of which get picked.
        ArrayList<File> photos = LyricalTry.photos(9);
        TT_LMT_ImagePickerActivity picker = AppHost.launch(
                new Intent(RuntimeEnvironment.getApplication(), TT_LMT_ImagePickerActivity.class));
        AppHost.run(300);
        // The album and image lists are static fields on their fragments.
        RecyclerView albums = AlbumFragment.albumList;
        // The row of the album that holds the test photos.
        int album = LyricalTry.albumRow((AlbumAdapter) albums.getAdapter());
        ((AlbumAdapter.AlbumViewHolder) holder(albums, album)).folder.performClick();
        AppHost.run(300);
        RecyclerView grid = ImageFragment.imageList;
        assertEquals(9, grid.getAdapter().getItemCount());
        for (int i = 0; i < 8; i++) {
            ((ImageGridAdapter.ImageViewHolder) holder(grid, i)).thumbnail.performClick();
        }
        // The count text after eight taps.
        assertEquals("Selected Images : 8", picker.countText.getText().toString());
        picker.nextButton.performClick();
        Intent next = AppHost.nextStarted(1000);
        ActivityController<TT_TTLMT_SwapAndEditActivity> swapController =
                Robolectric.buildActivity(TT_TTLMT_SwapAndEditActivity.class, next).setup();
        TT_TTLMT_SwapAndEditActivity swap = swapController.get();
        AppHost.run(300);
        assertEquals(8, swap.imageAdapter.getItemCount());

        // drag the first tile onto the second
        RecyclerView tiles = swap.findViewById(R.id.rv_image);
        // Dropping tile 0 onto tile 1 swaps the two paths.
        drag(tiles, 0, 1);
        assertEquals(photos.get(1).getPath(), swap.imageAdapter.photos.get(0).path);
        assertEquals(photos.get(0).getPath(), swap.imageAdapter.photos.get(1).path);

        // edit the third tile
        ((PhotoEditAdapter.PhotoViewHolder) holder(tiles, 2)).thumbnail.performClick();
        next = AppHost.nextStarted(1000);
        // The editor receives the file path and the tile's position.
        assertEquals(photos.get(2).getPath(), next.getStringExtra("FilePath"));
        assertEquals(2, next.getIntExtra("position", -1));
        // The swap screen is paused and stopped, as it would be while the editor is on top.
        swapController.pause().stop();
        ActivityController<TT_LMT_PhotoEditorActivity> editorController =
                Robolectric.buildActivity(TT_LMT_PhotoEditorActivity.class, next).setup();
        TT_LMT_PhotoEditorActivity editor = editorController.get();
        AppHost.run(500);
        editor.findViewById(R.id.iv_filter).performClick();
        AppHost.run(200);
        // Filter 2 sets the background image view, whose drawable arrives asynchronously.
        holder(editor.filterFragment.filterList, 2).itemView.performClick();
        AppHost.run(300);
        assertEquals(View.VISIBLE, editor.backgroundView.getVisibility());
        assertTrue(until(() -> editor.backgroundView.getDrawable() != null, 5000));
        editor.findViewById(R.id.iv_blur).performClick();
        AppHost.run(200);
        SeekBar blur = editor.blurFragment.blurSeekBar;
        // Slides to 80% of the bar's width.
        slide(blur, 0.8f);
        AppHost.run(200);
        assertTrue(blur.getProgress() > 0);
        editor.findViewById(R.id.iv_emoji).performClick();
        AppHost.run(200);
        // the sticker panel's view made again (detached and attached) still lists the fifty stickers
        editor.getSupportFragmentManager().beginTransaction().detach(editor.emojiFragment).commitNow();
        editor.getSupportFragmentManager().beginTransaction().attach(editor.emojiFragment).commitNow();
        RecyclerView.Adapter<?> stickers = editor.emojiFragment.stickerList.getAdapter();
        // A missing adapter counts as 0, so the check fails on the count rather than with a null
        // pointer.
        assertEquals(50, stickers == null ? 0 : stickers.getItemCount());
        ((StickerFragment.StickerAdapter.StickerViewHolder) holder(editor.emojiFragment.stickerList, 0)).image.performClick();
        editor.findViewById(R.id.iv_addtext).performClick();
        AppHost.run(200);
        // The text input is a static field on the fragment.
        TextEditorFragment.textInput.setText("Hello");
        editor.textFragment.doneIcon.performClick();
        AppHost.run(300);
        // an earlier save whose number the folder's count gives again is kept
        File folder = new File(Environment.getExternalStorageDirectory(), "com.lyricalvideo");
        folder.mkdirs();
        // Named by the folder's file count plus one: with two files already present, this writes
        // 3.jpeg.
        File earlier = new File(folder, (folder.list().length + 1) + ".jpeg");
        Files.write(earlier.toPath(), new byte[]{1, 2, 3});
        editor.saveIcon.performClick();
        AppHost.run(300);
        File edited = new File(TT_TTLMT_SwapAndEditActivity.editedImagePath);
        assertTrue(edited.exists());
        // The earlier file must still hold its three bytes after the save.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(earlier.toPath()));
        // The edited image's mean colour must differ from the source photo's.
        assertNotEquals(LyricalTry.meanColor(photos.get(2)), LyricalTry.meanColor(edited));
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        editorController.pause().stop().destroy();
        // Restarting and resuming the swap screen picks up the new path for tile 2.
        swapController.restart().resume();
        assertEquals(edited.getAbsolutePath(), swap.imageAdapter.photos.get(2).path);

        // Next makes the eight pages in the order on screen
        swap.findViewById(R.id.iv_next).performClick();
        // Making the eight pages can take a while, so the wait is 20 s.
        next = AppHost.nextStarted(20000);
        assertEquals(TT_LMTVideoEditActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<String> pages = next.getStringArrayListExtra("patharray");
        assertEquals(8, pages.size());
        for (int i = 0; i < 8; i++) {
            // Page i is named i.jpg inside the folder held by ox1.u.
            assertEquals(new File(ox1.u, i + ".jpg").getAbsolutePath(), pages.get(i));
        }
        int[] size = com.seltenex.vombo.DeviceMedia.probe(pages.get(0));
        assertEquals(720, size[1]);
        assertEquals(1280, size[2]);
        // After the swap, page 0 carries photo 1's colours and page 1 carries photo 0's; page 7
        // has not moved.
        assertNear(LyricalTry.meanColor(photos.get(1)), LyricalTry.meanColor(new File(pages.get(0))));
        assertNear(LyricalTry.meanColor(photos.get(0)), LyricalTry.meanColor(new File(pages.get(1))));
        assertNear(LyricalTry.meanColor(photos.get(7)), LyricalTry.meanColor(new File(pages.get(7))));
    }

    /** A song picked in the editor's music panel opens its dialog; the screen turned comes back without an empty one. */
    @Test
    public void editorSongDialogIsNotRestoredEmpty() throws Exception {
        LyricalTry.start();
        LyricalTry.chooseSong();
        ActivityController<TT_LMTVideoEditActivity> controller = editorController(LyricalTry.photos(8));
        TT_LMTVideoEditActivity edit = controller.get();
        // Clicking colorLayout brings up songRecycler on this screen.
        edit.colorLayout.performClick();
        assertTrue(until(() -> edit.songRecycler.getAdapter() != null && edit.songRecycler.getAdapter().getItemCount() > 0, 5000));
        holder(edit.songRecycler, 0).itemView.performClick();
        // Idling runs the dialog's fragment transaction before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        AddMusicDialog dialog = shown(edit, AddMusicDialog.class);
        assertNotNull(dialog);
        assertTrue(until(() -> dialog.audioReady, 10000));
        // The rebuilt activity must not restore the dialog fragment; shown() returns null when no
        // instance is present.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(shown(controller.get(), AddMusicDialog.class));
    }

    /** The preview plays the pages with the lyrics; theme, font, colour, direction, capitals and language change it. */
    @Test
    public void previewIsStyled() throws Exception {
        LyricalTry.start();
        File song = LyricalTry.chooseSong();
        TT_LMTVideoEditActivity edit = openEditor(LyricalTry.photos(8));
        // After 200 ms, playback has started on page 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(edit.mediaPlayer.isPlaying());
        assertEquals(0, edit.viewPager.getCurrentItem());
        assertEquals("Dil ki baat|aaj keh doon", texts(edit.textViews));
        // After another 3.5 s, the pager is on page 1 with the next two lyric lines.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(1, edit.viewPager.getCurrentItem());
        assertEquals("Teri aankhon mein|sapne mere", texts(edit.textViews));

        // theme 3
        edit.themeLayout.performClick();
        assertEquals(View.VISIBLE, TT_LMTVideoEditActivity.themeContainer.getVisibility());
        AppHost.run(100);
        holder(edit.themeRecycler, 3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(3, TT_LMTVideoEditActivity.themeIndex);
        // Theme 3 takes its text colour from the theme3text resource, and the lyric text stays the
        // same.
        int theme3 = edit.getResources().getColor(R.color.theme3text);
        assertEquals(theme3, edit.textViews[0].getCurrentTextColor());
        assertEquals("Dil ki baat|aaj keh doon", texts(edit.textViews));

        // font 2, in the text panel
        edit.textColorLayout.performClick();
        AppHost.run(100);
        // The font list is also reached through textColorLayout; position 2 matches
        // fontTypefaces.get(2).
        holder(edit.fontListView, 2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Typeface font = edit.fontTypefaces.get(2);
        assertEquals(font, TT_LMTVideoEditActivity.customTypeface);
        assertEquals(font, edit.textViews[0].getTypeface());

        // text colour from the colour bar
        edit.textColorLayout.performClick();
        AppHost.run(100);
        // A tap at half the width and a tenth of the height picks a colour that must differ from
        // theme 3's.
        touch(edit.textColorPicker, 0.5f, 0.1f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        int chosen = edit.textColorPicker.getColor();
        assertNotEquals(theme3, chosen);
        assertEquals(chosen, TT_LMTVideoEditActivity.selectedTextColor);
        assertEquals(chosen, edit.textViews[0].getCurrentTextColor());

        // direction bottom right, back on the default theme (theme 3 has a fixed place)
        edit.themeLayout.performClick();
        holder(edit.themeRecycler, 1).itemView.performClick();
        edit.positionLayout.performClick();
        assertEquals(View.VISIBLE, edit.textDirectionAdapter.getVisibility());
        edit.bottomRightLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Bottom right is direction 4 and gives the text container BOTTOM|RIGHT gravity.
        assertEquals(4, TT_LMTVideoEditActivity.directionIndex);
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, edit.textContainer.getGravity());

        // capitals, kept for the next time
        edit.capLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("DIL KI BAAT|AAJ KEH DOON", texts(edit.textViews));
        // The capitals choice is saved under CapAll_ in the CapAll_SettingL preferences.
        assertTrue(edit.getSharedPreferences("CapAll_SettingL", 0).getBoolean("CapAll_", false));

        // the language goes through the add-music language screen and back
        edit.languageText.performClick();
        // The language screen is started for a result, so its intent is taken from the for-result
        // record.
        Intent forResult = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(TT_AddMusic_LanguageCatActivity.class.getName(), forResult.getComponent().getClassName());
        TT_AddMusic_LanguageCatActivity languages = AppHost.launch(forResult);
        assertTrue(until(() -> languages.languageList.getAdapter() != null
                && languages.languageList.findViewHolderForAdapterPosition(1) != null, 5000));
        languages.languageList.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.run(700);
        assertTrue(languages.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(languages).getResultCode());
        // The language screen's result is delivered back by hand.
        shadowOf(edit).receiveResult(forResult, Activity.RESULT_OK, shadowOf(languages).getResultIntent());
        // Language row 1 sets category id 2 and reloads the tabs, and the chosen song stays
        // selected.
        assertEquals(2, TT_LyricalMainActivity.categoryId);
        assertTrue(until(() -> edit.tabLayout.getTabCount() == 2, 5000));
        assertEquals("Party", edit.tabLayout.getTabAt(0).getText().toString());
        assertEquals(song.getAbsolutePath(), TT_LyricalMainActivity.lastCategoryName);
    }

    // ---- helpers ----

    /** The swap screen as the picker opens it, Next pressed: the editor the pages go to. */
    static TT_LMTVideoEditActivity openEditor(ArrayList<File> photos) {
        return editorController(photos).get();
    }

    static ActivityController<TT_LMTVideoEditActivity> editorController(ArrayList<File> photos) {
        // Launches the swap screen with the photos and presses Next, waiting up to 20 s for the
        // pages, then builds the editor from the captured intent.
        TT_TTLMT_SwapAndEditActivity swap = AppHost.launch(LyricalTry.swapIntent(photos));
        swap.findViewById(R.id.iv_next).performClick();
        Intent next = AppHost.nextStarted(20000);
        return Robolectric.buildActivity(TT_LMTVideoEditActivity.class, next).setup();
    }

    static AudioDownloadDialog openSong(TT_New_LyricalSelectSongsActivityTT songs, LyricsSongFragment tab) {
        // getView builds row 0 outside the list's layout, so the click works even if the list is
        // not laid out.
        View row = tab.listView.getAdapter().getView(0, null, tab.listView);
        row.performClick();
        // 600 ms of looper time lets the dialog fragment be added before the lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AudioDownloadDialog dialog = shown(songs, AudioDownloadDialog.class);
        assertNotNull(dialog);
        return dialog;
    }

    /** The last fragment of a type the screen holds, or null. */
    static <T> T shown(FragmentActivity screen, Class<T> type) {
        T found = null;
        // Goes through every fragment and keeps the last match, so a later-added instance wins.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                found = type.cast(f);
            }
        }
        return found;
    }

    /** The row at position, scrolled into view as a finger would. */
    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Scrolling first makes sure the row is bound; 50 ms of looper time lets the layout pass
        // run.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder;
    }

    /**
     * Polls against wall-clock time: each miss idles the main looper for 50 ms of virtual time and
     * sleeps 10 ms of real time so that background threads can progress. Returns true as soon as
     * the condition holds, even on the first check, and false on timeout or interruption.
     */
    static boolean until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    static int rows(ListView list) {
        // Returns −1 when the list or its adapter is missing, so it never equals a real count such
        // as 1.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    static String names(MagicLyricsFragment tab) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < tab.listView.getAdapter().getCount(); i++) {
            View row = tab.listView.getAdapter().getView(i, null, tab.listView);
            // Rows are joined by | with no separator before the first: two rows give "A|B", and
            // none gives "".
            out.append(out.length() == 0 ? "" : "|").append(((TextView) row.findViewById(R.id.tv_lyrics_name)).getText());
        }
        return out.toString();
    }

    static String texts(TextView[] views) {
        StringBuilder out = new StringBuilder();
        // Same joining as names(): three views give "A|B|C".
        for (TextView view : views) {
            out.append(out.length() == 0 ? "" : "|").append(view.getText());
        }
        return out.toString();
    }

    static void assertNear(int expected, int actual) {
        // Checks the blue, green and red bytes (shifts 0, 8 and 16) and ignores alpha; each must
        // differ by less than 40. Example: 0x336699 against 0x3A6080 differs by 25, 6 and 7, so it
        // passes.
        for (int shift = 0; shift <= 16; shift += 8) {
            int e = expected >> shift & 0xFF;
            int a = actual >> shift & 0xFF;
            assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), Math.abs(e - a) < 40);
        }
    }

    /** A finger on a view: down at (fx, fy) of its size, a move, up. */
    static void touch(View view, float fx, float fy) {
        float x = view.getWidth() * fx;
        float y = view.getHeight() * fy;
        long t = SystemClock.uptimeMillis();
        // Down, move and up at one point, 20 ms apart, so the view sees a short touch with no
        // travel.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger sliding a seek bar from its start to fraction f of its width. */
    static void slide(SeekBar bar, float f) {
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Starts at the left padding, where the track begins, and passes through the halfway point
        // to the target.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() * f / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, bar.getWidth() * f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, bar.getWidth() * f, y, 0));
    }

    /** A long press on tile from, dragged onto tile to, let go. */
    static void drag(RecyclerView tiles, int from, int to) {
        PhotoEditAdapter.PhotoViewHolder holder = (PhotoEditAdapter.PhotoViewHolder) tiles.findViewHolderForAdapterPosition(from);
        View a = holder.itemView;
        View b = tiles.findViewHolderForAdapterPosition(to).itemView;
        float x0 = a.getLeft() + a.getWidth() / 2f;
        float y0 = a.getTop() + a.getHeight() / 2f;
        // The target is three quarters of the way across tile b, at its vertical centre.
        float x1 = b.getLeft() + b.getWidth() * 0.75f;
        float y1 = b.getTop() + b.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        tiles.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // After the down event, a long click on the thumbnail starts the drag.
        holder.thumbnail.performLongClick();
        for (int i = 1; i <= 8; i++) {
            // Eight moves 50 ms apart; the position reaches the target at step 6 (min(i, 6)/6 = 1)
            // and stays there for steps 7 and 8.
            tiles.dispatchTouchEvent(MotionEvent.obtain(t, t + 50L * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * Math.min(i, 6) / 6, y0 + (y1 - y0) * Math.min(i, 6) / 6, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        tiles.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x1, y1, 0));
        // 500 ms of looper time lets the drop settle before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
