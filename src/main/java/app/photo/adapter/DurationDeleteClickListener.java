/*
 * Opens a confirmation dialog for deleting the video in a VideoDurationAdapter row. On click it
 * reads the VideoItem path at the stored position and, only if that file exists, shows a
 * non-cancelable dialog built from a custom layout. Its delete view hands off to
 * DurationConfirmDeleteListener with this listener, the dialog and the file, while its cancel view
 * just dismisses it. A missing file makes the tap do nothing.
 */
package app.photo.adapter;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seltenex.vombo.R;

import app.video.model.VideoItem;

import java.io.File;

public class DurationDeleteClickListener implements View.OnClickListener {
    public final VideoDurationAdapter adapter;
    /**
     * Index captured when the row was bound, read again here on click and later on confirm.
     */
    public final int position;

    public DurationDeleteClickListener(VideoDurationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View viewClick) {
        final File videoFile;
        Log.d("opopop", ((VideoItem) adapter.items.get(position)).path);
        videoFile = new File(((VideoItem) adapter.items.get(position)).path);
        if (videoFile.exists()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(adapter.activity);
            LayoutInflater inflater = adapter.activity.getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.tt_mbitt_magic_dialog_delete_layout, null);
            dialog.setView(dialogView);
            TextView dialogId_Delete = dialogView.findViewById(R.id.tv_delete);
            TextView dialogId_Cancel = dialogView.findViewById(R.id.tv_cancel);
            final AlertDialog alertDialog = dialog.create();
            // A transparent window background leaves only the inflated layout visible.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(false);
            // Back presses and outside taps cannot close it, so only the delete and cancel views
            // end the dialog.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            dialogId_Delete.setOnClickListener(new DurationConfirmDeleteListener(this, alertDialog, videoFile));
            dialogId_Cancel.setOnClickListener((View view) -> {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            });
        }
    }
}
