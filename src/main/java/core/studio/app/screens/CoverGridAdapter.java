/*
 * Binds each VideoItem to a row with a Glide thumbnail, formatted duration, name and date. Both
 * tap handlers post their work 500 ms later on the view returned by a.prepareClickedView. When the
 * delay ends they read the holder's adapter position again, so a row that was removed meanwhile is
 * skipped. Deleting removes the file, hands its path to the media scanner, and removes the item
 * from the shared list before notifying the adapter.
 */
package core.studio.app.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TT_BMT_ActivityShare;

import app.magic.AppUtils;
import app.video.model.VideoItem;
import e.b.b.a.a;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;

/**
 * "My creation" list of cover grid videos. Tapping a row opens the share screen for that video,
 * and tapping the delete control asks before removing the file.
 */
public class CoverGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<VideoItem> items;
    public Activity activity;
    /**
     * Index into items of the video to share. It is set just before shareSelectedVideo runs.
     */
    public int selectedPosition;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public LinearLayout deleteButton;
        public TextView durationText;
        public TextView nameText;
        public TextView dateText;
        public View itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemLayout = itemView.findViewById(R.id.viewItems);
            this.thumbnail = itemView.findViewById(R.id.imgVideos);
            this.deleteButton = itemView.findViewById(R.id.imgdelete);
            this.durationText = itemView.findViewById(R.id.txtDuration);
            this.nameText = itemView.findViewById(R.id.txtName);
            this.dateText = itemView.findViewById(R.id.txtDate);
        }
    }

    /**
     * The list is kept by reference, so a deleted video leaves the caller's list as well.
     */
    public CoverGridAdapter(Activity activity, ArrayList<VideoItem> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.tt_mbitt_magic_album_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        VideoItem item = items.get(position);
        h.durationText.setText(AppUtils.formatDuration(item.duration));
        Glide.with(activity).load(item.path).into(h.thumbnail);
        h.nameText.setText(item.name);
        // dateTaken is formatted in the default locale's date style, with no time of day.
        h.dateText.setText(DateFormat.getDateInstance().format(item.dateTaken));

        h.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a.prepareClickedView(activity, v).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The position is read after the delay, not taken at bind time, because
                        // rows may have been removed in between. NO_POSITION means the row is
                        // gone, and nothing happens.
                        int current = h.getAdapterPosition();
                        if (current == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Set just before shareSelectedVideo, which reads it as its only input.
                        selectedPosition = current;
                        shareSelectedVideo();
                    }
                }, 500);
            }
        });
        h.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a.prepareClickedView(activity, v).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int current = h.getAdapterPosition();
                        if (current != RecyclerView.NO_POSITION) {
                            showDeleteDialog(current);
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * Asks before deleting. If the file no longer exists, no dialog appears.
     */
    public void showDeleteDialog(final int position) {
        final File file = new File(items.get(position).path);
        if (!file.exists()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogLayout = activity.getLayoutInflater().inflate(R.layout.tt_mbitt_magic_dialog_delete_layout, null);
        builder.setView(dialogLayout);
        TextView txtDelete = dialogLayout.findViewById(R.id.tv_delete);
        TextView txtCancel = dialogLayout.findViewById(R.id.tv_cancel);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither back nor a tap outside closes the dialog; only its two buttons do.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                file.delete();
                Toast.makeText(activity, "Video Deleted Successfully.", Toast.LENGTH_SHORT).show();
                // The media scanner gets the path of the deleted file so media listings can drop
                // it.
                MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
                // position was taken when the dialog opened. Removing it and rebinding from there
                // updates the rows below: deleting index 2 of 6 leaves 5 items and rebinds from
                // index 2 on.
                items.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, items.size());
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the share screen with the selected video's path as EXTRA_TEXT.
     */
    public void shareSelectedVideo() {
        Intent shareIntent = new Intent(activity, TT_BMT_ActivityShare.class);
        // EXTRA_TEXT carries a file path here, and the share screen also gets backFromGallery set
        // to true and key set to 1.
        shareIntent.putExtra(Intent.EXTRA_TEXT, items.get(selectedPosition).path);
        shareIntent.putExtra("backFromGallery", true);
        shareIntent.putExtra("key", 1);
        // NEW_TASK allows the start from the adapter's activity reference, and CLEAR_TOP brings an
        // existing share screen forward with the activities above it removed.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(shareIntent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
