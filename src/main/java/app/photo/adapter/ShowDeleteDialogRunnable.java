/*
 * Opens a custom, non-cancelable confirmation dialog for deleting the file behind one list row.
 * The confirm and cancel buttons get listeners that hold this runnable, the dialog and the file,
 * and through them the adapter and the row's position.
 */
package app.photo.adapter;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seltenex.vombo.R;

import java.io.File;

public class ShowDeleteDialogRunnable implements Runnable {
    public final VideoDeleteClickListener listener;

    public ShowDeleteDialogRunnable(VideoDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Log.d("opopop", listener.adapter.items.get(listener.position).path);
        final File photoFile = new File(listener.adapter.items.get(listener.position).path);
        // If the file is already gone, no dialog is shown and the tap does nothing.
        if (photoFile.exists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(listener.adapter.activity);
            LayoutInflater inflater = listener.adapter.activity.getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.tt_mbitt_magic_dialog_delete_layout, null);
            builder.setView(dialogLayout);
            TextView txtDelete = dialogLayout.findViewById(R.id.tv_delete);
            TextView txtCancel = dialogLayout.findViewById(R.id.tv_cancel);
            AlertDialog dialog = builder.create();
            // The transparent window background lets the shape of the inflated layout show instead
            // of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Back presses and outside taps cannot close the dialog, so only its two buttons end
            // it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Passing this lets the confirm listener reach the adapter and position later, to
            // delete the right item and refresh the list.
            txtDelete.setOnClickListener(new VideoConfirmDeleteListener(this, dialog, photoFile));
            txtCancel.setOnClickListener(new CancelDialogListener(this, dialog));
        }
    }
}
