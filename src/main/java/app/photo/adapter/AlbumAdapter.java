/*
 * Shows one row per image folder held in the application singleton, using each folder's first
 * image as its cover and a check icon on the selected row. Construction copies the folder names
 * and makes the first one the current folder, matching selectedIndex 0. A tap moves the check,
 * sets the current folder in the shared state, updates static views on the photo selection screen
 * and passes the cover image to the optional listener.
 */
package app.photo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.video.model.ImageData;

import com.makeramen.roundedimageview.RoundedImageView;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;
import com.seltenex.vombo.TT_BMTActivity.TTBMT_SelectPhotosActivity;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public TT_BMLFWT_MyApplication appState = TT_BMLFWT_MyApplication.instance;
    /**
     * Folder names in the key iteration order of getFolders(); stays empty when there are no
     * folders, so getItemCount() returns 0.
     */
    public ArrayList<String> albumNames = new ArrayList<>();
    public LayoutInflater inflater;
    public OnItemClickListener onAlbumSelectedListener;
    /**
     * Row that shows the check icon; the click handler sets it to the tapped position.
     */
    public int selectedIndex = 0;

    public AlbumAdapter(Activity activity) {
        if (!appState.getFolders().isEmpty()) {
            albumNames = new ArrayList<>(appState.getFolders().keySet());
        }
        // Keeps the shared current folder in step with selectedIndex 0 before any row is tapped.
        if (albumNames.size() > 0) {
            appState.setCurrentFolder(albumNames.get(0));
        }
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String folder = albumNames.get(position);
        // Requires every listed folder to hold at least one image, since get(0) on an empty list
        // throws.
        final ImageData cover = (ImageData) appState.getImagesIn(folder).get(0);
        AlbumViewHolder holder1 = (AlbumViewHolder) holder;
        holder1.titleText.setSelected(true);
        holder1.titleText.setText(cover.folderName);
        com.bumptech.glide.Glide.with(appState).load(cover.imagePath).into(holder1.thumb);
        // Both branches are needed because holders are recycled: a reused row that once showed the
        // check must hide it.
        if (selectedIndex == position) {
            holder1.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder1.checkIcon.setVisibility(View.INVISIBLE);
        }

        holder1.selectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TTBMT_SelectPhotosActivity.folderIcon.setImageDrawable(activity.getDrawable(R.drawable.img_image));
                TTBMT_SelectPhotosActivity.downIcon.setVisibility(View.VISIBLE);

                TTBMT_SelectPhotosActivity.folderLeftList.setVisibility(View.GONE);
                TTBMT_SelectPhotosActivity.folderRightList.setVisibility(View.VISIBLE);
                TTBMT_SelectPhotosActivity.categoryTitle.setText(cover.folderName);


                // The full refresh rebinds every row so the previously checked row hides its icon;
                // position is the bound index captured by this listener.
                selectedIndex = position;
                notifyDataSetChanged();
                appState.setCurrentFolder(folder);
                if (onAlbumSelectedListener != null) {
                    onAlbumSelectedListener.onItemClick(view, cover);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumNames.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(this, inflater.inflate(R.layout.tt_mbitt_magic_choose_photo_bg2, parent, false));
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkIcon;
        public RoundedImageView thumb;
        public TextView titleText;
        public View selectionView;


        public AlbumViewHolder(AlbumAdapter adapter, View view) {
            super(view);

            thumb = view.findViewById(R.id.imgselect);
            checkIcon = view.findViewById(R.id.imgCheck);
            titleText = view.findViewById(R.id.txtALbum);
            selectionView = view.findViewById(R.id.mView1);
        }
    }
}
