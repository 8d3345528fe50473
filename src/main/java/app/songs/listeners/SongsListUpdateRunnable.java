/*
 * Runnable that refreshes the songs-list activity through updateDisplay when run, so a handler can
 * schedule the redraw.
 */
package app.songs.listeners;

import com.seltenex.vombo.TT_BMTActivity.TTBMTSongsListActivity;

public class SongsListUpdateRunnable implements Runnable {
    public final TTBMTSongsListActivity activity;

    public SongsListUpdateRunnable(TTBMTSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.updateDisplay();
    }
}
