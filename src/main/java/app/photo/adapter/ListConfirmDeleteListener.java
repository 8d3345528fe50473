/*
 * Performs the deletion confirmed in the dialog from ListDeleteDialogRunnable: it dismisses the
 * dialog, deletes the file, shows a toast, starts a rescan whose listener later refreshes the
 * adapter, and removes the row from VideoListShareAdapter.
 */
package app.photo.adapter;

import android.app.AlertDialog;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import java.io.File;

public class ListConfirmDeleteListener implements View.OnClickListener {
    public final AlertDialog alertDialog;
    public final File videoFile;
    public final ListDeleteDialogRunnable dialogRunnable;

    public ListConfirmDeleteListener(ListDeleteDialogRunnable dialogRunnable, AlertDialog alertDialog, File videoFile) {
        this.dialogRunnable = dialogRunnable;
        this.alertDialog = alertDialog;
        this.videoFile = videoFile;
    }

    @Override
    public void onClick(View v) {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // The boolean that delete returns is not used, so the toast and list removal follow either
        // way.
        videoFile.delete();
        Toast.makeText(dialogRunnable.clickListener.adapter.activity, "Video Deleted Successfully.", Toast.LENGTH_SHORT).show();

        MediaScannerConnection.scanFile(dialogRunnable.clickListener.adapter.activity, new String[]{videoFile.getAbsolutePath()}, null, new ListMediaScanListener(this));
        // The index comes from the row's bind time through ListDeleteClickListener, so it names
        // the intended item only while the list is unchanged since that bind.
        dialogRunnable.clickListener.adapter.items.remove(dialogRunnable.clickListener.position);
        dialogRunnable.clickListener.adapter.notifyItemRemoved(dialogRunnable.clickListener.position);
        // Rows after the removed one move up by one index, so they are rebound and get listeners
        // holding their new indices.
        dialogRunnable.clickListener.adapter.notifyItemRangeChanged(dialogRunnable.clickListener.position, dialogRunnable.clickListener.adapter.items.size());
    }
}
