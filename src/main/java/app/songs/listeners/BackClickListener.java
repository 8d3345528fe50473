/*
 * Click handler that routes a tap to the held songs list activity's onBackPressed, so the
 * activity's own back handling decides what happens.
 */
package app.songs.listeners;

import android.view.View;

import com.seltenex.vombo.TT_BMTActivity.TTBMTSongsListActivity;

public class BackClickListener implements View.OnClickListener {

    public final TTBMTSongsListActivity activity;

    public BackClickListener(TTBMTSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
