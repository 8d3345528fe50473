/*
 * Holds one photo row's views for RightPhotosAdapter: the rounded thumbnail, the count label
 * filled from the image's count, and the divider view that receives the tap which opens cropping.
 */
package app.photos.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.seltenex.vombo.R;

public class RightPhotoViewHolder extends RecyclerView.ViewHolder {
    public View dividerView;
    public RoundedImageView thumbImage;
    public TextView countText;

    public RightPhotoViewHolder(RightPhotosAdapter adapter, View itemView) {
        super(itemView);

        thumbImage = itemView.findViewById(R.id.imgselect);
        countText = itemView.findViewById(R.id.txtALbum);
        dividerView = itemView.findViewById(R.id.mView1);
    }
}
