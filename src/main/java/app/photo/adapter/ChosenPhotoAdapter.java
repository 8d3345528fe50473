/*
 * Lists the images of the shared current folder and sends a tapped image to a crop screen, then
 * writes the cropped file back into that image. A tap stores the row index and view in
 * pendingPosition and pendingView and starts the crop activity with request code 300. When
 * onActivityResult is handed the matching result, it reads the cropped path, has it scanned into
 * the media store, replaces the image's path, saves it via updatePhoto and reports it to the
 * listener.
 */
package app.photo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.magic.AppUtils;
import app.video.model.ImageData;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;
import com.seltenex.vombo.TT_BMTActivity.TTBMT_SelectPhotosActivity;
import com.seltenex.vombo.TT_BMTActivity.TT_BMT_MakerActivity;
import com.seltenex.vombo.TT_BMT_crop.TT_ActivityCrop;

import java.io.File;

public class ChosenPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public TT_BMLFWT_MyApplication appState = TT_BMLFWT_MyApplication.instance;
    public Activity activity;
    public LayoutInflater inflater;
    public OnItemClickListener onItemClickListener;
    public int pendingPosition;
    public View pendingView;


    public ChosenPhotoAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    /**
     * Not an override: RecyclerView never calls it, so it runs only when a caller forwards an
     * activity result. It acts only on RESULT_OK (-1) with request code 300, the code the tap
     * handler uses.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("PhotosRightAdapter", "onActivityResult");
        if (resultCode == -1 && requestCode == 300) {
            Uri resultUri = Uri.parse(data.getStringExtra("cropUrl"));
            if (resultUri != null) {
                String path = resultUri.getPath();
                AppUtils.scanMediaFile(activity, new File(path));
                // pendingPosition indexes whichever folder is current when the result arrives, so
                // the current folder must stay unchanged while cropping.
                int i = pendingPosition;
                ImageData photo = (ImageData) appState.getImagesIn(appState.getCurrentFolder()).get(i);
                photo.imagePath = path;
                appState.updatePhoto(photo);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(pendingView, photo);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ImageData photo = (ImageData) appState.getImagesIn(appState.getCurrentFolder()).get(position);
        final ChosenPhotoViewHolder holder1 = (ChosenPhotoViewHolder) holder;
        holder1.countText.setSelected(true);
        // A count of 0 shows blank text instead of 0.
        holder1.countText.setText(photo.imageCount == 0 ? "" : String.valueOf(photo.imageCount));
        com.bumptech.glide.Glide.with(appState.getApplicationContext()).load(photo.imagePath).into(holder1.photoImage);
        // Binding row 0 copies its folder name into the screen's title.
        if (position == 0) {
            TTBMT_SelectPhotosActivity.categoryTitle.setText(photo.folderName);
        }

        holder1.selectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((ChosenPhotoViewHolder) holder).photoImage.getDrawable() == null) {
                    Toast.makeText(appState, "Image currpted or not support.", Toast.LENGTH_LONG).show();
                }
                // Stops when the number of chosen photos already equals getPhotoCount(), the same
                // slot count the picker uses.
                if (appState.getPhotoCount() == appState.getPhotos().size()) {
                    Toast toast = Toast.makeText(appState, "No More Photos Select", Toast.LENGTH_SHORT);
                    toast.setGravity(81, 0, 200);
                    toast.show();
                    return;
                }
                pendingPosition = position;
                pendingView = view;
                Uri uri = Uri.parse(photo.imagePath);
                // Records how many photos were chosen before the crop starts.
                TT_BMT_MakerActivity.pendingCount = appState.getPhotos().size();
                Intent intent = new Intent(activity, TT_ActivityCrop.class);
                intent.putExtra("mUrl", uri);
                activity.startActivityForResult(intent, 300);
            }
        });
    }

    @Override
    public int getItemCount() {
        return appState.getImagesIn(appState.getCurrentFolder()).size();
    }

    /**
     * Returns the default id from RecyclerView.Adapter, which is RecyclerView.NO_ID.
     */
    @Override
    public long getItemId(int id) {
        return super.getItemId(id);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChosenPhotoViewHolder(this, inflater.inflate(R.layout.tt_mbitt_magic_choose_photo_bg, parent, false));
    }
}
