/*
 * Adapter over its own copy of the Playable.Info list. Each bound row shows getTitle and gets a
 * QualityItemClickListener for its position. Every view type uses the same row layout. What a
 * click does is left to the QualitySelectionListener.
 */
package app.player.quality;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

import app.player.Playable;

import java.util.ArrayList;
import java.util.List;

/**
 * Quality choices for the player, where clicking a row sends that Playable.Info to the listener.
 */
public class QualityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Empty interface, implemented by ExoViewBridge.
     */
    public interface ExoViewHost {
    }

    public class QualityViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView qualityText;

        public QualityViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.qualityText = view.findViewById(R.id.superplayer_qualityDes);
        }
    }

    public QualitySelectionListener listener;

    public List<Playable.Info> qualities;

    public interface QualitySelectionListener {
        /**
         * Receives the chosen entry; the row click handler ignores the returned boolean.
         */
        boolean onQualitySelected(Playable.Info info);
    }

    /**
     * Copies the list, so later changes to the caller's list are not seen. A null list makes
     * addAll throw NullPointerException.
     */
    public QualityListAdapter(List<Playable.Info> list, QualitySelectionListener qualityClickListener) {
        this.qualities = new ArrayList<>();
        this.qualities.addAll(list);
        this.listener = qualityClickListener;
    }

    @Override
    public int getItemCount() {
        return this.qualities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder below creates only QualityViewHolder.
        QualityViewHolder qualityViewHolder = (QualityViewHolder) holder;
        // A new handler is made on each bind and captures position i. After the data changes, a
        // row must be rebound before its click matches what it shows.
        qualityViewHolder.rootView.setOnClickListener(new QualityItemClickListener(this, i));
        qualityViewHolder.qualityText.setText(this.qualities.get(i).getTitle());

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches rows itself.
        return new QualityViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tt_mbitt_videoplayer_item_quality, viewGroup, false));
    }
}
