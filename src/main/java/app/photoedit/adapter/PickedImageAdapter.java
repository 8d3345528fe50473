/*
 * Shows the images already picked as a strip of thumbnails, each with a cancel icon. Binding loads
 * the item's file path with Glide and attaches a PickedImageClickListener, which reports the bound
 * position for removal through PickedImageListener. Item ids are the positions themselves. The
 * view type is 0 for every real position, so only one kind of holder is created.
 */
package app.photoedit.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class PickedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * The file of the row bound most recently; one field is shared by all rows and overwritten on
     * each bind.
     */
    public File cacheFile;
    public ArrayList<MediaItem> items;
    public PickedImageListener listener;

    public class PickedViewHolder extends RecyclerView.ViewHolder {
        public ImageView cancel;
        public RoundedImageView thumbnail;

        public PickedViewHolder(View view) {
            super(view);
            cancel = view.findViewById(R.id.iv_cancel);
            thumbnail = view.findViewById(R.id.thumbnail);
        }
    }

    public PickedImageAdapter(ArrayList<MediaItem> items, Context context, PickedImageListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        PickedViewHolder holder=(PickedViewHolder) viewHolder;
        // Exceptions from a bad position or a failed load are caught and printed; a reused holder
        // then keeps its earlier image and listener.
        try {
            cacheFile = new File(items.get(position).path);
            com.bumptech.glide.Glide.with(context).load(cacheFile).into(holder.thumbnail);
            try {
                 holder.cancel.setOnClickListener(new PickedImageClickListener(this, position));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PickedViewHolder(LayoutInflater.from(this.context).inflate(R.layout.tt_mbitt_magic_item_picked_image_card, viewGroup, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the size map to 0; since getItemCount equals the size, RecyclerView
        // never asks for a position that yields 1.
        return position< this.items.size() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the slot rather than the image; after a removal
        // every later image's id drops by one.
        return (long) position;
    }

    public interface PickedImageListener {
        void onImageRemoved(int index);
    }
}
