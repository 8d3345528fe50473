/*
 * Shows a list of video items, each with a thumbnail, name, duration and date taken. Each bind
 * attaches new listeners that keep the adapter and the row position. A row tap leads to
 * shareSelectedVideo through selectedPosition. The delete button leads to a confirmation dialog.
 */
package app.photo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TT_BMT_ActivityShare;

import app.magic.AppUtils;
import app.video.model.VideoItem;

import java.text.DateFormat;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<VideoItem> items;
    public Activity activity;
    /**
     * Written by the row-click path just before shareSelectedVideo reads it; it is not kept in
     * sync when items are removed.
     */
    public int selectedPosition;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public LinearLayout deleteButton;
        public TextView durationText;
        public TextView nameText;
        public TextView dateText;
        /**
         * The whole row view, which acts as the tap target for sharing.
         */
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

    public VideoAdapter(Activity activity, ArrayList<VideoItem> items) {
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
        // The cast always succeeds because onCreateViewHolder only creates this ViewHolder type.
        ViewHolder h = (ViewHolder) holder;
        // Glide loads the thumbnail straight from the file path.
        h.durationText.setText(AppUtils.formatDuration(items.get(position).duration));
        com.bumptech.glide.Glide.with(activity).load(items.get(position).path).into(h.thumbnail);
        h.nameText.setText(items.get(position).name);
        // The long value is formatted as milliseconds since the epoch, using the default locale's
        // date style.
        h.dateText.setText(DateFormat.getDateInstance().format(items.get(position).dateTaken));

        // New listeners are made on every bind, so each one keeps the position from the latest
        // bind of that row.
        h.itemLayout.setOnClickListener(new VideoItemClickListener(this, position));
        h.deleteButton.setOnClickListener(new VideoDeleteClickListener(this, position));
    }


    /**
     * selectedPosition must be a valid index into items at call time, or the get call throws.
     */
    public void shareSelectedVideo() {
        Intent shareIntent = new Intent(activity, TT_BMT_ActivityShare.class);
        shareIntent.putExtra(Intent.EXTRA_TEXT, items.get(selectedPosition).path);
        shareIntent.putExtra("backFromGallery",true);
        shareIntent.putExtra("key", 1);
        // NEW_TASK with CLEAR_TOP brings up the share screen and clears any activities above an
        // existing instance of it.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(shareIntent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
