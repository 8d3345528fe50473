/*
 * Opens the delete confirmation for the row held by its DeleteClickListener, but only when the
 * video file at that item's path still exists; otherwise nothing happens. The dialog cannot be
 * dismissed with back or an outside touch, so it closes only through its delete or cancel button,
 * which get ConfirmDeleteListener and CancelDeleteListener.
 */
package app.photo.adapter;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.video.model.VideoItem;

import com.seltenex.vombo.R;

import java.io.File;

public class DeleteDialogRunnable implements Runnable {
    public final DeleteClickListener listener;

    public DeleteDialogRunnable(DeleteClickListener photoPickerAdapter1) {
        listener = photoPickerAdapter1;
    }

    @Override
    public void run() {
        Log.d("opopop", ((VideoItem) listener.adapter.items.get(listener.position)).path);
        File videoFile = new File(((VideoItem) listener.adapter.items.get(listener.position)).path);
        if (videoFile.exists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(listener.adapter.activity);
            View dialogView = listener.adapter.activity.getLayoutInflater().inflate(R.layout.tt_mbitt_magic_dialog_delete_layout, null);
            builder.setView(dialogView);
            TextView dialogDelete = dialogView.findViewById(R.id.tv_delete);
            TextView dialogCancel = dialogView.findViewById(R.id.tv_cancel);
            final AlertDialog dialog = builder.create();
            // A color of 0 is fully transparent, so only the inflated layout's own background
            // shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            dialogDelete.setOnClickListener(new ConfirmDeleteListener(this, dialog, videoFile));

            dialogCancel.setOnClickListener(new CancelDeleteListener(this, dialog));

        }
    }
}
