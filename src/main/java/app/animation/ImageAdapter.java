/*
 * Shows image thumbnails in a RecyclerView, one per PhotoPreviewView in the given list. An entry
 * whose current image is the empty string shows a dashed placeholder with a plus icon; any other
 * entry is loaded with Glide and center-cropped. The row at selectedPosition shows an overlay.
 * Tapping a row passes its view and position to the listener, which the click handler casts to
 * TT_EditImageView.ImageSelectCallback. The list is held by reference, not copied.
 */
package app.animation;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.view.image.PhotoPreviewView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Cover_Grid.vistories.view.TT_EditImageView;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<PhotoPreviewView> images;
    public SelectCallback listener;
    /**
     * -1 means no row is selected. The overlay only follows a new value when rows are bound again.
     */
    public int selectedPosition = -1;

    public class ClickListener implements View.OnClickListener {
        public final PhotoPreviewView item;
        public final int position;

        public ClickListener(PhotoPreviewView photoPreviewView, int position) {
            this.item = photoPreviewView;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The listener is read at click time, and null makes taps do nothing. Any other
            // listener must be a TT_EditImageView.ImageSelectCallback, or the cast throws.
            SelectCallback selectionCallback = listener;

            if (selectionCallback != null) {
                ((TT_EditImageView.ImageSelectCallback) selectionCallback).onItemSelected(this.item, this.position);
            }
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout clickArea;
        public ImageView thumb;
        public View selectedOverlay;

        public ImageViewHolder(View view) {
            super(view);
            this.thumb = (ImageView) view.findViewById(R.id.thumb);
            this.selectedOverlay = view.findViewById(R.id.selected);
            this.clickArea = (RelativeLayout) view.findViewById(R.id.clickevent);
        }
    }

    public interface SelectCallback {
        void onItemSelected(PhotoPreviewView view, int index);
    }

    public ImageAdapter(Context context, ArrayList<PhotoPreviewView> images, SelectCallback listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
        PhotoPreviewView photoPreviewView = this.images.get(position);

        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(this.images.get(position));
        Log.e("mojooImageViewssa", sb.toString());
        // getCurrentImage must not return null here, since equals is called on its result.
        if (photoPreviewView.getCurrentImage().equals("")) {
            imageViewHolder.thumb.setBackgroundResource(R.drawable.background_radius_dash);
            imageViewHolder.thumb.setImageResource(R.drawable.ic_plus);
            imageViewHolder.thumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            // Background and scale type are set in both branches because holders are recycled, so
            // a former placeholder row would otherwise keep its dashed frame and CENTER_INSIDE.
            imageViewHolder.thumb.setBackgroundColor(0);
            imageViewHolder.thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            com.bumptech.glide.Glide.with(this.context).load(photoPreviewView.getCurrentImage()).into(imageViewHolder.thumb);
            Log.e("mojooImageViewssa", "getcurrant----" + photoPreviewView.getCurrentImage());
        }
        // Set on every bind for the same recycling reason; otherwise a reused holder could carry
        // another row's overlay.
        imageViewHolder.selectedOverlay.setVisibility(this.selectedPosition == position ? View.VISIBLE : View.GONE);
        // A new listener per bind captures this row's item and position.
        imageViewHolder.clickArea.setOnClickListener(new ClickListener(photoPreviewView, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(this.context).inflate(R.layout.tt_item_image_thumb, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        ArrayList<PhotoPreviewView> arrayList = this.images;
        // A null list shows no rows instead of throwing.
        return arrayList != null ? arrayList.size() : 0;
    }
}
