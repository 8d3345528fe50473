/*
 * Binds a list of VideoItem entries to album rows in a RecyclerView, reading each video's duration
 * from the file itself with MediaMetadataRetriever on every bind. Each row shows the duration, a
 * Glide thumbnail, the name and the date taken. Tapping a row opens TT_BMT_ActivityShare with its
 * path. Tapping delete hands the row index to DurationDeleteClickListener, whose dialog, scan and
 * refresh helpers edit the shared items list and notify this adapter.
 */
package app.photo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.util.Log;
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

import app.video.model.VideoItem;

import java.text.DateFormat;
import java.util.ArrayList;

public class VideoDurationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    /**
     * Raw list whose entries are cast to VideoItem on every read; the delete chain removes entries
     * from it directly.
     */
    public ArrayList items;
    /**
     * Set to the tapped row's index just before that row's path is read for the share intent.
     */
    public int selectedPosition;

    public VideoDurationAdapter(Activity activity, ArrayList items) {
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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        try {
            final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(((VideoItem) items.get(i)).path);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A file without a duration tag gives null here, and its duration is shown as zero.
            long timeInMillisec = time == null ? 0 : Long.parseLong(time);
            retriever.release();
            // The cast applies before the division, so int milliseconds are divided; 125000 ms
            // gives 125 seconds and 2 minutes.
            int seconds = (int) timeInMillisec / 1000;
            int minutes = seconds / 60;
            Log.e("Hello123", "duration- " + timeInMillisec);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Seconds are shown without padding, so 125 seconds appear as 2:5.
            itemViewHolder.durationText.setText(minutes + ":" + (seconds % 60));
            Glide.with(activity).load(((VideoItem) items.get(i)).path).into(itemViewHolder.thumbnail);
            itemViewHolder.nameText.setText(((VideoItem) items.get(i)).name);
            itemViewHolder.dateText.setText(DateFormat.getDateInstance().format(((VideoItem) items.get(i)).dateTaken));
            // The lambda captures the bind index i and reads the item again at tap time.
            itemViewHolder.container.setOnClickListener(view -> {
                selectedPosition = i;
                Intent intent1 = new Intent(activity, TT_BMT_ActivityShare.class);
                intent1.putExtra(Intent.EXTRA_TEXT, ((VideoItem) items.get(selectedPosition)).path);
                intent1.putExtra("backFromGallery", true);
                intent1.putExtra("key", 1);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With NEW_TASK and CLEAR_TOP, the activities above an existing
                // TT_BMT_ActivityShare in the task are finished.
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(intent1);

            });
            itemViewHolder.deleteButton.setOnClickListener(new DurationDeleteClickListener(this, i));
        } catch (Throwable $ex) {
            // Any failure in binding, such as setDataSource rejecting a path, leaves
            // onBindViewHolder as the same throwable.
            throw rethrow($ex);
        }
    }

    // Passes checked exceptions (e.g. from MediaMetadataRetriever.release) on without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure turns this cast into a no-op, so the original throwable is thrown as is.
        throw (T) thrown;
    }

}
