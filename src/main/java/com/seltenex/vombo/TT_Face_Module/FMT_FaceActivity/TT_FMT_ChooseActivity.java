/*
 * Records VideoFileInfo.filePath and fileName as the theme archive and theme name, lists the image
 * files of the media store as a thumbnail grid, and starts a LoadFaceTask for the tapped path. The
 * grid, its adapter and the click listener share the one photoPaths list filled in onCreate.
 * LoadFaceTask shows a non-cancelable progress dialog and checks off the main thread that the
 * file's header decodes. Only after that does it set VideoFileInfo.defaultImage and hand the
 * bitmap load to Glide and ChooseStorageTarget. Every failure ends with the dialog dismissed and a
 * toast, leaving the user on the grid to choose again.
 */
package com.seltenex.vombo.TT_Face_Module.FMT_FaceActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.seltenex.vombo.R;

import app.favorite.data.VideoFileInfo;
import app.favorite.ui.ChooseStorageTarget;
import app.video.list.adapter.ThumbnailGridAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Opened after a theme download: keeps the downloaded zip as the theme to render and lists the
 * photos on the device. The photo tapped is loaded and handed to the face cut screen.
 */
public class TT_FMT_ChooseActivity extends Activity {

    public GridView photoGrid;
    public TextView noPhotosText;
    /**
     * Replaced by the result of loadPhotoPaths in onCreate; the adapter and the click listener use
     * that same list, so grid position i is photoPaths.get(i).
     */
    public ArrayList<String> photoPaths = new ArrayList<>();
    public ThumbnailGridAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        // layoutInDisplayCutoutMode exists only from API level 28, hence the version check around
        // it.
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().setFlags(512, 512);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = 1;
        }
        setContentView(R.layout.tt_mbitt_com_edit_activity_choose);

        // The zip just downloaded is the theme the create screen extracts; its name is the
        // folder the archive unpacks to.
        VideoFileInfo.themeArchivePath = VideoFileInfo.filePath;
        VideoFileInfo.themeName = VideoFileInfo.fileName;

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        photoGrid = findViewById(R.id.gridPhotos);
        noPhotosText = findViewById(R.id.txtNoPhotos);

        photoPaths = loadPhotoPaths();
        // Three square thumbnails per row on a 1080x1920 screen.
        adapter = new ThumbnailGridAdapter(this, photoPaths, 340, 340, 0);
        photoGrid.setAdapter(adapter);
        // An empty list, whether the store has no images or the query threw, leaves the grid empty
        // and shows the no-photos text instead.
        noPhotosText.setVisibility(photoPaths.isEmpty() ? View.VISIBLE : View.GONE);

        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap starts its own task; the non-cancelable dialog shown in onPreExecute
                // blocks further taps until the result is handled.
                new LoadFaceTask(TT_FMT_ChooseActivity.this, photoPaths.get(position)).execute();
            }
        });
    }

    /**
     * Paths of the photos in the device's media store, newest first.
     */
    public ArrayList<String> loadPhotoPaths() {
        ArrayList<String> paths = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            // Only the DATA column (a file path) is requested, newest DATE_ADDED first; rows with
            // a null path or a file that no longer exists are skipped, so a deleted photo still
            // listed in the store never reaches the grid.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(column);
                    if (path != null && new File(path).exists()) {
                        paths.add(path);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing storage permission, is only logged, and the paths
            // gathered up to that point are returned, possibly none.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Applied again on every resume, not only at creation; the try keeps a failure here
            // from stopping the screen.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Checks that the chosen photo can be decoded, then loads it with Glide into a
     * ChooseStorageTarget, which closes progressDialog and opens the face cut screen from
     * activity.
     */
    public static class LoadFaceTask extends AsyncTask<Void, Void, Boolean> {
        public Activity activity;
        public ProgressDialog progressDialog;
        public String photoPath;

        public LoadFaceTask(Activity activity, String photoPath) {
            this.activity = activity;
            this.photoPath = photoPath;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            // A null or missing path fails at once, before any decoding.
            if (photoPath == null || !new File(photoPath).exists()) {
                return false;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds only the header is read and no pixels are allocated;
            // outWidth and outHeight stay non-positive when the file is not a decodable image. A
            // 4000x3000 JPEG gives 4000 and 3000, so the result is true.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPath, options);
            return options.outWidth > 0 && options.outHeight > 0;
        }

        @Override
        public void onPostExecute(Boolean decodable) {
            super.onPostExecute(decodable);
            // If the screen is closing, only the dialog is dismissed: no toast and no Glide load
            // are started for an activity that is going away.
            if (activity.isFinishing()) {
                progressDialog.dismiss();
                return;
            }
            if (!decodable) {
                progressDialog.dismiss();
                Toast.makeText(activity, "Can't use this photo, Please choose another", Toast.LENGTH_SHORT).show();
                return;
            }
            // The face cut screen shows this photo to be placed in the frame.
            VideoFileInfo.defaultImage = photoPath;
            // A readable header doesn't guarantee a full decode, so a Glide failure is handled
            // once more in onLoadFailed.
            Glide.with(activity).asBitmap().load(photoPath)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            progressDialog.dismiss();
                            Toast.makeText(activity, "Can't use this photo, Please choose another", Toast.LENGTH_SHORT).show();
                            // Returning false lets Glide pass the failure on to
                            // ChooseStorageTarget too.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets the bitmap reach ChooseStorageTarget, which
                            // dismisses the dialog and opens the next screen.
                            return false;
                        }
                    })
                    .into(new ChooseStorageTarget(this));
        }
    }
}
