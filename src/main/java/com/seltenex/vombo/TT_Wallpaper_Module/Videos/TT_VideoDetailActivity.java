/*
 * Shows the details of one video passed in as JSON, with a thumbnail, counts, a play button and a
 * download button. onCreate decodes the extra into the image field, and both the play handler and
 * the background download read that field later. Play hands the small video's URL to another app
 * as mp4. Download runs a DownloadFile task that saves that file to a folder on external storage
 * and shows its progress in a dialog.
 */
package com.seltenex.vombo.TT_Wallpaper_Module.Videos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Wallpaper_Module.Videos.model.TT_VideoDetail;

import com.bumptech.glide.Glide;
import app.magic.AdHelper;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class TT_VideoDetailActivity extends AppCompatActivity {
    /**
     * Intent extra key; the starting intent must carry a TT_VideoDetail serialized as JSON under
     * it.
     */
    public static final String         PIXABAY_VIDEO = "PIXABAY_VIDEO";
    public              ImageView      ivBack, icon_play;
    public ImageView      ivFull;
    public TT_VideoDetail image;
    public TextView       tvTitle, tvUser, tvLike, tvViews;
    public TextView       btnDownload, tvDownload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_pixaactivity_video_detail);
        // Hides the status bar so the detail screen fills the display.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        AdHelper.showInterstitial();
        AdHelper.loadAdaptiveBanner(this, (LinearLayout) findViewById(R.id.llAdview));

        ivFull = findViewById(R.id.ivFull);
        ivBack = findViewById(R.id.ivBack);
        icon_play = findViewById(R.id.icon_play);
        tvTitle = findViewById(R.id.tvTitle);
        tvUser = findViewById(R.id.tvUser);
        tvLike = findViewById(R.id.tvLike);
        tvViews = findViewById(R.id.tvViews);
        btnDownload = findViewById(R.id.btnDownload);
        tvDownload = findViewById(R.id.tvDownload);

        String json = getIntent().getStringExtra(PIXABAY_VIDEO);
        // Decoded once here and kept in image, which the play handler and the download task read
        // later.
        image = new Gson().fromJson(json, TT_VideoDetail.class);

        // Thumbnail URL built from the video's thumb id with a fixed 640x360 jpg suffix.
        String images = "https://i.vimeocdn.com/video/" + image.getThumb() + "_640x360.jpg";

        if (!isFinishing()) {
            Glide.with(this).load(images).thumbnail(
                    Glide.with(this).load(Integer.valueOf(R.drawable.loading))).into(ivFull);
        }
        // Final alias so the anonymous click listeners below can capture it.
        final TT_VideoDetail viewModel = image;

        tvTitle.setText(viewModel.getTags());
        // String.valueOf turns each value into text whatever its type, and a null value into the
        // text null.
        tvUser.setText(String.valueOf(viewModel.getUser()));
        tvDownload.setText(String.valueOf(viewModel.getDownloads()));
        tvLike.setText(String.valueOf(viewModel.getLikes()));
        tvViews.setText(String.valueOf(viewModel.getViews()));

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a fresh task, because an AsyncTask instance can run only once.
                new DownloadFile().execute();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        icon_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(viewModel.getVideosModel().getSmallItems().getvideoPath()));

                // setDataAndType sets both together; a separate setType call would clear the data
                // URI set in the constructor.
                intent.setDataAndType(Uri.parse(viewModel.getVideosModel().getSmallItems().getvideoPath()), "video/mp4");

                startActivity(intent);
            }
        });
    }

    /**
     * Downloads the small video file in the background. The dialog created in the constructor is
     * shown before the work starts and is advanced through publishProgress.
     */
    public class DownloadFile extends AsyncTask<String, Integer, Long> {
        public ProgressDialog mProgressDialog;
        public String strFolderName;

        public DownloadFile() {
            mProgressDialog = new ProgressDialog(TT_VideoDetailActivity.this);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.setMessage("Downloading");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            // Horizontal bar from 0 to 100, matching the percentages published during the copy;
            // the user may dismiss it.
            mProgressDialog.setCancelable(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.show();
        }

        @Override
        public Long doInBackground(String... Url) {
            // Set only once a new file is about to be written, so a failure deletes that file and
            // never an earlier complete download.
            File partial = null;
            try {
                String uri = TT_VideoDetailActivity.this.image.getVideosModel().getSmallItems().getvideoPath();
                URL url = new URL(uri);
                // This first connection supplies only the content length; the bytes are read
                // through a second stream opened on the same URL further down.
                URLConnection conexion = url.openConnection();
                conexion.connect();

                String fileName = TT_VideoDetailActivity.this.image.getThumb() + ".mp4";
                // This is -1 when the server sends no length, which turns off the percent updates
                // below.
                int lenghtOfFile = conexion.getContentLength();


                // Fixed folder under the external storage root; mkdir creates only this last
                // folder, so its parent must already exist.
                strFolderName = Environment.getExternalStorageDirectory() + "/PixDownload/";
                File f = new File(strFolderName);
                if (!f.exists()) {
                    f.mkdir();
                }


                File fileTemp = new File(strFolderName + fileName);
                // The name comes only from the thumb id, so any existing file with that name
                // counts as already downloaded and is not fetched again.
                if (!fileTemp.exists()) {
                    partial = fileTemp;
                    InputStream input = new BufferedInputStream(url.openStream());

                    OutputStream output = new FileOutputStream(strFolderName + fileName);

                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;

                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Percent of bytes read so far, for a known length; for example, 512000 of
                        // 1024000 bytes gives 50.
                        if (lenghtOfFile > 0) {
                            publishProgress((int) (total * 100 / lenghtOfFile));
                        }
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();
                    // With no length from the server no progress reached 100, so 100 is published
                    // now.
                    if (lenghtOfFile <= 0) {
                        publishProgress(100);
                    }
                } else {
                    // The toast and the dialog must be touched on the UI thread, so this path
                    // posts its work there. No progress is published here, so the success toast
                    // does not show.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TT_VideoDetailActivity.this, "Already Downloaded", Toast.LENGTH_SHORT).show();
                            mProgressDialog.dismiss();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Removes the half-written file so a retry is not taken as already downloaded.
                if (partial != null) {
                    partial.delete();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                        Toast.makeText(TT_VideoDetailActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }


        @Override
        public void onProgressUpdate(Integer... values) {
            mProgressDialog.setProgress(values[0]);

            // Reaching the maximum of 100 marks completion. With a known length, 100 comes only
            // once every byte is read, since 1023999 of 1024000 bytes truncates to 99. With an
            // unknown length, 100 is published once the copy finishes.
            if (mProgressDialog.getProgress() == mProgressDialog.getMax()) {
                mProgressDialog.dismiss();

                Toast.makeText(TT_VideoDetailActivity.this, "Video downloaded successfully", Toast.LENGTH_SHORT).show();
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
