/*
 * Shows media items as a grid of rounded thumbnails, loaded by Glide from each item's file path. A
 * check mark and an overlay are shown only for items whose selected flag is set. Taps on the
 * thumbnail and on the check mark both report the bound position to the same ImageSelectListener.
 * The marks change only when a row is rebound, since visibility is set solely during binding.
 */
package app.photoedit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.seltenex.vombo.R;

import app.model2.MediaItem;

import java.io.File;
import java.util.ArrayList;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public ImageSelectListener listener;
    public ArrayList<MediaItem> items;

    public interface ImageSelectListener {
        void onImageSelected(int position);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkMark;
        public RoundedImageView overlay;
        public RoundedImageView thumbnail;

        public ImageViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            checkMark =  view.findViewById(R.id.iv_checked);
            overlay = view.findViewById(R.id.view);
        }
    }

    public ImageGridAdapter(ArrayList<MediaItem> items, Activity activity, ImageSelectListener listener) {
        this.items = items;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(activity);
        // The path is wrapped in a File so Glide loads the image from local storage.
        File file = new File(items.get(position).path);
        requestManager.asDrawable().load(file).into(holder.thumbnail);
        holder.thumbnail.setOnClickListener(new ImageClickListener(this, position));
        holder.checkMark.setOnClickListener(new ImageCheckClickListener(this, position));
        // Both branches set visibility explicitly because holders are reused; a holder recycled
        // from a selected item would otherwise keep showing its mark.
        if (items.get(position).selected) {
            holder.checkMark.setVisibility(View.VISIBLE);
            holder.overlay.setVisibility(View.VISIBLE);
        }

        else {
            holder.checkMark.setVisibility(View.GONE);
            holder.overlay.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the card gets the grid's layout
        // params while RecyclerView adds the view itself.
        return new ImageViewHolder(LayoutInflater.from(activity).inflate(R.layout.tt_mbitt_magic_item_image_card, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
