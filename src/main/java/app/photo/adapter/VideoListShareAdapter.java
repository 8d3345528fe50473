/*
 * Binds VideoItem entries to album rows in a RecyclerView, taking the duration from each item's
 * stored duration field through AppUtils.formatDuration rather than from the file. Row and delete
 * taps go through listener objects that post delayed runnables. A row tap ends in shareVideo,
 * which opens TT_BMT_ActivityShare for the item at selectedPosition. A delete tap ends in a
 * confirmation dialog whose chain removes the item from items and refreshes this adapter.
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

import com.bumptech.glide.Glide;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TT_BMT_ActivityShare;

import app.magic.AppUtils;
import app.video.model.VideoItem;

import java.text.DateFormat;
import java.util.ArrayList;

public class VideoListShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public ArrayList items;
    /**
     * Must be set before shareVideo runs, as ListShareDelayRunnable does; it indexes items
     * directly.
     */
    public int selectedPosition;

    public VideoListShareAdapter(Activity activity, ArrayList items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView durationText;
        public TextView nameText;
        public TextView dateText;
        public ImageView thumbnail;
        public LinearLayout deleteButton;

        public ListItemViewHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.viewItems);
            this.thumbnail = view.findViewById(R.id.imgVideos);
            this.deleteButton = view.findViewById(R.id.imgdelete);
            this.durationText = view.findViewById(R.id.txtDuration);
            this.nameText = view.findViewById(R.id.txtName);
            this.dateText = view.findViewById(R.id.txtDate);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ListItemViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.tt_mbitt_magic_album_item, viewGroup, false));

    }

    /**
     * Sends the selected path as EXTRA_TEXT with the extras backFromGallery true and key 1; an
     * out-of-range selectedPosition throws from items.get.
     */
    public void shareVideo() {
        Intent intent1 = new Intent(activity, TT_BMT_ActivityShare.class);
        intent1.putExtra(Intent.EXTRA_TEXT, ((VideoItem) items.get(selectedPosition)).path);
        intent1.putExtra("backFromGallery", true);
        intent1.putExtra("key", 1);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With CLEAR_TOP, the activities above an existing TT_BMT_ActivityShare in the task are
        // closed.
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent1);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        ListItemViewHolder itemViewHolder = (ListItemViewHolder) holder;
        itemViewHolder.durationText.setText(AppUtils.formatDuration(((VideoItem) items.get(i)).duration));
        Glide.with(activity).load(((VideoItem) items.get(i)).path).into(itemViewHolder.thumbnail);

        itemViewHolder.nameText.setText(((VideoItem) items.get(i)).name);
        itemViewHolder.dateText.setText(DateFormat.getDateInstance().format(((VideoItem) items.get(i)).dateTaken));

        // Both listeners keep the bind index i, which the delayed runnables read later.
        itemViewHolder.container.setOnClickListener(new ListItemClickListener(this, i));
        itemViewHolder.deleteButton.setOnClickListener(new ListDeleteClickListener(this, i));
    }

}
