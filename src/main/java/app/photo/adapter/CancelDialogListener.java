/*
 * Closes the delete confirmation dialog when its cancel button is tapped, leaving the file and the
 * list untouched.
 */
package app.photo.adapter;

import android.app.AlertDialog;
import android.view.View;

public class CancelDialogListener implements View.OnClickListener {


    public final AlertDialog dialog;

    public CancelDialogListener(ShowDeleteDialogRunnable runnable, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null dialog makes the tap do nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
