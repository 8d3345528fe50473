/*
 * Runs after the delay that ShareDeleteClickListener posts. It looks up the row's file by the
 * captured position and, only if the file still exists, shows a custom non-cancelable confirmation
 * dialog. Its Delete and Cancel texts get ShareConfirmDeleteListener and
 * ShareCancelDeleteListener, each given this runnable so it can reach the adapter, its activity
 * and the position.
 */
package app.photo.adapter;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seltenex.vombo.R;

import app.video.model.VideoItem;

import java.io.File;

/**
 * Builds the confirmation dialog for the captured position; nothing happens if the file is already
 * gone.
 */
public class ShareDeleteDialogRunnable implements Runnable {
    /**
     * The only link back to the adapter and the row position; the dialog listeners read both
     * through this field.
     */
    public final ShareDeleteClickListener clickListener;

    public ShareDeleteDialogRunnable(ShareDeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // A stale position can fail here with IndexOutOfBoundsException if the list shrank since
        // binding.
        final File videoFile = new File(((VideoItem) clickListener.adapter.items.get(clickListener.position)).path);
        // A missing file means the tap shows no dialog and no message, and the row stays in the
        // list.
        if (videoFile.exists()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(clickListener.adapter.activity);
            LayoutInflater inflater = clickListener.adapter.activity.getLayoutInflater();
            // A null parent is passed because AlertDialog places the view itself through setView.
            final View dialogView = inflater.inflate(R.layout.tt_mbitt_magic_dialog_delete_layout, null);
            dialog.setView(dialogView);
            TextView dialogId_Delete = dialogView.findViewById(R.id.tv_delete);
            TextView dialogId_Cancel = dialogView.findViewById(R.id.tv_cancel);
            final AlertDialog alertDialog = dialog.create();
            // Transparent window background lets the custom layout's own shape show instead of the
            // default dialog frame.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With both cancel flags off, the dialog closes only through the Delete or Cancel
            // text.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            // The listeners are attached after show(); the text views already exist from the
            // inflate, so the order does not matter for them.
            alertDialog.show();
            // The same File object is handed over, so the deleted file is exactly the one checked
            // above.
            dialogId_Delete.setOnClickListener(new ShareConfirmDeleteListener(this, alertDialog, videoFile));
            dialogId_Cancel.setOnClickListener(new ShareCancelDeleteListener(this, alertDialog));
        }

    }
}
