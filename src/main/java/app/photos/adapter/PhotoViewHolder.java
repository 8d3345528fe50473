/*
 * Holds one grid slot's views, looked up once by id. PhotoGalleryAdapter switches each bind
 * between a filled slot (thumbnail, delete button, number) and an empty one (plus layout).
 */
package app.photos.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

public class PhotoViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbImage, deleteButton;
    public TextView numberText;
    /**
     * Frame drawn with btn_gallery2 on the next empty slot and btn_gallery1 elsewhere.
     */
    public ImageView selectThumb;
    public View rootView;
    public RelativeLayout plusLayout;

    public PhotoViewHolder(final PhotoGalleryAdapter adapter, View itemView) {
        super(itemView);
        rootView = itemView;
        thumbImage = (ImageView) itemView.findViewById(R.id.imgThumbs);
        deleteButton = (ImageView) itemView.findViewById(R.id.imgDeletePics);
        numberText = (TextView) itemView.findViewById(R.id.txtNumber);
        selectThumb = (ImageView) itemView.findViewById(R.id.imgSelectThumb);
        plusLayout = (RelativeLayout) itemView.findViewById(R.id.relplus);
    }
}
