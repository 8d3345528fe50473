/*
 * Handles the Delete choice for a video row. It dismisses the dialog, deletes the file, shows a
 * toast, queues a media scan whose completion is routed to VideoScanCompletedListener, and removes
 * the row. It reaches the activity, item list and position through ShowDeleteDialogRunnable and
 * its VideoDeleteClickListener.
 */
package app.photo.adapter;

import android.app.AlertDialog;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * Deletes the file, tells the media scanner about the change and removes the row from the adapter.
 */
public class VideoConfirmDeleteListener implements View.OnClickListener {
    /**
     * This is the route to the adapter and the captured position, and VideoScanCompletedListener
     * also uses it through this listener.
     */
    public final ShowDeleteDialogRunnable runnable;
    public final AlertDialog dialog;
    public final File file;

    public VideoConfirmDeleteListener(ShowDeleteDialogRunnable runnable, AlertDialog dialog, File file) {
        this.runnable = runnable;
        this.dialog = dialog;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The result of delete() is ignored. The toast and the list removal happen whether or not
        // the file was removed.
        file.delete();
        Toast.makeText(runnable.listener.adapter.activity, "Video Deleted Successfully.", Toast.LENGTH_SHORT).show();
        // A null MIME type is passed so the scanner works it out from the path.
        MediaScannerConnection.scanFile(runnable.listener.adapter.activity, new String[]{file.getAbsolutePath()}, null, new VideoScanCompletedListener(this));
        // The index was captured when the row was bound; the range refresh below keeps later rows'
        // listeners in step after each removal.
        runnable.listener.adapter.items.remove(runnable.listener.position);
        runnable.listener.adapter.notifyItemRemoved(runnable.listener.position);
        // Later rows are rebound so their click listeners pick up the shifted positions.
        runnable.listener.adapter.notifyItemRangeChanged(runnable.listener.position, runnable.listener.adapter.items.size());
    }
}
