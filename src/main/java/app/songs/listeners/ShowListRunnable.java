package app.songs.listeners;

import com.seltenex.vombo.TT_BMTActivity.TTBMTSongsListActivity;

/**
 * Runnable that marks the list as shown and makes its background fully opaque.
 */
public class ShowListRunnable implements Runnable {

    public final TTBMTSongsListActivity activity;

    public ShowListRunnable(TTBMTSongsListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        activity.listShown = true;
        // 255 is the top of the 0 to 255 alpha range, so the background is drawn fully opaque.
        activity.listBackground.setAlpha(255);
    }
}
