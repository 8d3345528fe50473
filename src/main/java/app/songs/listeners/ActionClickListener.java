/*
 * Click handler that keeps a reference to the songs-list activity and sends every tap to it; it
 * holds no state of its own.
 */
package app.songs.listeners;

import android.view.View;

import com.seltenex.vombo.TT_BMTActivity.TTBMTSongsListActivity;

/**
 * Forwards the click to activity.exportSelection, which trims the selection.
 */
public class ActionClickListener implements View.OnClickListener {
    public final TTBMTSongsListActivity activity;

    public ActionClickListener(TTBMTSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.exportSelection();
    }
}
