/*
 * Shows one dot per entry of items, drawing the dot at selectedIndex with the selected image and
 * every other dot with the plain one.
 */
package app.animation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

import java.util.ArrayList;

public class MusicDotAdapter extends RecyclerView.Adapter {

    public ArrayList<String> items;
    /**
     * Read only during bind, so after a change the affected rows update only once they are
     * rebound; it starts at the first dot.
     */
    public int selectedIndex = 0;
    public Context context;

    public MusicDotAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DotViewHolder(LayoutInflater.from(this.context).inflate(R.layout.tt_item_music, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((DotViewHolder) viewHolder).dotImage.setImageResource(selectedIndex == i ? R.drawable.dot_music_select : R.drawable.dot_music);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    public class DotViewHolder extends RecyclerView.ViewHolder {
        public ImageView dotImage;

        public DotViewHolder(View view) {
            super(view);
            this.dotImage = (ImageView) view.findViewById(R.id.dotMusic);
        }
    }
}
