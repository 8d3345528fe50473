/*
 * Dialog button handler that closes the songs-list activity whichever button was pressed, since
 * the which argument is ignored.
 */
package app.songs.listeners;

import android.content.DialogInterface;

import com.seltenex.vombo.TT_BMTActivity.TTBMTSongsListActivity;

public class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final TTBMTSongsListActivity activity;

    public FinishOnClickListener(TTBMTSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }
}
