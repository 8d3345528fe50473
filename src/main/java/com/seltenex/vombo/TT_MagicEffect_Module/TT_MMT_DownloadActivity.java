/*
 * Builds a download-progress screen entirely in code. onCreate stores a portrait-normalised screen
 * size in static fields and sizes every view from it. It stacks a header frame and a footer frame
 * in a vertical LinearLayout inside a ScrollView. buildHeader fills the header with a back icon, a
 * centred title and a percent label; onCreate then loads the effect icon from local storage or a
 * server URL, and addProgressBar adds a bar at 0 of 100. While downloadTask is unfinished, the
 * back icon and the back key open showCancelDialog, whose confirm button cancels the task and
 * finishes the activity.
 */
package com.seltenex.vombo.TT_MagicEffect_Module;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.magic.app.effect.download.DownloadTask;
import media.effect.MediaPaths;
import media.effect.MediaUtils;
import com.seltenex.vombo.R;

import java.io.File;

public class TT_MMT_DownloadActivity extends Activity {
    /**
     * Static, so every instance shares it; onCreate overwrites it and addProgressBar reads it
     * through the class name. After normalisation it holds the shorter display side.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * The back icon, back key and cancel dialog read finished and call cancelDownload on this
     * field, so it must be non-null whenever those paths can run.
     */
    public DownloadTask downloadTask;

    public String videoUrl;
    public FrameLayout mainLayout;
    public ScrollView scrollView;
    public LinearLayout contentLayout;
    public FrameLayout headerLayout, footerLayout;


    /**
     * buildHeader creates it with the text 0%; nothing in this class changes that text afterwards.
     */
    public TextView percentText;

    /**
     * Header height is 10% of screen height and the square back icon is 4.5% of it, so a 1920 px
     * tall screen gives a 192 px header and an 86 px icon. headerLayout must already exist, which
     * is why onCreate calls this only after creating it.
     */
    public void buildHeader() {
        int height = (int) (screenHeight * 0.1);
        int space1 = (int) (screenHeight * 0.045);

        FrameLayout headerFrame = MediaUtils.createTopCenteredLayout(this, 0, 0, screenWidth, height);
        headerFrame.setBackgroundColor(Color.parseColor("#ffffff"));
        headerLayout.addView(headerFrame);


        ImageView backImageView = new ImageView(this);
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_back2.png")).into(backImageView);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(space1, space1);
        frameParams.gravity = Gravity.LEFT | Gravity.CENTER;
        // The left inset is one thirtieth of the width, for example 1080 / 30 = 36 px.
        frameParams.leftMargin = screenWidth / 30;
        backImageView.setLayoutParams(frameParams);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt appears only while the task is unfinished; once it has finished,
                // tapping the icon does nothing.
                if (!downloadTask.finished) {
                    showCancelDialog();
                }
            }
        });
        headerFrame.addView(backImageView);


        // Multiplying by 0.0 yields 0 for any width, so the title's left margin adds no offset and
        // gravity alone centres it.
        int border = (int) (screenWidth * 0.0);
        TextView resultTextView = new TextView(this);
        FrameLayout.LayoutParams resultParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        resultParams.leftMargin = border;
        resultParams.topMargin = 0;
        resultParams.gravity = Gravity.CENTER;
        resultTextView.setLayoutParams(resultParams);
        setTextStyle(resultTextView, this, android.R.style.TextAppearance_Medium);
        resultTextView.setTextColor(Color.parseColor("#282828"));
        resultTextView.setText("Downloading");
        headerFrame.addView(resultTextView);


        // The right inset is 4% of the width, for example 43 px on a 1080 px screen.
        int margin = (int) (screenWidth * 0.04);
        percentText = new TextView(this);
        FrameLayout.LayoutParams percentParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        percentParams.rightMargin = margin;
        percentParams.topMargin = 0;
        // RIGHT combined with vertical CENTER puts the percent label on the opposite side from the
        // back icon, level with it.
        percentParams.gravity = Gravity.RIGHT | Gravity.CENTER;
        percentText.setLayoutParams(percentParams);
        setTextStyle(percentText, this, android.R.style.TextAppearance_Small);
        percentText.setTextColor(Color.BLUE);
        percentText.setText("0%");
        headerFrame.addView(percentText);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key cannot close the screen directly.
        // It opens the cancel prompt while the download is unfinished and does nothing after it
        // finishes.
        if (!downloadTask.finished) {
            showCancelDialog();
        }
    }

    @Override
    public void onDestroy() {
        // An unfinished task is cancelled before the activity is torn down; the null check lets
        // destruction continue when no task was assigned.
        if (downloadTask != null && !downloadTask.finished) {
            downloadTask.cancelDownload();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status-bar styling is wrapped in a try block so that a failure only prints a stack trace
        // and the layout still builds.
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

        setContentView(R.layout.tt_mbitt_actmagiactivity_met1);
        // Portrait is requested on every API level except API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // screen size
        Display display = getWindowManager().getDefaultDisplay();
        // The raw display size depends on rotation. When the width is larger, the two values are
        // swapped, so a 1920x1080 landscape reading becomes width 1080 and height 1920.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        if(screenWidth > screenHeight) {
            screenHeight = screenWidth;
            screenWidth = display.getHeight();
        }


        mainLayout = (FrameLayout) findViewById(R.id.main_content);

        mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        // The scroll view takes the full normalised screen, and the LinearLayout inside it can
        // grow taller than the screen and scroll.
        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(mainParams);
        mainLayout.addView(scrollView);

        contentLayout = new LinearLayout(this);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(contentLayout);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerParams.gravity = Gravity.TOP;
        headerLayout = new FrameLayout(this);
        footerLayout = new FrameLayout(this);
        headerLayout.setLayoutParams(headerParams);
        // Both frames are full width with wrapped height. The header is added first, so it sits
        // above the footer in the vertical list.
        footerLayout.setLayoutParams(headerParams);
        contentLayout.addView(headerLayout);
        contentLayout.addView(footerLayout);


        // buildHeader must run after headerLayout exists and before the icon and progress bar are
        // added, so the header strip is the first child drawn.
        buildHeader();
        // Both names come from the launching intent. The local icon path is the source's effect
        // subdirectory, then a slash, then the icon name.
        String iconName = getIntent().getStringExtra("linkicon");
        String sourceName = getIntent().getStringExtra("linkvideo");
        String iconPath = MediaPaths.getSourceEffectSubDir(sourceName) + "/" + iconName;

        // A missing local icon is loaded from a server URL built from the same two names;
        // otherwise the local file is used. Both branches give the image a height of half the
        // screen width (540 px at 1080) and a top margin of 12% of the screen height (230 px at
        // 1920).
        if (!MediaUtils.fileExists(iconPath)) {
            String imagePath = MediaPaths.buildServerUrl(sourceName, iconName);

            ImageView imageView = new ImageView(this);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) (screenWidth * 0.5));
            imageParams.gravity = Gravity.TOP | Gravity.CENTER;
            imageParams.topMargin = (int) (screenHeight * 0.12);
            imageView.setLayoutParams(imageParams);
            headerLayout.addView(imageView);

            Glide.with(this).load(imagePath).into(imageView);
        } else {
            ImageView imageView = new ImageView(this);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) (screenWidth * 0.5));
            imageParams.gravity = Gravity.TOP | Gravity.CENTER;
            imageParams.topMargin = (int) (screenHeight * 0.12);
            imageView.setLayoutParams(imageParams);
            headerLayout.addView(imageView);

            Glide.with(this).load(new File(iconPath)).into(imageView);
        }

        // The bar is added last, so in the FrameLayout it draws above the header strip and the
        // icon.
        addProgressBar();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The inflated layout's root must itself be a ProgressBar, or the cast throws
     * ClassCastException. The bar's top margin is 10% of the screen height, the same as the header
     * height in buildHeader, so it starts just under that strip.
     */
    public void addProgressBar() {
        videoUrl = getIntent().getStringExtra("linkvideo");
        MediaPaths.getIpFileUrl(videoUrl);


        // It is inflated with no parent, so the layout params are set explicitly before it is
        // added.
        View customLayout = getLayoutInflater().inflate(R.layout.tt_mbitt_processbar_layout, null);
        ProgressBar customProgressBar = (ProgressBar) customLayout;


        FrameLayout.LayoutParams customProgressBarLayoutParams = new FrameLayout.LayoutParams(
                TT_MMT_DownloadActivity.screenWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        customProgressBarLayoutParams.gravity = Gravity.TOP;
        customProgressBarLayoutParams.topMargin = (int) (screenHeight * 0.1);
        customProgressBar.setLayoutParams(customProgressBarLayoutParams);
        headerLayout.addView(customProgressBar);
        // The range is fixed at 0 to 100, so progress values are percentages, starting at 0.
        customProgressBar.setMax(100);
        customProgressBar.setProgress(0);
    }

    /**
     * Below API 23 the Context overload of setTextAppearance is used; from API 23 the
     * single-argument form is used.
     */
    public void setTextStyle(TextView textView, Context context, int style) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            textView.setTextAppearance(context, style);
        } else {
            textView.setTextAppearance(style);
        }
    }
    /**
     * The dialog is 90% of the screen width and a third of that tall, so 1080 gives 972 x 324. The
     * grey title strip takes 20% of the height (64). Each button is half the width (486) by 40% of
     * the height (129), with a 74 px icon. The left button only closes the dialog, and the right
     * one cancels the download and finishes the activity.
     */
    public void showCancelDialog() {
        Dialog registerDialog = new Dialog(this);
        registerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        registerDialog.setContentView(R.layout.tt_mbitt_actmagicustom_show_music);

        // The window size is applied after setContentView, so it is the dialog window, not its
        // XML, that fixes the 90% by 30% footprint.
        registerDialog.getWindow().setLayout((int) (screenWidth * 0.9), (int) ((screenWidth * 0.9) / 3));

        int dialogWidth = (int) (screenWidth * 0.9);
        int dialogHeight = (int) ((screenWidth * 0.9) / 3);
        // The dialog layout must contain a FrameLayout with this id, or the cast fails.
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
        // Returning true consumes the whole gesture, so ACTION_UP reaches this listener. Pressing
        // tints the button and releasing restores white and closes the dialog.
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
        // centerInside keeps the whole confirm icon visible in its square, and high priority moves
        // the load ahead of lower-priority Glide requests.
        Glide.with(this).load(Uri.parse("file:///android_asset/icon/icon_ok2.png")).apply(requestOptions).into(imageViewNext);
        btnNext.addView(imageViewNext);
        btnNext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int action = motionEvent.getAction();

                if (action == MotionEvent.ACTION_DOWN) {
                    btnNext.setBackgroundColor(Color.parseColor("#faedfc"));
                } else if (action == MotionEvent.ACTION_UP) {
                    btnNext.setBackgroundColor(Color.parseColor("#ffffff"));
                    registerDialog.dismiss();
                    // The dialog is dismissed and the task cancelled before finish, so no dialog
                    // stays attached to the finishing window.
                    downloadTask.cancelDownload();

                    finish();
                }

                return true;
            }
        });

        // runOnUiThread runs the block at once when already on the UI thread. The dialog is shown
        // only if the activity is not finishing, because showing one on a finishing window can
        // fail.
        runOnUiThread(new Runnable() {
            public void run() {
                if (!(TT_MMT_DownloadActivity.this instanceof Activity) || !((Activity) TT_MMT_DownloadActivity.this).isFinishing())
                    registerDialog.show();
            }
        });
    }

}
