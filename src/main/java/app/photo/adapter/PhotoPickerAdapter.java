/*
 * Shows a fixed row of getPhotoCount() numbered slots for the photos chosen so far in the shared
 * application state. Slots below the chosen count are filled (view type 0) with the decoded image
 * and a delete button; the rest are empty (type 1) and show a plus layout. Deleting removes the
 * photo from the shared list, refreshes every slot and reports the photo to the listener.
 */
package app.photo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.video.model.ImageData;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;
import com.seltenex.vombo.TT_BMTActivity.TTBMT_SelectPhotosActivity;

import java.util.ArrayList;

public class PhotoPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public TT_BMLFWT_MyApplication appState;
    public LayoutInflater inflater;
    public OnItemClickListener onItemClickListener;
    /**
     * Every bind overwrites it with one past the bound index, so it holds the 1-based number of
     * the last bound slot.
     */
    public int position = 1;
    public boolean selectionEnabled;

    public PhotoPickerAdapter(Activity activity2) {
        activity = activity2;
        appState = TT_BMLFWT_MyApplication.instance;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position1) {
        position = position1 + 1;
        final SelectedPhotoViewHolder holder1 = (SelectedPhotoViewHolder) holder;
        holder1.numberText.setText("" + (position1 + 1));

        Log.d("Hello123", "size--" + appState.getPhotos().size());

        // Example: with 3 chosen photos and 5 slots, slot 3 gets the btn_gallery2 image and slots
        // 0 to 2 and 4 get btn_gallery1, marking the next slot to fill.
        if (appState.getPhotos().size() == position1){
            Log.d("Hello123", "in--");

            holder1.selectThumb.setImageResource(R.drawable.btn_gallery2);
        } else {
            Log.d("Hello123", "out--");

            holder1.selectThumb.setImageResource(R.drawable.btn_gallery1);
        }

        if (getItemViewType(position1) == 1) {
            holder1.deleteImage.setVisibility(View.GONE);
            holder1.plusLayout.setVisibility(View.VISIBLE);
            return;
        }
        holder1.container.setVisibility(View.VISIBLE);
        holder1.deleteImage.setVisibility(View.VISIBLE);
            holder1.plusLayout.setVisibility(View.GONE);

        ArrayList photos = appState.getPhotos();
        // Falls back to an empty ImageData when the index is past the list.
        final ImageData photo = photos.size() <= position1 ? new ImageData() : (ImageData) photos.get(position1);
        Bitmap bitmap = BitmapFactory.decodeFile(photo.imagePath, new BitmapFactory.Options());
        holder1.thumbImage.setImageBitmap(bitmap);
        if (isBelowMinimum()) {
            holder1.deleteImage.setVisibility(View.GONE);
        } else {
            holder1.deleteImage.setVisibility(View.VISIBLE);
        }

        holder1.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TTBMT_SelectPhotosActivity.fromPreview) {
                    // In preview mode this keeps the shared selectedIndex at or below the slot
                    // before the removed one: with selectedIndex 4, removing slot 2 gives min(4,
                    // 1) = 1; removing slot 0 gives 0.
                    appState.selectedIndex = Math.min(appState.selectedIndex, Math.max(0, position1 - 1));
                }
                appState.removePhoto(position1);
                // Rebinding every slot gives each delete listener its new index after the list
                // shifts.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, photo);
                }
                if (isBelowMinimum()) {
                    Toast.makeText(activity, "At least 3 images require \nif you want to remove this images than add more images.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        appState.getPhotos();
        return appState.getPhotoCount();
    }

    @Override
    public int getItemViewType(int position1) {
        return position1 < appState.getPhotos().size() ? 0 : 1;
    }

    /**
     * True only in preview mode with 3 or fewer photos; the delete buttons then hide, so a preview
     * keeps at least 3. With 4 photos, deleting one drops the count to 3 and shows the toast.
     */
    public boolean isBelowMinimum() {
        if (appState.getPhotos().size() > 3 || !TTBMT_SelectPhotosActivity.fromPreview) {
            return false;
        }
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPhotoViewHolder(this, inflater.inflate(R.layout.tt_mbitt_magic_gallery_photo_item, parent, false));
    }
}
