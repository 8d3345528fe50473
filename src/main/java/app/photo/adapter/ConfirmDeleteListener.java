/*
 * Deletes the video after the user confirms: it closes the dialog, removes the file, asks the
 * media scanner to rescan its path, and drops the row from the adapter's list at the position
 * captured when the row was bound.
 */
package app.photo.adapter;

import android.app.AlertDialog;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import java.io.File;

public class ConfirmDeleteListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final File videoFile;
    public final DeleteDialogRunnable deleteRunnable;

    public ConfirmDeleteListener(DeleteDialogRunnable photoPickerAdapter1, AlertDialog alertDialog, File file) {
        deleteRunnable = photoPickerAdapter1;
        dialog = alertDialog;
        videoFile = file;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }

        videoFile.delete();
        Toast.makeText(deleteRunnable.listener.adapter.activity, "Video Deleted Successfully.", Toast.LENGTH_SHORT).show();
        MediaScannerConnection.scanFile(deleteRunnable.listener.adapter.activity, new String[]{videoFile.getAbsolutePath()}, null, new ScanCompletedListener(this));

        // Example: with 5 items and position 2, the list shrinks to 4, then rows from index 2
        // rebind so their click listeners pick up their new positions.
        deleteRunnable.listener.adapter.items.remove(deleteRunnable.listener.position);
        deleteRunnable.listener.adapter.notifyItemRemoved(deleteRunnable.listener.position);
        deleteRunnable.listener.adapter.notifyItemRangeChanged(deleteRunnable.listener.position, deleteRunnable.listener.adapter.items.size());
    }
}
