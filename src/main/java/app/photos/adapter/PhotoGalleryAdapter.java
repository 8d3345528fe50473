/*
 * Draws the fixed grid of selection slots from the select-photos activity's shared list of chosen
 * paths, numbering slots from 1. Filled slots decode and show the chosen image with a delete
 * button; the rest show a plus sign, and the first empty slot gets the highlighted frame. Deleting
 * removes the file from disk and its entry from the shared list, then asks the activity's shared
 * grid adapter to redraw.
 */
package app.photos.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;
import com.seltenex.vombo.TT_MagicEffect_Module.selectsong.TT_MMT_SelectPhotosActivity;

import app.photo.adapter.OnItemClickListener;

import java.io.File;

public class PhotoGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public LayoutInflater inflater;
    public Activity activity;

    /**
     * When true, every slot is treated as a filled photo slot in getItemViewType, so binding reads
     * a path for each position.
     */
    public boolean allowAddMore = false;
    /**
     * One-based number of the most recently bound slot; it is overwritten on every bind, so it
     * only holds the shown number during onBindViewHolder.
     */
    public int position = 1;

    public PhotoGalleryAdapter(Activity activity, int i) {

        this.activity = activity;
        TT_BMLFWT_MyApplication app = TT_BMLFWT_MyApplication.instance;
        inflater = LayoutInflater.from(activity);
    }

    public void setSelectionListener(final OnItemClickListener listener) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.tt_mbitt_yl_magimagic_gallery_photo_item, parent, false);
        return new PhotoViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder c0Holder, int position) {
        this.position = position + 1;
        PhotoViewHolder holder = (PhotoViewHolder) c0Holder;


        holder.numberText.setText("" + this.position);
        // Highlights the slot right after the last chosen photo: with 2 paths chosen, position 2
        // (shown as 3) gets btn_gallery2 and all others get btn_gallery1.
        if (TT_MMT_SelectPhotosActivity.selectedPaths.size() == position) {
            Log.d("Hello123", "in--");
            holder.selectThumb.setImageResource(R.drawable.btn_gallery2);
        } else {
            Log.d("Hello123", "out--");
            holder.selectThumb.setImageResource(R.drawable.btn_gallery1);
        }

        if (getItemViewType(position) == 1) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.plusLayout.setVisibility(View.VISIBLE);
        } else {

            holder.rootView.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.plusLayout.setVisibility(View.GONE);
            String path = TT_MMT_SelectPhotosActivity.selectedPaths.get(position).toString();
            // Decodes the whole file with default options on every bind.
            Bitmap bitmap = BitmapFactory.decodeFile(path, new BitmapFactory.Options());

            holder.thumbImage.setImageBitmap(bitmap);
            // In preview mode the delete button is hidden while 3 or fewer photos are chosen, so
            // the selection can't be shrunk from this button there.
            if (TT_MMT_SelectPhotosActivity.selectedPaths.size() <= 3 && TT_MMT_SelectPhotosActivity.fromPreview) {
                holder.deleteButton.setVisibility(View.GONE);
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    TT_MMT_SelectPhotosActivity.overlayView.setVisibility(View.GONE);
                    File file = new File(path);
                    // The list entry is removed only when the file is still on disk; the scan
                    // afterwards lets the media store drop the deleted file.
                    if (file.exists()) {
                        file.delete();
                        TT_MMT_SelectPhotosActivity.selectedPaths.remove(position);
                        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                    }

                    TT_MMT_SelectPhotosActivity.photoGridAdapter.notifyDataSetChanged();

                }
            });


        }
    }


    // Type 1 is an empty slot showing the plus sign
    @Override
    public int getItemViewType(int position) {
        if (allowAddMore || position < TT_MMT_SelectPhotosActivity.selectedPaths.size()) {
            return 0;
        }
        return 1;
    }


    // The grid always shows as many slots as the selection limit
    @Override
    public int getItemCount() {
        TT_MMT_SelectPhotosActivity.selectedPaths.size();
        return TT_MMT_SelectPhotosActivity.limitNumber;
    }
}
