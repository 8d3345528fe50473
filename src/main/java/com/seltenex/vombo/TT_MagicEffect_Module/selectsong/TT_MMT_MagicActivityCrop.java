/*
 * Lets the user turn one picked image into a picture of the app's output size, in one of two
 * modes: cropping it in an ImageCropView, or framing the whole image over a blurred copy of
 * itself. onCreate reads the image URI from the "mUrl" extra and builds a CropInfo with the output
 * size and a time-stamped PNG name. It then sizes mainFrame to the output aspect ratio and opens
 * in crop mode. The two labels switch modes through showCropMode, and the cropMode field decides
 * which source the done button reads. Done scales the result to the output size, hands it with the
 * file name to ox1.a and returns the string it gets back as the "cropUrl" extra; the exit button
 * returns RESULT_CANCELED instead.
 */
package com.seltenex.vombo.TT_MagicEffect_Module.selectsong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;

import app.magic.AdHelper;
import app.magic.AppUtils;
import blur.BitmapBlur;
import app.magic.core.image.CropInfo;
import e.l.a.d.g.a.ox1;

import java.sql.Time;
import java.text.SimpleDateFormat;

public class TT_MMT_MagicActivityCrop extends Activity {
    public Uri imageUri;
    public FrameLayout mainFrame;
    public ImageCropView cropView;
    public ImageView cropPreview1, cropPreview2;
    public TextView blurLabel, cropsLabel, fullImgLabel;
    public LinearLayout blurLayout;
    public SeekBar blurSeekBar;
    public String imagePath;
    /**
     * sourceBitmap is decoded once in onCreate and is the input of every blur preview;
     * croppedBitmap holds the last picture built by the done button.
     */
    public Bitmap sourceBitmap, croppedBitmap;
    /**
     * Starts true, so the screen opens in crop mode; the two mode labels rewrite it and the done
     * button reads it to pick its source.
     */
    public boolean cropMode = true;
    public ProgressBar loader;
    public RelativeLayout imageViews;
    public TT_BMLFWT_MyApplication app;
    public CropInfo cropInfo;
    public ImageView doneButton, exitButton;

    /**
     * Both labels are first reset to the unselected background so that only the label of the
     * chosen mode ends up highlighted. Crop mode shows cropView and hides the preview pair, full
     * mode does the reverse, and each call reloads the views of the mode it shows.
     */
    public void showCropMode(boolean cropMode) {

        fullImgLabel.setBackgroundResource(R.drawable.selector_cat1);
        cropsLabel.setBackgroundResource(R.drawable.selector_cat1);

        if (cropMode) {

            cropsLabel.setBackgroundResource(R.drawable.selector_cat2);
            cropView.setVisibility(View.VISIBLE);
            imageViews.setVisibility(View.GONE);

            // The file path is set again on every switch into crop mode, followed by cropView.a
            // with the output width and height held in cropInfo.
            cropView.setImageFilePath(imagePath);
            cropView.a(cropInfo.width, cropInfo.height);

        } else {

            fullImgLabel.setBackgroundResource(R.drawable.selector_cat2);
            cropView.setVisibility(View.GONE);
            imageViews.setVisibility(View.VISIBLE);

            // The slider is reset to 10 while the first blur below is made at radius 5; later
            // slider releases re-blur cropPreview1 at the slider's value.
            blurSeekBar.setProgress(10);

            BitmapBlur blurEffect = new BitmapBlur(getApplicationContext());
            blurEffect.bitmap = sourceBitmap;
            blurEffect.setRadius(5);
            blurEffect.enabled = true;
            // cropPreview1 gets a blurred copy of sourceBitmap and cropPreview2 the unblurred
            // image loaded from imageUri.
            blurEffect.apply(cropPreview1);

            cropPreview2.setImageURI(imageUri);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen is requested before setContentView; on Android P and later the window may
        // also lay out past the screen limits and into short-edge display cutouts.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            );

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tt_mbitt_magic_activity_crop);


        LinearLayout adHolder = (LinearLayout) findViewById(R.id.llBanner);
        AdHelper.showBanner(this, adHolder);

        //Preparing bundle & variables
        TextView catNameLabel = (TextView) findViewById(R.id.txtCatName);

        blurLabel = (TextView) findViewById(R.id.txtBlur);
        blurLayout = (LinearLayout) findViewById(R.id.llBlur);
        cropsLabel = (TextView) findViewById(R.id.txtCrops);
        fullImgLabel = (TextView) findViewById(R.id.txtFullImg);

        AppUtils.applyFont(this, blurLabel);

        exitButton = (ImageView) findViewById(R.id.imgExitBack);
        cropView = (ImageCropView) findViewById(R.id.btncropview);
        doneButton = (ImageView) findViewById(R.id.btnDone);
        loader = (ProgressBar) findViewById(R.id.imageLoaders);
        cropPreview2 = (ImageView) findViewById(R.id.imgCrop2);
        cropPreview1 = (ImageView) findViewById(R.id.imgCrop1);
        mainFrame = (FrameLayout) findViewById(R.id.frameMain1);
        imageViews = (RelativeLayout) findViewById(R.id.relativeImgViews);
        blurSeekBar = (SeekBar) findViewById(R.id.seekBlur1);

        app = (TT_BMLFWT_MyApplication) TT_BMLFWT_MyApplication.instance;

        imageUri = getIntent().getParcelableExtra("mUrl");

        // Names come out as "image" followed by day, month, year, minute and second, then ".png";
        // note that CropInfo takes the output height first and the width third.
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyymmss");
        java.sql.Time timeValue = new java.sql.Time(System.currentTimeMillis());
        String displayTime = dateFormat.format(timeValue);
        cropInfo = new CropInfo(app.getOutputHeight(), "image" + displayTime + ".png", app.getOutputWidth());

        imagePath = imageUri.toString();
        // The URI string is used as a file path here and for cropView; BitmapFactory.decodeFile
        // returns null when it cannot decode that path.
        sourceBitmap = BitmapFactory.decodeFile(imagePath, new BitmapFactory.Options());

        RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) mainFrame.getLayoutParams();

        int targetWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int targetHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        // The frame fills the shorter screen side and keeps the output ratio. Portrait 1080x2340
        // with 720x1280 output gives 1080 by 1080*1280/720 = 1920. Landscape 2340x1080 gives
        // 1080*720/1280 = 607 (integer division) by 1080.
        if (targetWidth < targetHeight) {
            frameParams.width = targetWidth;
            frameParams.height = targetWidth * cropInfo.height / cropInfo.width;
        } else {
            frameParams.width = targetHeight * cropInfo.width / cropInfo.height;
            frameParams.height = targetHeight;
        }

        mainFrame.setLayoutParams(frameParams);

        // Must run after cropInfo, imagePath and all views are set, since showCropMode reads them.
        showCropMode(cropMode);

        cropsLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blurLayout.setVisibility(View.GONE);
                cropMode = true;
                showCropMode(cropMode);
            }
        });

        fullImgLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blurLayout.setVisibility(View.VISIBLE);
                cropMode = false;
                showCropMode(cropMode);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loader.setVisibility(View.VISIBLE);

                // Crop mode takes the crop from cropView; full mode takes the bitmap ox1.a returns
                // for mainFrame.
                if (cropMode)
                    croppedBitmap = cropView.getCroppedImage();
                else {

                    croppedBitmap = ox1.a(mainFrame);
                }

                // Either source is scaled with filtering to the exact output size, e.g. a 540x960
                // crop becomes 720x1280 when the app's output is 720x1280.
                croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, app.getOutputWidth(), app.getOutputHeight(), true);

                // ox1.a receives the time-stamped name and the scaled bitmap, and its returned
                // string becomes the result; all of this runs on the UI thread.
                String beta = (ox1.a(cropInfo.fileName, croppedBitmap, TT_MMT_MagicActivityCrop.this));

                finishWithResult(beta, false);
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // blur strength
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            blurSeekBar.setMin(1);
        }
        blurSeekBar.setMax(25);

        blurSeekBar.setProgress(10);

        // Only onStopTrackingTouch acts, so the blur is recomputed once per drag, on release, not
        // at each step.
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                int radius = arg0.getProgress();

                if (radius == 0)
                    radius = 1;

                // A fresh BitmapBlur is made per release and always starts from sourceBitmap, so
                // blurs never stack on each other.
                BitmapBlur blurEffect = new BitmapBlur(getApplicationContext());
                blurEffect.bitmap = sourceBitmap;
                blurEffect.setRadius(radius);
                blurEffect.enabled = true;
                blurEffect.apply(cropPreview1);
            }
        });
    }

    /**
     * A cancelled result carries an empty Intent with no extra; otherwise cropUrl is stored under
     * "cropUrl" with RESULT_OK, and the activity finishes in both cases.
     */
    public void finishWithResult(String cropUrl, boolean cancelled) {
        Intent returnIntent = new Intent();
        int resultCode;

        if (cancelled)
            resultCode = RESULT_CANCELED;
        else {
            returnIntent.putExtra("cropUrl", cropUrl);
            resultCode = RESULT_OK;
        }

        setResult(resultCode, returnIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass's back handling and sets RESULT_CANCELED with no cropUrl.
        finishWithResult(null, true);
    }

    @Override
    public void onResume() {
        // Immersive sticky hiding of the navigation bar is applied on every resume; any exception
        // is only printed.
        super.onResume();
        try {
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
