/*
 * Lists saved videos from a caller-supplied list of VideoItem, showing each one's thumbnail, name,
 * duration and date. A row tap starts the share flow through VideoClickListener and ShareRunnable,
 * which set selectedPosition before shareVideo runs. The delete button starts the
 * confirm-and-delete flow through DeleteClickListener, which later removes items from this same
 * list.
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

import app.magic.AppUtils;
import app.video.model.VideoItem;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TT_BMT_ActivityShare;

import java.text.DateFormat;
import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    /**
     * Raw list shared with the delete classes, which remove entries from it directly; every entry
     * is cast to VideoItem.
     */
    public ArrayList items;
    /**
     * Index of the video to share; it must be set before shareVideo is called.
     */
    public int selectedPosition;

    public VideoListAdapter(Activity activity, ArrayList items2) {
        items = items2;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void shareVideo() {
        Intent shareIntent = new Intent(activity, TT_BMT_ActivityShare.class);
        // The video path travels in the standard EXTRA_TEXT key along with the backFromGallery and
        // key extras.
        shareIntent.putExtra("android.intent.extra.TEXT", ((VideoItem) items.get(selectedPosition)).path);
        shareIntent.putExtra("backFromGallery", true);
        shareIntent.putExtra("key", 1);

        // setFlags replaces any existing flags, so it must come before addFlags, which ORs in
        // CLEAR_TOP.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        activity.startActivity(shareIntent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        VideoViewHolder holder = (VideoViewHolder) holder1;
        holder.durationText.setText(AppUtils.formatDuration(((VideoItem) items.get(position)).duration));
        com.bumptech.glide.Glide.with(activity).load(((VideoItem) items.get(position)).path).into(holder.thumbnail);
        holder.nameText.setText(((VideoItem) items.get(position)).name);
        // dateTaken is formatted as milliseconds in the default locale's date style.
        holder.dateText.setText(DateFormat.getDateInstance().format(Long.valueOf(((VideoItem) items.get(position)).dateTaken)));
        // Each bind makes new listeners so each one captures the row's current position.
        holder.container.setOnClickListener(new VideoClickListener(this, position));
        holder.deleteLayout.setOnClickListener(new DeleteClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(activity).inflate(R.layout.tt_mbitt_magic_album_item, parent, false));
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView dateText,  nameText, durationText;
        public ImageView thumbnail;
        public LinearLayout deleteLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.viewItems);
            thumbnail = itemView.findViewById(R.id.imgVideos);
            deleteLayout = itemView.findViewById(R.id.imgdelete);
            durationText = itemView.findViewById(R.id.txtDuration);
            nameText = itemView.findViewById(R.id.txtName);
            dateText = itemView.findViewById(R.id.txtDate);
        }
    }

}
