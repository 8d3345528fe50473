/*
 * Drives an icon-file download from an XML layout. onCreate normalises the screen size into static
 * fields, loads a banner ad and wires the views. It shows the effect icon both in a rounded image
 * and as the image of a square progress bar, loading it from a local file or from a server URL.
 * onCreate then ends with startDownload, which builds a DownloadTask around the square progress
 * bar and progress text and executes it. The back button, back key and onDestroy consult
 * downloadTask.finished, and the cancel dialog's confirm button cancels the task and closes the
 * activity.
 */
package com.seltenex.vombo.TT_MagicEffect_Module;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import app.magic.AdHelper;
import app.magic.core.effect.EffectBaseActivity;
import com.magic.app.effect.download.DownloadTask;
import media.effect.MediaPaths;
import media.effect.MediaUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_MagicEffect_Module.MMT_squareprogress.TT_MMT_SquareProgressBar;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class TT_MMT_DownloadIpFileActivityTT extends EffectBaseActivity {
    public ImageView backButton;
    public DownloadTask downloadTask;
    public RoundedImageView themeImage;
    /**
     * startDownload resets this bar to 0 of 100, but it is not passed to DownloadTask; the square
     * bar is.
     */
    public ProgressBar progressBar;
    public TextView progressText;
    public String videoUrl;
    /**
     * It receives the icon bitmap here and is handed to DownloadTask together with progressText.
     */
    public TT_MMT_SquareProgressBar squareProgressBar;

    /**
     * Static, so every instance shares it; onCreate writes the portrait-normalised size and
     * showCancelDialog sizes the dialog from the width.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;


    @Override
    public void onBackPressed() {
        // super is never called, so the back key only opens the prompt while the task is
        // unfinished and is otherwise ignored.
        if (!downloadTask.finished) {
            showCancelDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.setStatusBarColor(Color.parseColor("#ffffff"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.tt_mbitt_actmagic_download_ipfile);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The banner is placed in the llBanner container, so the layout must have that id as a
        // LinearLayout.
        AdHelper.loadAdaptiveBanner(this, (LinearLayout) findViewById(R.id.llBanner));

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // If the display reports landscape, the values are swapped so the width is the shorter
        // side, for example 1920x1080 becomes width 1080, height 1920.
        if (screenWidth > screenHeight) {
            screenHeight = screenWidth;
            screenWidth = display.getHeight();
        }


        backButton = findViewById(R.id.imgBack);
        TextView tvDes = findViewById(R.id.txt_detail);
        TextView tvResult = findViewById(R.id.txtTitle);

        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_content);

        themeImage = findViewById(R.id.imgTheme);
        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.txtProgress);
        squareProgressBar = (TT_MMT_SquareProgressBar) findViewById(R.id.squareProgressBar);
        // The corner and width settings are interpreted by TT_MMT_SquareProgressBar itself.
        squareProgressBar.setRoundedCorners(true);
        squareProgressBar.setWidth(3);


        // This applies the same rule as the back key: the prompt appears only while the download
        // is unfinished.
        backButton.setOnClickListener(view -> {
            if (!downloadTask.finished) {
                showCancelDialog();
            }
        });

        initViews();


        String iconName = getIntent().getStringExtra("linkicon");
        String sourceName = getIntent().getStringExtra("linkvideo");
        String iconPath = MediaPaths.getSourceEffectSubDir(sourceName) + "/" + iconName;

        // For a server icon, Glide fills themeImage asynchronously. A separate AsyncTask fetches
        // the same URL as a Bitmap for the square bar, because that needs the decoded bitmap, not
        // a view target.
        if (!MediaUtils.fileExists(iconPath)) {
            String imagePath = MediaPaths.buildServerUrl(sourceName, iconName);
            Glide.with((Activity) this).load(imagePath).into(themeImage);

            new AsyncTask() {
                        @Override
                        public Object doInBackground(Object[] param) {
                            Void[] param1 = (Void[]) param;
                            Bitmap bitmap = null;
                            try {
                                // submit().get() blocks until Glide finishes, which is why it runs
                                // in doInBackground rather than on the UI thread.
                                bitmap = (Bitmap) Glide.with(TT_MMT_DownloadIpFileActivityTT.this).asBitmap()
                                        .load(imagePath)
                                        .submit().get();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // On failure or interruption bitmap stays null, and onPostExecute
                            // passes that null to the square bar.
                            return bitmap;
                        }

                        @Override
                        public void onPostExecute(Object param) {
                            Bitmap bitmap = (Bitmap) param;
                            super.onPostExecute(bitmap);
                            // onPostExecute runs on the UI thread, so the bar is updated there and
                            // its progress is reset to 0 after the image changes.
                            squareProgressBar.setImageBitmap(bitmap);
                            squareProgressBar.setProgress(0);
                        }
                    }.execute(new Void[0]);
                } else {
                    // For a local icon, BitmapFactory decodes the file synchronously on the UI
                    // thread and returns null if the file cannot be decoded.
                    Glide.with((Activity) this).load(new File(iconPath)).into(themeImage);
            squareProgressBar.setImageBitmap(BitmapFactory.decodeFile(iconPath));
            squareProgressBar.setProgress((double) 0);

        }

        // startDownload runs last, so the square bar already has its image before the task starts
        // reporting progress.
        startDownload();
    }

    @Override
    public void onDestroy() {
        // An unfinished task is cancelled when the activity is destroyed, so the download does not
        // continue after the screen is gone.
        if (!downloadTask.finished) {
            downloadTask.cancelDownload();
        }
        super.onDestroy();
    }

    /**
     * The raw linkvideo extra is kept in videoUrl and also turned into the download URL. Both are
     * passed to DownloadTask with the square bar and progress text, through which it reports
     * progress.
     */
    public void startDownload() {
        videoUrl = getIntent().getStringExtra("linkvideo");
        String url = MediaPaths.getIpFileUrl(videoUrl);

        progressBar.setMax(100);
        progressBar.setProgress(0);

        downloadTask = new DownloadTask(this, squareProgressBar, progressText, url, videoUrl);
        // execute starts the task; from then on, finished and cancelDownload govern the back and
        // destroy paths.
        downloadTask.execute();
    }

    public void initViews() {
    }

    /**
     * Uses the same geometry as the other download screen: 90% of the width by a third of that, so
     * 1080 gives 972 x 324, with half-width buttons 40% of that height.
     */
    public void showCancelDialog() {
        Dialog registerDialog = new Dialog(this);
        registerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        registerDialog.setContentView(R.layout.tt_mbitt_actmagicustom_show_music);

        registerDialog.getWindow().setLayout((int) (screenWidth * 0.9), (int) ((screenWidth * 0.9) / 3));

        int dialogWidth = (int) (screenWidth * 0.9);
        int dialogHeight = (int) ((screenWidth * 0.9) / 3);
        FrameLayout rootFrame = (FrameLayout) registerDialog.findViewById(R.id.layout_root_dialog);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(dialogWidth, dialogHeight);
        rootFrame.setBackgroundColor(Color.parseColor("#ffffff"));

        FrameLayout topFrame = new FrameLayout(this);
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(dialogWidth, (int) (dialogHeight * 0.2));
        topParams.gravity = Gravity.TOP;
        topFrame.setLayoutParams(topParams);
        topFrame.setBackgroundColor(Color.parseColor("#ece8ed"));
        rootFrame.addView(topFrame);


        TextView dialogTitle = new TextView(this);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.TOP | Gravity.CENTER;
        dialogTitle.setLayoutParams(titleParams);
        dialogTitle.setText("Cancel download now?");
        dialogTitle.setTextColor(Color.parseColor("#484747"));
        dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        rootFrame.addView(dialogTitle);


        FrameLayout btnBack = new FrameLayout(this);
        FrameLayout.LayoutParams btnParam = new FrameLayout.LayoutParams((int) (dialogWidth / 2), (int) (dialogHeight * 0.4));
        btnParam.gravity = Gravity.LEFT | Gravity.BOTTOM;
        btnBack.setLayoutParams(btnParam);
        rootFrame.addView(btnBack);

        int imageSize = (int) (dialogHeight * 0.23);
        ImageView imageViewCancel = MediaUtils.createCenteredImageView(this, 0, 0, imageSize, imageSize);
        imageViewCancel.setBackgroundResource(R.drawable.tt_mbitt_iconbtnback1);
        btnBack.addView(imageViewCancel);
        // Returning true keeps the gesture here so that ACTION_UP arrives; releasing closes only
        // the dialog and leaves the download running.
        btnBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int action = motionEvent.getAction();

                if (action == MotionEvent.ACTION_DOWN) {
                    btnBack.setBackgroundColor(Color.parseColor("#faedfc"));
                } else if (action == MotionEvent.ACTION_UP) {
                    btnBack.setBackgroundColor(Color.parseColor("#ffffff"));
                    registerDialog.dismiss();
                }

                return true;
            }
        });

        FrameLayout btnNext = new FrameLayout(this);
        FrameLayout.LayoutParams btnNextParam = new FrameLayout.LayoutParams((int) (dialogWidth / 2), (int) (dialogHeight * 0.4));
        btnNextParam.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        btnNext.setLayoutParams(btnNextParam);
        rootFrame.addView(btnNext);

        int imageSizeNext = (int) (dialogHeight * 0.23);
        ImageView imageViewNext = MediaUtils.createCenteredImageView(this, 0, 0, imageSizeNext, imageSizeNext);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerInside();
        requestOptions.priority(Priority.HIGH);
        Glide.with((Activity) this).load(Uri.parse("file:///android_asset/icon/icon_ok2.png")).apply(requestOptions).into(imageViewNext);
        btnNext.addView(imageViewNext);
        // Releasing confirms: the dialog closes, the task is cancelled, then the activity
        // finishes.
        btnNext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int action = motionEvent.getAction();

                if (action == MotionEvent.ACTION_DOWN) {
                    btnNext.setBackgroundColor(Color.parseColor("#faedfc"));
                } else if (action == MotionEvent.ACTION_UP) {
                    btnNext.setBackgroundColor(Color.parseColor("#ffffff"));
                    registerDialog.dismiss();
                    downloadTask.cancelDownload();

                    finish();
                }

                return true;
            }
        });

        // The dialog is shown only if the activity is not already finishing.
        runOnUiThread(new Runnable() {
            public void run() {
                if (!(TT_MMT_DownloadIpFileActivityTT.this instanceof Activity) || !((Activity) TT_MMT_DownloadIpFileActivityTT.this).isFinishing())
                    registerDialog.show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
