/*
 * Builds and shows the delete confirmation dialog for a VideoListShareAdapter row after the delay
 * set by ListDeleteClickListener. It looks up the VideoItem at the saved position and does nothing
 * unless its file exists. The dialog cannot be closed by back presses or outside taps; its delete
 * view gets a ListConfirmDeleteListener and its cancel view a ListCancelDeleteListener, both
 * holding this dialog.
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

public class ListDeleteDialogRunnable implements Runnable {
    public final ListDeleteClickListener clickListener;

    public ListDeleteDialogRunnable(ListDeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // The item is looked up when the runnable fires, 500 milliseconds after the tap, not at
        // the tap itself.
        final File videoFile = new File(((VideoItem) clickListener.adapter.items.get(clickListener.position)).path);
        if (videoFile.exists()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(clickListener.adapter.activity);
            LayoutInflater inflater = clickListener.adapter.activity.getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.tt_mbitt_magic_dialog_delete_layout, null);
            dialog.setView(dialogView);
            TextView dialogId_Delete = dialogView.findViewById(R.id.tv_delete);
            TextView dialogId_Cancel = dialogView.findViewById(R.id.tv_cancel);
            final AlertDialog alertDialog = dialog.create();
            // A transparent window background so only the custom layout is drawn.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            dialogId_Delete.setOnClickListener(new ListConfirmDeleteListener(this, alertDialog, videoFile));
            dialogId_Cancel.setOnClickListener(new ListCancelDeleteListener(this, alertDialog));
        }

    }
}
