/*
 * Fills a RecyclerView with a leading default entry followed by one swatch per int in colors, and
 * routes taps to a ColorSelectListener. Adapter position 0 is the default entry and any position p
 * above 0 shows colors[p - 1], so getItemCount, onBindViewHolder and the click handler all share
 * this off-by-one mapping.
 */
package app.animation;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

public class ColorAdapter extends RecyclerView.Adapter {
    public Context context;
    public int[] colors;
    public ColorSelectListener listener;

    public ColorAdapter(Context context, int[] colors, ColorSelectListener listener) {
        this.context = context;
        this.colors = colors;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.tt_item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int viewType) {
        ColorViewHolder holder = (ColorViewHolder) viewHolder;
        if (viewType == 0) {
            holder.circleView.setImageResource(R.drawable.ic_choose_color);
            holder.colorView.setVisibility(View.INVISIBLE);
        } else {
            holder.circleView.setImageResource(R.drawable.background_color_select);
            holder.colorView.setVisibility(View.VISIBLE);
            holder.colorView.getDrawable().setColorFilter(colors[viewType - 1], PorterDuff.Mode.MULTIPLY);
        }
        // A new handler is attached on each bind, so a tap reports the position this row was last
        // bound to.
        holder.container.setOnClickListener(new ColorClickHandler(viewType));
    }

    @Override
    public int getItemCount() {
        // One extra row for the default entry: three colors give four items, and an empty array
        // still gives one.
        return colors.length + 1;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public ImageView colorView;
        public ImageView circleView;
        public FrameLayout container;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color);
            circleView = itemView.findViewById(R.id.imgCircle);
            container = itemView.findViewById(R.id.clickevent);
        }
    }

    public class ColorClickHandler implements View.OnClickListener {

        public final int position;

        public ColorClickHandler(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps do nothing.
            if (listener == null) return;
            if (position == 0)
                listener.onDefaultSelected();
            else
                listener.onColorSelected(colors[position - 1]);
        }
    }

    public interface ColorSelectListener {
        void onColorSelected(int color);

        void onDefaultSelected();
    }
}
