/*
 * Handles the Delete choice in the share list's confirmation dialog. It dismisses the dialog,
 * deletes the file, shows a toast, queues a media scan of the path and removes the row at the
 * position captured when the delete control was bound. It reaches the activity, adapter and
 * position through ShareDeleteDialogRunnable and its ShareDeleteClickListener.
 */
package app.photo.adapter;

import android.app.AlertDialog;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * Deletes the file, removes the row, and triggers a media rescan so other apps stop listing it.
 */
public class ShareConfirmDeleteListener implements View.OnClickListener {
    public final AlertDialog alertDialog;
    public final File videoFile;
    /**
     * Kept only as a path to clickListener, which holds the adapter and the row position.
     */
    public final ShareDeleteDialogRunnable dialogRunnable;

    public ShareConfirmDeleteListener(ShareDeleteDialogRunnable dialogRunnable, AlertDialog alertDialog, File videoFile) {
        this.dialogRunnable = dialogRunnable;
        this.alertDialog = alertDialog;
        this.videoFile = videoFile;
    }

    @Override
    public void onClick(View v) {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // The boolean result is ignored, so the toast and row removal happen even if deletion
        // fails.
        videoFile.delete();
        // The toast text says "Video" even in this share list.
        Toast.makeText(dialogRunnable.clickListener.adapter.activity, "Video Deleted Successfully.", Toast.LENGTH_SHORT).show();

        // The MediaScanListener is handed this listener so its callback can find the adapter
        // again.
        MediaScannerConnection.scanFile(dialogRunnable.clickListener.adapter.activity, new String[]{videoFile.getAbsolutePath()}, null, new MediaScanListener(this));
        // Removal happens after the scan is queued; the scan callback only refreshes, it never
        // touches the list.
        dialogRunnable.clickListener.adapter.items.remove(dialogRunnable.clickListener.position);
        dialogRunnable.clickListener.adapter.notifyItemRemoved(dialogRunnable.clickListener.position);
        // Rebinds the rows after the removed one so their listeners get shifted positions.
        dialogRunnable.clickListener.adapter.notifyItemRangeChanged(dialogRunnable.clickListener.position, dialogRunnable.clickListener.adapter.items.size());
    }
}
