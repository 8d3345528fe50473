/*
 * Click handler that finishes the held songs list activity directly, without going through its
 * back handling.
 */
package app.songs.listeners;

import android.view.View;

import com.seltenex.vombo.TT_BMTActivity.TTBMTSongsListActivity;

public class CloseClickListener implements View.OnClickListener {

    public final TTBMTSongsListActivity activity;

    public CloseClickListener(TTBMTSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
