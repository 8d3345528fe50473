/*
 * Shows the images of the folder currently selected in the application, read fresh on each count
 * and bind, so it follows whatever folder LeftPhotosAdapter last stored. Tapping a row opens the
 * crop screen with request code 300, unless the selection limit is reached. The host activity must
 * pass its result to handleCropResult, which adds the cropped file's path to the shared selection
 * and redraws the selection grid.
 */
package app.photos.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;
import com.seltenex.vombo.TT_MagicEffect_Module.selectsong.TT_MMT_MagicActivityCrop;
import com.seltenex.vombo.TT_MagicEffect_Module.selectsong.TT_MMT_SelectPhotosActivity;

import app.magic.AppUtils;
import app.photo.adapter.OnItemClickListener;
import app.video.model.ImageData;

import java.io.File;

public class RightPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public Activity activity;
    public LayoutInflater inflater;
    public TT_BMLFWT_MyApplication app;

    public RightPhotosAdapter(Activity activity) {
        app = TT_BMLFWT_MyApplication.instance;
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        Log.d("leftadapter", "leftadapter--");
    }

    public void setSelectionListener( final OnItemClickListener listener) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.tt_mbitt_yl_mbit_choose_photo_bg, parent, false);
        return new RightPhotoViewHolder(this, view);
    }

    /**
     * Row and view of the most recent tap that launched cropping.
     */
    public View clickedView;
    public int clickedPosition;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder c0Holder, int position) {

        final RightPhotoViewHolder holder = (RightPhotoViewHolder) c0Holder;

        final ImageData model = (ImageData) app.getImagesByFolder(app.getSelectedFolder()).get(position);

        holder.countText.setSelected(true);
        // A count of 0 leaves the label blank instead of showing 0.
        holder.countText.setText(model.imageCount == 0 ? "" : String.valueOf(model.imageCount));

        com.bumptech.glide.Glide.with(app.getApplicationContext()).load(model.imagePath).into(holder.thumbImage);

        // Binding the first row also sets the screen title to the folder's name.
        if (position == 0) {
            TT_MMT_SelectPhotosActivity.titleLabel.setText(model.folderName);
        }

        holder.dividerView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // A missing drawable only triggers a warning; the limit check and crop launch
                // still follow.
                if (holder.thumbImage.getDrawable() == null) {
                    Toast.makeText(app, "Image currpted or not support.", Toast.LENGTH_LONG).show();
                }

                // Equality with the limit blocks further picks: with a limit of 5 and 5 paths
                // chosen, a toast appears 200 px above the bottom and no crop starts.
                if (TT_MMT_SelectPhotosActivity.limitNumber == TT_MMT_SelectPhotosActivity.selectedPaths.size()) {
                    Toast toast = Toast.makeText(app, "No More Photos Select", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 200);
                    toast.show();
                } else {
                    clickedPosition = position;
                    clickedView = v;
                    Uri mUri = Uri.parse(model.imagePath);
                    Intent mIntent = new Intent(activity, TT_MMT_MagicActivityCrop.class);
                    // The image path is passed as a parsed Uri under the key mUrl.
                    mIntent.putExtra("mUrl", mUri);
                    activity.startActivityForResult(mIntent, 300);

                }
            }
        });
    }

    /**
     * Acts only on RESULT_OK with request code 300. The crop screen returns its output as a string
     * extra named cropUrl, and the path part of that value becomes the selected file path after a
     * media scan.
     */
    public void handleCropResult(int requestCode, int resultCode, Intent data) {
        Log.d("PhotosRightAdapter", "onActivityResult");

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 300) {

                Uri cropUri = Uri.parse(data.getStringExtra("cropUrl"));
                if (cropUri != null) {
                    String path = cropUri.getPath();
                    AppUtils.scanMediaFile(activity, new File(path));
                    TT_MMT_SelectPhotosActivity.selectedPaths.add(path);
                    Log.d("kpkpkp", path + "///" + TT_MMT_SelectPhotosActivity.selectedPaths.size());
                    TT_MMT_SelectPhotosActivity.photoGridAdapter.notifyDataSetChanged();
                }
            }


        }

    }

    @Override
    public int getItemCount() {
        return app.getImagesByFolder(app.getSelectedFolder()).size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

}
