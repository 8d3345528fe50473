/*
 * Receives the media scanner's completion callback and posts NotifyDataRunnable to the UI thread
 * of the activity reached through confirmListener, its dialogRunnable, clickListener and adapter,
 * so the refresh runs there.
 */
package app.photo.adapter;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final ShareConfirmDeleteListener confirmListener;

    public MediaScanListener(ShareConfirmDeleteListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("onScanCompleted", "delete");
        confirmListener.dialogRunnable.clickListener.adapter.activity.runOnUiThread(new NotifyDataRunnable(this));
    }
}
