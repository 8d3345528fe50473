/*
 * Receives the media scanner's completion callback after ListConfirmDeleteListener deletes a file
 * and posts ListNotifyDataRunnable to the activity's UI thread, where updates to the
 * VideoListShareAdapter must run.
 */
package app.photo.adapter;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class ListMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final ListConfirmDeleteListener confirmListener;

    public ListMediaScanListener(ListConfirmDeleteListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("onScanCompleted", "delete");
        confirmListener.dialogRunnable.clickListener.adapter.activity.runOnUiThread(new ListNotifyDataRunnable(this));
    }
}
