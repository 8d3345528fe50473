/*
 * Receives the media scanner's completion for a deleted video; the callback may arrive off the UI
 * thread, so the list refresh is posted through runOnUiThread.
 */
package app.photo.adapter;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public final ConfirmDeleteListener confirmListener;

    public ScanCompletedListener(ConfirmDeleteListener confirmDeleteListener) {
        confirmListener = confirmDeleteListener;
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
        Log.d("onScanCompleted", "delete");
        confirmListener.deleteRunnable.listener.adapter.activity.runOnUiThread(new NotifyDataChangedRunnable(this));
    }
}
