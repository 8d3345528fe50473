/*
 * Closes the delete confirmation dialog built by ListDeleteDialogRunnable, leaving the video file
 * and the adapter list untouched.
 */
package app.photo.adapter;

import android.app.AlertDialog;
import android.view.View;

public class ListCancelDeleteListener implements View.OnClickListener {

    public final AlertDialog alertDialog;

    public ListCancelDeleteListener(ListDeleteDialogRunnable dialogRunnable, AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        // A null dialog makes the tap a no-op.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }
}
