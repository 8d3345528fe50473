/*
 * Lists photo albums, one row per key of the application's album map, each showing the folder name
 * and that folder's first image as cover. Construction snapshots the map's keys and marks the
 * first as the selected folder. Tapping a row swaps the screen from the album list to the photo
 * list, sets the title, stores that folder as selected and then notifies the optional listener.
 * Because the folder is stored before the listener runs, a listener that refreshes
 * RightPhotosAdapter sees the new folder's images.
 */
package app.photos.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;
import com.seltenex.vombo.TT_MagicEffect_Module.selectsong.TT_MMT_SelectPhotosActivity;

import app.magic.AppUtils;
import app.photo.adapter.OnItemClickListener;
import app.video.model.ImageData;

import java.util.ArrayList;

public class LeftPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public OnItemClickListener listener;
    public LayoutInflater inflater;

    /**
     * Snapshot of the album keys copied once in the constructor, so later changes to the album map
     * don't show until a new adapter is built; row position indexes into this list.
     */
    public ArrayList albumKeys = new ArrayList();
    public TT_BMLFWT_MyApplication app;

    public LeftPhotosAdapter(Activity activity) {

        Log.d("jhiu", "magiMagicPhotosLeftAdapter");
        app = TT_BMLFWT_MyApplication.instance;

        // With an empty map the key list stays empty, no folder is selected here, and the adapter
        // shows zero rows.
        if (!app.getAlbumMap().isEmpty()) {
            albumKeys = new ArrayList(app.getAlbumMap().keySet());
            app.setSelectedFolder((String) albumKeys.get(0));
        }

        inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.tt_mbitt_yl_mbit_choose_photo_bg2, parent, false);


        return new AlbumViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder holder1 = (AlbumViewHolder) holder;

        String key = (String) this.albumKeys.get(position);
        // Needs each listed folder to hold at least one image, since element 0 supplies both the
        // cover and the folder name.
        final ImageData model = (ImageData) app.getImagesByFolder(key).get(0);

        holder1.titleText.setSelected(true);
        holder1.titleText.setText(model.folderName);
        AppUtils.applyFont(activity, holder1.titleText);

        com.bumptech.glide.Glide.with(app).load(model.imagePath).into(holder1.coverImage);

        holder1.clickLayout.setOnClickListener(v -> {
            notifyDataSetChanged();
            TT_MMT_SelectPhotosActivity.listIcon.setImageDrawable(activity.getDrawable(R.drawable.img_image));
            TT_MMT_SelectPhotosActivity.downIcon.setVisibility(View.VISIBLE);

            TT_MMT_SelectPhotosActivity.leftFolderList.setVisibility(View.GONE);
            TT_MMT_SelectPhotosActivity.rightFolderList.setVisibility(View.VISIBLE);
            TT_MMT_SelectPhotosActivity.titleLabel.setText(model.folderName);
            app.setSelectedFolder(key);

            if (listener != null) {
                listener.onItemClick(v, model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumKeys.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView coverImage;
        public TextView titleText;
        public RelativeLayout clickLayout;

        public AlbumViewHolder(LeftPhotosAdapter adapter, View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.imgselect);
            clickLayout = itemView.findViewById(R.id.click);
            titleText = itemView.findViewById(R.id.txtALbum);

        }
    }
}
