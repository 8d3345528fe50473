/*
 * RecyclerView adapter that lists local audio items, showing each item's name and duration text
 * and marking one row as selected. Tapping a row records its position, then copies that entry's
 * name, path, duration and duration text into the listener's activity and shows the activity's
 * select button. Finally it rebinds every row so only the new selection shows its icon. The
 * listener is expected to be the activity's AudioItemListener.
 */
package app.animation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity.TT_SelectAudioFromLocalActivityTT;

import java.util.ArrayList;

public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.AudioViewHolder> {
    public Context context;
    public ArrayList<AudioItem> items;
    public LocalAudioItemListener listener;
    /**
     * Index of the selected row; -1 matches no position, so no row is marked until the first tap.
     */
    public int selectedPosition = -1;

    public class AudioViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout clickArea;
        public TextView duration;
        public ImageView selectedIcon;
        public TextView title;

        public AudioViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.tvName);
            this.duration = (TextView) itemView.findViewById(R.id.tvDuration);
            this.selectedIcon = (ImageView) itemView.findViewById(R.id.imgSelected);
            this.clickArea = (RelativeLayout) itemView.findViewById(R.id.clickevent);
        }
    }

    public AudioListAdapter(Context context, ArrayList<AudioItem> items, LocalAudioItemListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout params but not attached, which
        // RecyclerView requires.
        return new AudioViewHolder(LayoutInflater.from(this.context).inflate(R.layout.tt_item_local_audio, parent, false));
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, int position) {
        AudioItem item = this.items.get(position);
        holder.title.setText(item.getName());
        holder.duration.setText(item.getDurationText());
        // The selected row swaps its duration for the check icon; INVISIBLE rather than GONE keeps
        // the row layout the same in both states.
        if (this.selectedPosition == position) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.duration.setVisibility(View.INVISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.INVISIBLE);
            holder.duration.setVisibility(View.VISIBLE);
        }
        // The click listener captures the position at bind time, so it stays correct only while
        // items are not inserted or removed without a rebind.
        holder.clickArea.setOnClickListener(new ItemClickListener(position));
    }

    /**
     * Declares no methods; the click handler casts it to the activity's AudioItemListener to reach
     * its fields.
     */
    public interface LocalAudioItemListener {
    }

    public class ItemClickListener implements View.OnClickListener {
        public final int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The selection is stored before the listener runs, so the rebind below shows the new
            // row as selected even when no listener is set.
            AudioListAdapter.this.selectedPosition = this.position;
            if (AudioListAdapter.this.listener != null) {
                // Any listener other than the activity's AudioItemListener throws
                // ClassCastException on the casts below. The values come from the activity's own
                // audioItems at the same index, so that list must have the same order as this
                // adapter's items.
                LocalAudioItemListener localAudioItemListener = AudioListAdapter.this.listener;
                ((TT_SelectAudioFromLocalActivityTT.AudioItemListener) localAudioItemListener).activity.audioName = ((TT_SelectAudioFromLocalActivityTT.AudioItemListener) localAudioItemListener).activity.audioItems.get(this.position).getName();
                ((TT_SelectAudioFromLocalActivityTT.AudioItemListener) localAudioItemListener).activity.selectedAudio = ((TT_SelectAudioFromLocalActivityTT.AudioItemListener) localAudioItemListener).activity.audioItems.get(this.position).path;
                ((TT_SelectAudioFromLocalActivityTT.AudioItemListener) localAudioItemListener).activity.duration = ((TT_SelectAudioFromLocalActivityTT.AudioItemListener) localAudioItemListener).activity.audioItems.get(this.position).duration;
                ((TT_SelectAudioFromLocalActivityTT.AudioItemListener) localAudioItemListener).activity.durationText = ((TT_SelectAudioFromLocalActivityTT.AudioItemListener) localAudioItemListener).activity.audioItems.get(this.position).getDurationText();
                ((TT_SelectAudioFromLocalActivityTT.AudioItemListener) localAudioItemListener).activity.selectButton.setVisibility(View.VISIBLE);
            }
            // Rebinds all rows, so the previously selected row drops its icon and shows its
            // duration again.
            AudioListAdapter.this.notifyDataSetChanged();
        }
    }
}
