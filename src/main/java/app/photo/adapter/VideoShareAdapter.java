/*
 * Binds VideoItem entries to album rows, formatting each item's stored duration with
 * AppUtils.formatDuration and loading its thumbnail with Glide. A row tap goes through
 * ItemClickListener and a 500 millisecond delayed ShareDelayRunnable, which sets selectedPosition
 * and calls shareVideo to open TT_BMT_ActivityShare with that item's path. The delete view gets a
 * ShareDeleteClickListener for the same index.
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

public class VideoShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public ArrayList items;
    /**
     * Index of the row whose video shareVideo sends; ShareDelayRunnable sets it right before the
     * call.
     */
    public int selectedPosition;

    public VideoShareAdapter(Activity activity, ArrayList items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView durationText;
        public TextView nameText;
        public TextView dateText;
        public ImageView thumbnail;
        public LinearLayout deleteButton;

        public ItemViewHolder(View view) {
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
        return new ItemViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.tt_mbitt_magic_album_item, viewGroup, false));

    }

    /**
     * Reads items at selectedPosition, so an index past the end throws from the list get; the path
     * goes as EXTRA_TEXT with backFromGallery true and key 1.
     */
    public void shareVideo() {
        Intent intent1 = new Intent(activity, TT_BMT_ActivityShare.class);
        intent1.putExtra(Intent.EXTRA_TEXT, ((VideoItem) items.get(selectedPosition)).path);
        intent1.putExtra("backFromGallery", true);
        intent1.putExtra("key", 1);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TOP finishes the activities above an existing TT_BMT_ActivityShare in the task.
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent1);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.durationText.setText(AppUtils.formatDuration(((VideoItem) items.get(i)).duration));
        Glide.with(activity).load(((VideoItem) items.get(i)).path).into(itemViewHolder.thumbnail);

        itemViewHolder.nameText.setText(((VideoItem) items.get(i)).name);
        itemViewHolder.dateText.setText(DateFormat.getDateInstance().format(((VideoItem) items.get(i)).dateTaken));

        // The listeners keep the bind index i; ShareDelayRunnable reads it 500 milliseconds after
        // the tap.
        itemViewHolder.container.setOnClickListener(new ItemClickListener(this, i));
        itemViewHolder.deleteButton.setOnClickListener(new ShareDeleteClickListener(this, i));
    }

}
