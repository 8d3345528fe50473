/*
 * Click listener that does nothing on a tap; the activity passed to its constructor is not kept.
 */
package app.songs.listeners;

import android.view.View;

import com.seltenex.vombo.TT_BMTActivity.TTBMTSongsListActivity;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(TTBMTSongsListActivity activity) {
    }

    @Override
    public void onClick(View view) {
    }
}
