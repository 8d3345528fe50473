/*
 * Shows one Pixabay image full screen, with its tags, author and counts, and offers to save it or
 * set it as the wallpaper. The image arrives as JSON in the PIXABAY_IMAGE extra and is decoded
 * once in onCreate into the image field, which both actions read later. Downloading runs
 * DownloadFile, which copies the image's web-format URL into the PixDownload folder as a .png
 * while a progress dialog tracks it. Setting the wallpaper shows a blocking dialog, has Glide
 * fetch the same URL as a Bitmap and hands it to WallpaperManager, then closes the dialog.
 */
package com.seltenex.vombo.TT_Wallpaper_Module.Images;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Wallpaper_Module.Images.models.TT_PixabayImage;
import com.seltenex.vombo.TT_Wallpaper_Module.Images.models.TT_PixabayImageViewModel;

import com.bumptech.glide.request.target.CustomTarget;
import app.magic.AdHelper;
import ui.fullscreen.FullscreenActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class TT_FullImageActivityTT extends FullscreenActivity {

    public TT_PixabayImage image;
    /**
     * Extra key under which the starting activity must put a TT_PixabayImage serialized to JSON.
     */
    public static final String PIXABAY_IMAGE = "PIXABAY_IMAGE";

    public ImageView ivFull;
    public TextView tvTitle,tvUser,tvLike,tvComment,tvFav;
    public ImageView ivBack;
    public TextView tvDownload;
    public WallpaperManager mWallpaperManager;
    public ProgressDialog dialog;
    public TextView tvSetWall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_pixaactivity_full_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // AdHelper is called each time onCreate runs, once for an interstitial and once to load a
        // banner into llAdview.
        AdHelper.showInterstitial();

        dialog = new ProgressDialog(this);
        LinearLayout llAdview = findViewById(R.id.llAdview);
        AdHelper.loadAdaptiveBanner(this, llAdview);
        dialog.setMessage("Set WallPaper, Please wait.....");
        dialog.setIndeterminate(true);
        // Not cancelable, so the wallpaper dialog stays up until onResourceReady dismisses it, on
        // success or after an IOException.
        dialog.setCancelable(false);
        ivFull = findViewById(R.id.ivFull);
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvUser = findViewById(R.id.tvUser);
        tvLike = findViewById(R.id.tvLike);
        tvComment = findViewById(R.id.tvComment);
        tvFav = findViewById(R.id.tvFav);

        Gson gson = new Gson();
        // Gson maps the JSON fields onto TT_PixabayImage; the view model built from it supplies
        // the strings shown below.
        image = gson.fromJson(getIntent().getStringExtra(PIXABAY_IMAGE), TT_PixabayImage.class);
        TT_PixabayImageViewModel TT_PixabayImageViewModel = new TT_PixabayImageViewModel(image);

        // Glide is not started for an activity that is already finishing.
        if (!isFinishing()) {
            Glide.with(this)
                    .load(TT_PixabayImageViewModel.getHighResImageUrl())
                    .thumbnail(Glide.with(this).load(R.drawable.loading))
                    .into(ivFull);
        }
        tvTitle.setText(TT_PixabayImageViewModel.getTags());
        tvUser.setText(TT_PixabayImageViewModel.getUserName());
        tvComment.setText(TT_PixabayImageViewModel.getComments());
        tvLike.setText(TT_PixabayImageViewModel.getLikes());
        tvFav.setText(TT_PixabayImageViewModel.getFavorites());
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvDownload = findViewById(R.id.tvDownload);
        tvSetWall = findViewById(R.id.tvSetWall);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DownloadFile().execute();
            }
        });
        tvSetWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null){
                    dialog.show();
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The wallpaper uses the web-format URL, the same one DownloadFile saves,
                        // not the high-resolution URL shown on screen.
                        final String fullImageUrl = image.getWebformatURL();
                        mWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                        if (!TT_FullImageActivityTT.this.isFinishing()) {
                            Glide.with(TT_FullImageActivityTT.this)
                                    .asBitmap()
                                    .load(fullImageUrl)
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                        }

                                        @Override
                                        public void onResourceReady(
                                                @NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                                            try {
                                                // setBitmap can throw IOException; in that case only
                                                // the dialog is closed and no message is shown.
                                                mWallpaperManager.setBitmap(resource);
                                                // Dismissal is guarded so that an exception there
                                                // cannot skip the success toast.
                                                try {
                                                    dialog.dismiss();
                                                } catch (Exception e) {
                                                }
                                                // The toast is posted through runOnUiThread so it
                                                // runs on the main thread.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(TT_FullImageActivityTT.this,"Set successfully",Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                try {
                                                    dialog.dismiss();
                                                } catch (Exception e1) {
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                }).start();
            }
        });

    }
    /**
     * Takes no parameters, reports progress as a percentage and returns the number of bytes
     * written, or null on any failure.
     */
    public class DownloadFile extends AsyncTask<String, Integer, Long> {
        public String strFolderName;
        /**
         * Each click builds a new task, and with it a new dialog owned by that task.
         */
        public ProgressDialog mProgressDialog = new ProgressDialog(TT_FullImageActivityTT.this);
        @Override
        public Long doInBackground(String... arg0) {
            try {
                URL url = null;
                url = new URL(image.getWebformatURL());
                // This first connection is used only to read the content length; url.openStream
                // below opens a second one for the data.
                URLConnection connection = url.openConnection();
                connection.connect();
                // The file name is the image's tags plus .png, so tags 'sky, cloud' give 'sky,
                // cloud.png'.
                String strFileName = image.getTags()+".png";
                String strFolderName = Environment.getExternalStorageDirectory().getPath() + "/PixDownload/";
                File file = new File(strFolderName);
                int lenghtOfFile = connection.getContentLength();
                if (!file.exists()) {
                    // mkdir creates only the last folder level; its parent is the external storage
                    // root.
                    file.mkdir();
                }
                File outFile = new File(strFolderName + strFileName);
                // Rejects a name that resolves outside the folder: tags of '../x' make the
                // canonical path end in /x.png outside PixDownload, the IOException is caught
                // below and the task returns null. Appending the separator keeps a sibling folder
                // such as PixDownloadX from passing the prefix test.
                if (!outFile.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name");
                }
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(outFile);
                byte[] data = new byte[1024];
                long total = 0;
                int count = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // getContentLength returns -1 when the server sends no length, so progress is
                    // only published for a known length; 512 of 2048 bytes gives 25.
                    if (lenghtOfFile > 0) {
                        int progress = (int)(total *100/lenghtOfFile);
                        publishProgress(progress);
                    }
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                // Bytes copied; any non-null value counts as success in onPostExecute.
                return total;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null result tells onPostExecute that the save failed.
            return null;
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.setMessage("Downloading");
            mProgressDialog.setIndeterminate(false);
            // The bar runs from 0 to 100, matching the percentage computed in doInBackground.
            mProgressDialog.setMax(100);
            // Back can close the dialog, but no cancel listener is set, so the download keeps
            // running.
            mProgressDialog.setCancelable(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            mProgressDialog.show();
        }
        @Override
        public void onProgressUpdate(Integer... values) {
            mProgressDialog.setProgress(values[0]);
            // The dialog closes when progress reaches exactly 100; otherwise onPostExecute closes
            // it.
            if (mProgressDialog.getProgress()==mProgressDialog.getMax()){
                mProgressDialog.dismiss();
                Toast.makeText(TT_FullImageActivityTT.this, "File Downloaded", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void onPostExecute(Long result) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(TT_FullImageActivityTT.this, "Download failed", Toast.LENGTH_SHORT).show();
            } else if (mProgressDialog.getProgress() != mProgressDialog.getMax()) {
                Toast.makeText(TT_FullImageActivityTT.this, "File Downloaded", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
