/*
 * Receives the media scanner's completion callback for a deleted video and posts
 * DurationNotifyDataRunnable to the activity's UI thread, since adapter changes must run there and
 * the callback may arrive on another thread.
 */
package app.photo.adapter;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class DurationMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final DurationConfirmDeleteListener confirmListener;

    public DurationMediaScanListener(DurationConfirmDeleteListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("onScanCompleted", "delete");
        confirmListener.clickListener.adapter.activity.runOnUiThread(new DurationNotifyDataRunnable(this));
    }
}
