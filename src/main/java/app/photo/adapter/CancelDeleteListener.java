/*
 * Dismisses the delete confirmation dialog without touching the file or the list; with a null
 * dialog the click does nothing.
 */
package app.photo.adapter;

import android.app.AlertDialog;
import android.view.View;

public class CancelDeleteListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CancelDeleteListener(DeleteDialogRunnable photoPickerAdapter2, AlertDialog alertDialog) {
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
