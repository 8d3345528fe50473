package app.songs.listeners;

import com.seltenex.vombo.TT_BMTActivity.TTBMTSongsListActivity;

/**
 * Runnable that marks the start marker as shown and makes it fully opaque.
 */
public class ShowListRunnable implements Runnable {

    public final TTBMTSongsListActivity activity;

    public ShowListRunnable(TTBMTSongsListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        activity.startMarkerVisible = true;
        // 255 is the top of the 0 to 255 alpha range, so the marker is drawn fully opaque.
        activity.startMarker.setAlpha(255);
    }
}
