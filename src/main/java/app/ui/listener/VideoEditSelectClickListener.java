/*
 * Handles a tap on a song row in the video editor. It records the index as
 * LyricsSongFragment.selectedSongIndex and opens a non-cancelable AddMusicDialog for the song's
 * name, audio size and audio. When the dialog reports a result, the callback stores the returned
 * title and audio path in the lyrical main screen's static fields, swaps in the song's lyrics and
 * name, dismisses the dialog, and rebuilds the editor's lyric views and theme pager. Each stage
 * has its own catch, so a failure is printed and later stages still run; a failure in the
 * dismissal stage instead ends the callback.
 */
package app.ui.listener;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMTVideoEditActivity;
import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LyricalMainActivity;

import app.dialogs.AddMusicDialog;
import app.editor.fragment.LyricsSongFragment;
import app.lyric.display.LyricViewFactory;
import media.lyric.app.magic.transformer.DefaultPageTransformer;
import e.b.b.a.a;
import e.l.a.d.g.a.ox1;

import java.util.ArrayList;

public class VideoEditSelectClickListener implements View.OnClickListener{

    public final TT_LMTVideoEditActivity.SongAdapter adapter;
    public final int position;

    public VideoEditSelectClickListener(TT_LMTVideoEditActivity.SongAdapter songAdapter, int position) {
        this.adapter = songAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        Log.e("Select123", a.a(" --->>> ").append(position).append(" : Name : ").append(adapter.activity.songs.get(position).name).toString());
        try {
            LyricsSongFragment.selectedSongIndex = position;
            AddMusicDialog canvasDialog = new AddMusicDialog(adapter.activity.songs.get(position).name, adapter.activity.songs.get(position).audioSize, adapter.activity.songs.get(position).audio, new AddMusicDialog.ResultCallback() {
                public void onResult(Dialog dialog, String fTitle, String fAudioPath) {
                    try {
                        // The log prints lastCategoryName before the next lines replace it:
                        // lastLanguageName takes the dialog's title and lastCategoryName its audio
                        // path.
                        Log.d("AAAA", "OnSelect" + TT_LyricalMainActivity.lastCategoryName);
                        TT_LyricalMainActivity.lastLanguageName = fTitle;
                        TT_LyricalMainActivity.lastCategoryName = fAudioPath;
                        LyricViewFactory.lyricsText = null;
                        LyricViewFactory.lyricsText = adapter.activity.songs.get(position).lyrics;
                        TT_LyricalMainActivity.searchText = adapter.activity.songs.get(position).name;
                        Log.d("HELLOOOOO", "---" + TT_LyricalMainActivity.searchText);
                        // The first call, the dismissal and the redraw share one try; if any of
                        // them throws, the handler returns and leaves the animations, bitmaps and
                        // pager as they were.
                        try {
                            ox1.a(adapter.activity);
                            dialog.dismiss();
                            adapter.notifyDataSetChanged();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            return;
                        }
                        try {
                            // A failure here is printed and does not stop the rebuild below.
                            adapter.activity.stopAnimations();
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                        try {
                            // The old list is emptied before a new list replaces it, so any other
                            // holder of the old list also sees it empty.
                            adapter.activity.bitmaps.clear();
                            adapter.activity.bitmaps = new ArrayList<>();
                            LyricViewFactory.clearLyrics();
                            adapter.activity.pagerAdapter = null;
                            // New lyric views are built in textContainer for pageIndex with 18.0f
                            // before the pager gets a fresh ThemePagerAdapter.
                            adapter.activity.textViews = LyricViewFactory.createLyricViews(adapter.activity, adapter.activity.textContainer, adapter.activity.pageIndex, 18.0f);
                            adapter.activity.pagerAdapter =adapter.activity.new ThemePagerAdapter(adapter.activity.getSupportFragmentManager());
                            adapter.activity.viewPager.setPageTransformer(true, new DefaultPageTransformer());
                            adapter.activity.viewPager.setAdapter(adapter.activity.pagerAdapter);
                            // Called after setAdapter, so the pager shows currentPage with the new
                            // adapter.
                            adapter.activity.viewPager.setCurrentItem(adapter.activity.currentPage);
                        } catch (Exception error2) {
                            error2.printStackTrace();
                        }
                    } catch (Exception error3) {
                        error3.printStackTrace();
                    }
                }
            });
            // Back presses and outside touches do not close the dialog; the result callback
            // dismisses it.
            canvasDialog.setCancelable(false);
            canvasDialog.show(adapter.activity.getSupportFragmentManager(), "");
            // This redraw happens right after the dialog is shown, before any result; the callback
            // redraws again once a song is confirmed.
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Catch", String.valueOf(e.getMessage()));
        }
    }
}
