/*
 * Shows the selected image paths or URLs as thumbnails in a RecyclerView, loading each one with
 * Glide into the row's image view. The adapter keeps the caller's list and only reads it. Rows
 * come from one layout, using the inflater fetched in the constructor, and all rows share view
 * type 0 with no stable ids. Tapping a row only writes the row's bound position to the debug log.
 */
package app.magic.music;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

import java.util.ArrayList;

public class SelectedPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public ArrayList<String> items;
    public LayoutInflater inflater = null;

    public class SelectedPhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;

        public SelectedPhotoViewHolder(View itemView) {
            super(itemView);
            this.thumb = (ImageView) itemView.findViewById(R.id.imgThumbs);
        }
    }

    public interface SelectedPhotoListener {
    }

    public SelectedPhotoAdapter(Activity a, ArrayList<String> paths, SelectedPhotoListener listener) {
        this.activity = a;
        this.items = paths;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) a.getSystemService("layout_inflater");
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Both overrides defer to RecyclerView.Adapter, giving NO_ID and view type 0 for every row.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SelectedPhotoViewHolder h = (SelectedPhotoViewHolder) holder;
        // Glide.with(activity) ties the image load to the activity's lifecycle.
        com.bumptech.glide.Glide.with(this.activity).load(this.items.get(position)).into(h.thumb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the position captured at bind time, not the row's current adapter position.
                Log.d("helloooo", String.valueOf(position));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPhotoViewHolder(this.inflater.inflate(R.layout.tt_mbitt_actmagiitem_selected_photo, parent, false));
    }
}
