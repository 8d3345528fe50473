/*
 * Closes the delete confirmation dialog when Cancel is tapped, leaving both the file and the list
 * untouched.
 */
package app.photo.adapter;

import android.app.AlertDialog;
import android.view.View;

/**
 * Only dismisses; the runnable argument is not kept.
 */
public class ShareCancelDeleteListener implements View.OnClickListener {

    public final AlertDialog alertDialog;

    public ShareCancelDeleteListener(ShareDeleteDialogRunnable dialogRunnable, AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        // A null dialog makes the tap do nothing.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }
}
