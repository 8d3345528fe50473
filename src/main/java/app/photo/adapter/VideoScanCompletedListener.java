/*
 * Receives the scanner's result after VideoConfirmDeleteListener deletes a file and posts a
 * RefreshRunnable to the activity's UI thread.
 */
package app.photo.adapter;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Called by the media scanner, possibly off the UI thread, once the deleted path has been
 * rescanned.
 */
public class VideoScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * The activity is reached through confirmListener.runnable.listener.adapter, so the whole
     * chain must still be in place when the scan completes.
     */
    public final VideoConfirmDeleteListener confirmListener;

    public VideoScanCompletedListener(VideoConfirmDeleteListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The path and Uri are logged under a fixed tag and otherwise ignored.
        Log.d("onScanCompleted", "delete");
        // Adapter updates must run on the UI thread.
        confirmListener.runnable.listener.adapter.activity.runOnUiThread(new RefreshRunnable(this));
    }

}
