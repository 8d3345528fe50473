/*
 * Starting lastUpdateTime at loadStartTime makes the first bar update wait until 100 ms after
 * loading began.
 */
package app.songs.listeners;

import com.seltenex.vombo.TT_BMTActivity.TTBMTSongsListActivity;

import app.magic.moreapps.MoreAppsAdapter;

/**
 * Progress of reading the chosen song: moves the loading dialog's bar, at most every 100 ms, and
 * keeps the reading going while activity.loadingInProgress stays set.
 */
public class SongsLoadedCallback implements MoreAppsAdapter.ProgressListener {
    public final TTBMTSongsListActivity activity;
    public long lastUpdateTime;

    public SongsLoadedCallback(TTBMTSongsListActivity activity) {
        this.activity = activity;
        this.lastUpdateTime = activity.loadStartTime;
    }

    @Override
    public boolean reportProgress(double fractionComplete) {
        long now = System.currentTimeMillis();
        if (now - lastUpdateTime > 100 && activity.progressDialog != null) {
            // With a bar maximum of 1000 and fractionComplete 0.4237, the bar is set to 423.
            activity.progressDialog.setProgress((int) (activity.progressDialog.getMax() * fractionComplete));
            lastUpdateTime = now;
        }
        // Returned on every call, throttled or not, so clearing loadingInProgress stops the read
        // at its next report.
        return activity.loadingInProgress;
    }
}
