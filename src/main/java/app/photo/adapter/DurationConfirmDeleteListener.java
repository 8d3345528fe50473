/*
 * Carries out the deletion once the user taps delete in the dialog opened by
 * DurationDeleteClickListener: it closes the dialog, deletes the file, shows a toast, starts a
 * media rescan of the path and removes the row from the VideoDurationAdapter list.
 */
package app.photo.adapter;

import android.app.AlertDialog;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import java.io.File;

public class DurationConfirmDeleteListener implements View.OnClickListener {
    public final AlertDialog alertDialog;
    public final File videoFile;
    public final DurationDeleteClickListener clickListener;

    public DurationConfirmDeleteListener(DurationDeleteClickListener clickListener, AlertDialog alertDialog, File videoFile) {
        this.clickListener = clickListener;
        this.alertDialog = alertDialog;
        this.videoFile = videoFile;
    }

    @Override
    public void onClick(View v) {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // Every step below runs whatever boolean delete returns, so the toast and the list removal
        // follow even if the file stays.
        videoFile.delete();
        Toast.makeText(clickListener.adapter.activity, "Video Deleted Successfully.", Toast.LENGTH_SHORT).show();

        // The scan finishes asynchronously; its callback in DurationMediaScanListener later
        // triggers a full refresh after the item-level notifications below.
        MediaScannerConnection.scanFile(clickListener.adapter.activity, new String[]{videoFile.getAbsolutePath()}, null, new DurationMediaScanListener(this));
        clickListener.adapter.items.remove(clickListener.position);
        clickListener.adapter.notifyItemRemoved(clickListener.position);
        clickListener.adapter.notifyItemRangeChanged(clickListener.position, clickListener.adapter.items.size());
    }
}
