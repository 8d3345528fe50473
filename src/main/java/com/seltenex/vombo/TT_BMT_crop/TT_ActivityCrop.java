/*
 * Lets the user either select a crop area of an image or keep the full image shown next to a
 * blurred copy, then returns a url for the result to the caller. onCreate reads the image Uri and
 * the target size from the application object, sizes mainFrame to that aspect ratio and calls
 * updateCropMode, which switches between the crop view and the two preview images. The two tabs
 * set the shared cropMode flag. The done button reads that flag to choose where the bitmap comes
 * from, scales it and hands it to finishWithResult. The seek bar re-blurs sourceBitmap into
 * blurPreview each time a drag ends.
 */
package com.seltenex.vombo.TT_BMT_crop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import app.magic.image.ImageInfo;
import e.l.a.d.g.a.ox1;

import java.sql.Time;
import java.text.SimpleDateFormat;

/**
 * This class is responsible for app's main crop functionality
 */
public class TT_ActivityCrop extends Activity {

    /**
     * Resized in onCreate to the target aspect ratio; in full-image mode the done button builds
     * its bitmap from this frame.
     */
    public FrameLayout mainFrame;
    public ImageCropView cropView;
    public ImageView doneButton, exitBackButton;
    public ProgressBar loadingProgress;

    /**
     * Set by the two tab listeners and read by the done button; true shows the crop view, false
     * shows the full image with a blurred copy.
     */
    public boolean cropMode = true;
    public Bitmap croppedBitmap;
    public Uri imageUri;
    public TT_BMLFWT_MyApplication application;
    public String imagePath;
    public RelativeLayout imageViewsLayout;
    /**
     * Decoded once in onCreate and reused as the input of every blur preview.
     */
    public Bitmap sourceBitmap;
    public ImageView originalPreview, blurPreview;
    public SeekBar blurSeekBar;
    /**
     * Built in onCreate from the application's target size and a generated name. Its width and
     * height drive both the frame size and the crop aspect ratio, and its name is passed along
     * with the saved bitmap.
     */
    public ImageInfo imageInfo;
    public LinearLayout blurPanel;
    public TextView cropsTab, fullImgTab;

    /**
     * Change layouts visibility according to Crop Mode
     * @param cropMode current selected mode
     */
    public void updateCropMode(boolean cropMode){

        // Both tabs are reset to the unselected background first, so only the tab chosen below
        // ends up with selector_cat2.
        fullImgTab.setBackgroundResource(R.drawable.selector_cat1);
        cropsTab.setBackgroundResource(R.drawable.selector_cat1);

        if(cropMode) { // Crop Mode
            cropsTab.setBackgroundResource(R.drawable.selector_cat2);
            cropView.setVisibility(View.VISIBLE);
            imageViewsLayout.setVisibility(View.GONE);

            // The image path and aspect ratio are set again on every switch back to crop mode, so
            // the crop view always restarts from the file at the target ratio.
            cropView.setImageFilePath(imagePath);
            cropView.setAspectRatio(imageInfo.width, imageInfo.height);

        } else { // Full Image Mode

            fullImgTab.setBackgroundResource(R.drawable.selector_cat2);

            cropView.setVisibility(View.GONE);
            imageViewsLayout.setVisibility(View.VISIBLE);

            // The seek bar returns to 10 each time full-image mode opens.
            blurSeekBar.setProgress(10);

            // Apply Blur effect on original image
            Context context = getApplicationContext();
            BitmapBlur blurEffect = new BitmapBlur(context);
            blurEffect.bitmap = sourceBitmap;
            // This first preview uses a fixed radius of 5; later radii come from the seek bar
            // listener.
            blurEffect.radius(5.0f);
            blurEffect.async = true;
            blurEffect.into(blurPreview);

            // Preview original image
            originalPreview.setImageURI(imageUri);
        }
    }
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window to fullscreen. On Android P and later the window may also extend past
        // the screen limits and into the display cutout along the short edges.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode=WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.tt_mbitt_magic_activity_crop);

        // Loads a banner ad into the llBanner container.
        AdHelper.loadBanner(TT_ActivityCrop.this, (LinearLayout) findViewById(R.id.llBanner));

        TextView textCategory = findViewById(R.id.txtCatName);
        TextView textOpacity = findViewById(R.id.txtBlur);

        blurPanel = findViewById(R.id.llBlur);
        cropsTab = findViewById(R.id.txtCrops);
        fullImgTab = findViewById(R.id.txtFullImg);

        exitBackButton = findViewById(R.id.imgExitBack);
        cropView = findViewById(R.id.btncropview);
        doneButton = findViewById(R.id.btnDone);
        AppUtils.startBounceAnimation(this, doneButton);
        loadingProgress = findViewById(R.id.imageLoaders);

        originalPreview = findViewById(R.id.imgCrop2);
        blurPreview = findViewById(R.id.imgCrop1);
        mainFrame = findViewById(R.id.frameMain1);
        imageViewsLayout = findViewById(R.id.relativeImgViews);
        blurSeekBar = (SeekBar) findViewById(R.id.seekBlur1);

        // The application singleton supplies the target width and height, used here for sizing and
        // again by the done button for scaling.
        application = TT_BMLFWT_MyApplication.instance;
        // The caller must pass the image Uri under the "mUrl" extra, because it is dereferenced
        // below to build imagePath.
        imageUri = (Uri) getIntent().getParcelableExtra("mUrl");

        // Create a temporary name for processing around the image.
        int t = application.getImageHeight();
        // The name is "image", then the current time formatted as day, month, year, minute and
        // second, then ".png".
        String name = "image" + new SimpleDateFormat("ddMMyyyymmss").format(new Time(System.currentTimeMillis())) + ".png";

        // Passes the application's image height, the generated name and the application's image
        // width, in that order.
        imageInfo = new ImageInfo(t, name, application.getImageWidth());
        imagePath = imageUri.toString();
        // The Uri's string form is used directly as the file path to decode.
        sourceBitmap = BitmapFactory.decodeFile(imagePath, new BitmapFactory.Options());

        // Crop Mode is Selected as Default. So, setting these params..

        // Getting and storing Window params to resize the CropView...
        RelativeLayout.LayoutParams frameParam = (RelativeLayout.LayoutParams) mainFrame.getLayoutParams();
        // System display metrics give the full screen size in pixels, whatever this window's
        // layout is.
        int screen_width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screen_height = Resources.getSystem().getDisplayMetrics().heightPixels;

        // Setting Frame Size
        if(screen_width < screen_height) {
            // Portrait: the frame takes the screen width and keeps the image ratio. For example, a
            // 1080x1920 screen and a 600x800 image give 1080 by 800*1080/600 = 1440.
            frameParam.width = screen_width;
            frameParam.height = imageInfo.height * screen_width / imageInfo.width;
        } else {
            // Landscape: the frame takes the screen height. For example, a 1920x1080 screen and a
            // 600x800 image give 600*1080/800 = 810 by 1080. Image width and height must be
            // non-zero for these divisions.
            frameParam.width = imageInfo.width * screen_height / imageInfo.height;
            frameParam.height = screen_height;
        }
        "Width : ".concat(String.valueOf(screen_width)).concat("\tHeight : ").concat(String.valueOf(screen_height));
        "Width : ".concat(String.valueOf(imageInfo.width)).concat("\tHeight : ").concat(String.valueOf(imageInfo.height)).concat("\nF_Width : ").concat(String.valueOf(frameParam.width)).concat("\tF_Height : ").concat(String.valueOf(frameParam.height));
        mainFrame.setLayoutParams(frameParam);
        // Display Image for Crop in the CropView
        updateCropMode(cropMode);

        // Layouts Management
        cropsTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The crop tab hides the blur panel; the full-image tab below shows it. Both then
                // redraw through updateCropMode.
                blurPanel.setVisibility(View.GONE);
                cropMode = true;
                updateCropMode(cropMode);
            }
        });

        fullImgTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                blurPanel.setVisibility(View.VISIBLE);
                cropMode = false;
                updateCropMode(cropMode);
            }
        });

        // Done Button Click Listener
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Neither the button nor the progress bar is restored, because this handler ends
                // by finishing the activity.
                doneButton.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);

                // Get cropped Bitmap according to the selected Crop Mode
                croppedBitmap = cropMode ? cropView.getCroppedImage() : ox1.a(mainFrame);
                // Resize bitmap according to image size
                croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, application.getImageWidth(), application.getImageHeight(), true);
                // Hand the bitmap over under the generated name and get its url back
                String url = ox1.a(imageInfo.name, croppedBitmap, TT_ActivityCrop.this);
                // Always reports success, carrying whatever url the save step returned.
                finishWithResult(url, false);
            }
        });

        exitBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Blur Layout Seekbar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // setMin exists only from Android O. On older versions the minimum stays 0, which the
            // listener maps to radius 1.
            blurSeekBar.setMin(1);
        }
        // The blur radius range is 1 to 25, starting at 10.
        blurSeekBar.setMax(25);
        blurSeekBar.setProgress(10);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // The blur is recomputed only when a drag ends, not on every progress change.
            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {

                int progress = seekbar.getProgress();
                "Progress: ".concat(String.valueOf(progress));
                // For example, a drag to 0 on a pre-O device still blurs with radius 1.
                if (progress == 0) progress = 1;
                // Apply blur effect for preview
                Context context = getApplicationContext();
                BitmapBlur blurEffect = new BitmapBlur(context);

                // Pass bitmap to be blur & apply Blur effect on it
                blurEffect.bitmap = sourceBitmap;
                blurEffect.radius(progress);
                blurEffect.async = true;
                blurEffect.into(blurPreview);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });
    }

    /**
     * When cancelled, returns RESULT_CANCELED with an empty intent; otherwise returns RESULT_OK
     * with the url under "cropUrl".
     */
    public void finishWithResult(String url, boolean cancelled) {

        Intent in = new Intent();
        int resultCode;

        if (cancelled)
            resultCode = Activity.RESULT_CANCELED;
        else {
            resultCode = Activity.RESULT_OK;
            in.putExtra("cropUrl", url);
        }

        setResult(resultCode, in);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports cancellation with no url.
        finishWithResult(null, true);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Immersive sticky mode with hidden navigation is reapplied on every resume; any exception
        // is only printed.
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
