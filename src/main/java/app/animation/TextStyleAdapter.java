/*
 * Binds each style from the TextStyleProvider singleton into a preview text view and keeps the
 * view last bound at each position in views. styles is read once when the adapter is built, and
 * views has one slot per style, so positions index both arrays alike.
 */
package app.animation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Cover_Grid.mojoanimate.text.view.TT_JSTextView;
import com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity.TT_SelectTextStyleActivityTT;

import app.story.core.ui.common.TextStyleProvider;

/**
 * Previews every style from TextStyleProvider. A click reports the style at that position to the
 * listener.
 */
public class TextStyleAdapter extends RecyclerView.Adapter {
    public Context context;
    public AnimationKind[] styles = TextStyleProvider.getInstance().styles;
    public TextStyleSelectListener listener;
    public TT_JSTextView[] views;

    public TextStyleAdapter(Context context, TextStyleSelectListener listener) {
        this.context = context;
        this.listener = listener;
        views = new TT_JSTextView[styles.length];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StyleViewHolder(LayoutInflater.from(context).inflate(R.layout.tt_item_text_style, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int viewType) {
        StyleViewHolder holder = (StyleViewHolder) viewHolder;
        // The second argument is the adapter position, and a new text item is built from that
        // position's style on every bind.
        holder.label.attachTextElement(TextStyleProvider.getInstance().createTextItem(styles[viewType]), true);
        holder.label.deselect();
        // A recycled holder overwrites the slot for its new position, so views holds the label
        // most recently bound at each position.
        views[viewType] = holder.label;
        // The handler keeps the position from this bind and looks up the style in styles only when
        // clicked.
        holder.cardView.setOnClickListener(new StyleClickHandler(viewType));
    }

    @Override
    public int getItemCount() {
        return styles != null ? styles.length : 0;
    }

    public class StyleViewHolder extends RecyclerView.ViewHolder {
        public TT_JSTextView label;
        public CardView cardView;

        public StyleViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.jsTextView);
            cardView = itemView.findViewById(R.id.clickevent);
        }
    }

    public class StyleClickHandler implements View.OnClickListener {

        public final int position;

        public StyleClickHandler(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                AnimationKind style = styles[position];
                listener.onStyleSelected(style);
            }
        }
    }

    /**
     * Told which style was tapped.
     */
    public interface TextStyleSelectListener {
        void onStyleSelected(AnimationKind style);
    }
}
