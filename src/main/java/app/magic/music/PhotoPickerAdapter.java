/*
 * Shows a list of image paths or URLs as thumbnails in a RecyclerView, loading each one with
 * Glide. A tap on a row's delete icon is reported to the PhotoClickListener with that row's
 * position. The adapter keeps the caller's list and only reads it: it never removes an item
 * itself. Rows are inflated from one layout with the inflater fetched in the constructor.
 */
package app.magic.music;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

import java.util.ArrayList;

public class PhotoPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public ArrayList<String> items;
    public LayoutInflater inflater = null;
    public PhotoClickListener listener;

    public PhotoPickerAdapter(Activity a, ArrayList<String> paths, PhotoClickListener listener) {
        this.activity = a;
        this.items = paths;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) a.getSystemService("layout_inflater");
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Both overrides defer to RecyclerView.Adapter, so every row reports NO_ID and view type 0.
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
        PhotoViewHolder h = (PhotoViewHolder) holder;
        // Glide.with(activity) ties the image load to the activity's lifecycle.
        com.bumptech.glide.Glide.with(this.activity).load(this.items.get(position)).into(h.thumb);
        h.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time. After items change without a rebind,
                // this index can point at a different entry.
                listener.onPhotoClick(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(this.inflater.inflate(R.layout.tt_mbitt_actitem_choose_photo, parent, false));
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteButton;
        public ImageView thumb;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.thumb = (ImageView) itemView.findViewById(R.id.imgThumbs);
            this.deleteButton = (ImageView) itemView.findViewById(R.id.imgDeletePics);
        }
    }

    public interface PhotoClickListener {
        void onPhotoClick(int i);
    }
}
