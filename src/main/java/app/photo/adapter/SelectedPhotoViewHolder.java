/*
 * Caches the views of one slot in PhotoPickerAdapter: the whole item view as container, the
 * thumbnail, the delete and slot-marker images, the plus layout for empty slots and the 1-based
 * number label. Lookups happen once at creation so recycled slots rebind without searching the
 * view tree.
 */
package app.photo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.seltenex.vombo.R;

public class SelectedPhotoViewHolder extends RecyclerView.ViewHolder {
    public View container;
    public RoundedImageView thumbImage;
    public ImageView deleteImage,  selectThumb;
    public RelativeLayout plusLayout;
    public TextView numberText;

    public SelectedPhotoViewHolder(PhotoPickerAdapter photoPickerAdapter, View view) {
        super(view);

        container = view;
        thumbImage = view.findViewById(R.id.imgThumbs);
        deleteImage = view.findViewById(R.id.imgDeletePics);
        plusLayout = view.findViewById(R.id.relplus);
        numberText = view.findViewById(R.id.txtNumber);
        selectThumb = view.findViewById(R.id.imgSelectThumb);
    }
}
