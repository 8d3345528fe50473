/*
 * Click listener that starts playback from the activity's start marker, passing startPos straight
 * to playFromPosition.
 */
package app.songs.listeners;

import android.view.View;

import com.seltenex.vombo.TT_BMTActivity.TTBMTSongsListActivity;

public class ShowListClickListener implements View.OnClickListener {
    public final TTBMTSongsListActivity activity;

    public ShowListClickListener(TTBMTSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.playFromPosition(this.activity.startPos);
    }
}
