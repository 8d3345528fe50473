package app.songs.listeners;

import android.content.DialogInterface;

import com.seltenex.vombo.TT_BMTActivity.TTBMTSongsListActivity;

/**
 * When the loading dialog is cancelled, this clears loadingInProgress so the loader can stop.
 */
public class CancelFlagListener implements DialogInterface.OnCancelListener {
    public final TTBMTSongsListActivity activity;

    public CancelFlagListener(TTBMTSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.loadingInProgress = false;
    }
}
