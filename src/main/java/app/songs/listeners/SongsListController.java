/*
 * Runs on its own thread, and processFile reports progress to callback, which stops the read by
 * returning false once loadingInProgress is cleared. Every outcome dismisses progressDialog first,
 * and any further UI work is posted to activity.handler.
 */
package app.songs.listeners;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TTBMTSongsListActivity;

import app.magic.moreapps.MoreAppsAdapter;

/**
 * Reads the chosen song file off the UI thread into activity.soundFile. When it is read and the
 * loading was not cancelled, ListRefreshRunnable shows its waveform on the UI thread; a file that
 * cannot be read ends in the error dialog.
 */
public class SongsListController extends Thread {
    public final TTBMTSongsListActivity activity;
    public final SongsLoadedCallback callback;

    public SongsListController(TTBMTSongsListActivity activity, SongsLoadedCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        MoreAppsAdapter soundFile;
        try {
            // Blocks this thread for the whole read; the path comes from activity.audioFile, which
            // must be set before start().
            soundFile = MoreAppsAdapter.processFile(activity.audioFile.getAbsolutePath(), callback);
        } catch (final Exception e) {
            e.printStackTrace();
            activity.progressDialog.dismiss();
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.showErrorDialog(e, R.string.str25);
                }
            });
            return;
        }
        activity.progressDialog.dismiss();
        if (!activity.loadingInProgress) {
            // Cancelled: the screen stays as it was.
            return;
        }
        if (soundFile == null) {
            // Not a song file this screen can read, e.g. no ".mp3" ending.
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.showErrorDialog(new Exception(), R.string.str25);
                }
            });
            return;
        }
        // Assigned before the post, so ListRefreshRunnable finds the new file when it runs on the
        // UI thread.
        activity.soundFile = soundFile;
        activity.handler.post(new ListRefreshRunnable(this));
    }
}
