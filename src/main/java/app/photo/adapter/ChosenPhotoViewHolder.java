/*
 * Holds the image, count label and tap target of one row in ChosenPhotoAdapter, looked up once
 * when the row is created so binding can reuse them.
 */
package app.photo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

public class ChosenPhotoViewHolder extends RecyclerView.ViewHolder {

    public ImageView photoImage;
    public TextView countText;
    public View selectionView;


    public ChosenPhotoViewHolder(ChosenPhotoAdapter adapter, View view) {
        super(view);

        photoImage = view.findViewById(R.id.imgselect);
        countText = view.findViewById(R.id.txtALbum);
        selectionView = view.findViewById(R.id.mView1);
    }
}
