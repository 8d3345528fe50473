/*
 * Runs the screen that shows, plays, shares and deletes a finished video, and in encode mode first
 * produces that video. With the "encode" extra, onCreate sizes the preview from EditorState,
 * raises the busy flag TT_MMT_AppConst.isEnabled and starts a VideoEncodeTask. On success the
 * result is either played directly or joined with an intro clip through a chain of FFmpeg commands
 * started by runFfmpegStep. FFmpeg results travel through FfmpegCallback into the static
 * callbackQueue and take effect only when callbackPoller, started in onResume, drains that queue
 * on mainHandler. While isEnabled is true, the back, share and delete buttons refuse to act.
 */
package com.seltenex.vombo.TT_MagicEffect_Module;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst;
import com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_CircleProgressBar;

import e.l.a.d.g.a.ox1;
import app.magic.AdHelper;
import app.magic.AppUtils;
import app.magic.core.effect.BaseActivity;
import app.effect.CursorHelper;
import app.effect.DismissOnEndListener;
import app.effect.EditorState;
import app.magic.core.effect.media.AdBannerHelper;
import media.effect.MediaPaths;
import media.effect.MediaUtils;
import app.magic.core.effect.media.VideoEncodeTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TT_MMT_SaveActivityMediaEncoderTT
        extends BaseActivity
{
    /**
     * Screen size in pixels, written in onCreate and shared statically; the layout, the progress
     * ring and the delete dialog all derive their sizes from screenWidth.
     */
    public static int screenHeight;
    public static int screenWidth;
    public LinearLayout contentLayout;
    public FrameLayout previewLayout;
    public FrameLayout rootLayout;

    public ImageView backButton;
    public LinearLayout facebookButton;
    public LinearLayout instagramButton;
    public TT_MMT_CircleProgressBar progressBar;
    public ImageView deleteButton;
    public LinearLayout shareAllButton;
    public FrameLayout bottomFrame;
    public FrameLayout videoFrame;

    public ScrollView scrollView;
    public FrameLayout videoContainer;
    public LinearLayout whatsappButton;
    /**
     * Path of the video shown and shared. It comes from the KEY_LINK_VIDEO extra and is later
     * replaced by the encoded or joined output.
     */
    public String videoPath;
    /**
     * Output of VideoEncodeTask. It is also the first input of the join chain and is deleted once
     * that chain succeeds.
     */
    public String tempVideoPath;

    public VideoView videoView;
    /**
     * Initialized from the static screenWidth as it stands when the instance is created, which is
     * zero before any onCreate has run. Both preview loaders reset these before reading the file.
     */
    public int videoWidth = screenWidth;
    public int videoHeight = screenWidth;

    public AlertDialog exitDialog;
    /**
     * Written by FfmpegResultTask for each command: true for return code 0, false on failure.
     */
    public boolean encodeSuccess;
    /**
     * Created only when the rateMagic preference is false or absent; onDestroy asks it to dismiss
     * its dialog.
     */
    public TT_MMT_SaveActivityMediaEncoderTT.DialogHolder dialogHolder;

    /**
     * When true, onDestroy skips all of its cleanup; the encode listener's onStart resets it to
     * false.
     */
    public boolean skipCleanup = false;
    /**
     * Static and lock-free, so FfmpegCallback can add results from whatever thread FFmpeg calls
     * back on while callbackPoller removes them on mainHandler's thread.
     */
    public static final Queue<Callable<Object>> callbackQueue = new ConcurrentLinkedQueue();

    /**
     * Adds a task that does nothing and returns null; the poller runs and discards it like any
     * other entry.
     */
    public static void enqueueNoOp()
    {
        Callable local5 = new Callable()
        {
            public Object call()
            {
                return null;
            }
        };
        callbackQueue.add(local5);
    }

    /**
     * Built in a static initializer with no Looper argument, so it binds to the looper of the
     * thread that first loads this class.
     */
    public static final Handler mainHandler = new Handler();
    /**
     * Each run drains callbackQueue completely, in insertion order, then reposts itself 250 ms
     * later. Queued work is therefore picked up within about a quarter second while the poller is
     * running.
     */
    public static final java.lang.Runnable callbackPoller = new java.lang.Runnable()
            {
                public void run() {
                    while (true)
                    {
                        Callable localCallable = callbackQueue.poll();
                        if (localCallable != null) {
                            // An exception from one task is dropped, so the rest of the queue
                            // still runs and the poller keeps rescheduling itself.
                            try {
                                localCallable.call();
                            } catch (Exception localException) {}
                        } else {
                            break;
                        }
                    }
                    mainHandler.postDelayed(this,250);
                }
            };


    /**
     * Concatenates two MP4 files into paramString3 using three FFmpeg commands run one after
     * another. Each input is first remuxed, without re-encoding, into an MPEG-TS temp file; the
     * h264_mp4toannexb filter rewrites the H.264 stream into the Annex B form that TS carries. The
     * concat protocol then joins tab1.ts and tab2.ts in that order and copies the streams into the
     * output. The progress dialog is only touched while the activity is not finishing, but the
     * commands are built and started either way.
     */
    public void joinVideos(String paramString1, String paramString2, String paramString3)
    {
        if (!isFinishing())
        {
            try
            {
                // Any dialog left from an earlier call is dismissed, and the shared reference is
                // cleared in finally, so a fresh dialog is always built below.
                if ((CursorHelper.progressDialog != null) && (CursorHelper.progressDialog.isShowing())) {
                    CursorHelper.progressDialog.dismiss();
                }
            }
            catch (Exception localException1) {}finally
            {
                CursorHelper.progressDialog = null;
            }
            try
            {
                if (CursorHelper.progressDialog == null) {
                    CursorHelper.progressDialog = new ProgressDialog(this);
                }
                CursorHelper.progressDialog.setMessage("making video");
                if ((!CursorHelper.progressDialog.isShowing()) && (!isFinishing()))
                {
                    CursorHelper.progressDialog.show();
                    // Not cancelable, so a tap cannot close it; CursorHelper.dismissProgressDialog
                    // closes it when the chain ends or fails.
                    CursorHelper.progressDialog.setCancelable(false);
                }
            }
            catch (Exception localException2) {}
            CursorHelper.progressDialog.show();
        }
        String str1 = MediaPaths.tempVideoFilePath("tab1.ts");
        String str2 = MediaPaths.tempVideoFilePath("tab2.ts");
        // Each command is split on single spaces, so every path used here must be free of spaces.
        // For example, "-i /x/a.mp4 -c copy ..." becomes the arguments "-i", "/x/a.mp4", "-c",
        // "copy" and so on.
        String str3 = "-i " + paramString1 + " -c copy -bsf:v h264_mp4toannexb -f mpegts " + str1;
        String str4 = "-i " + paramString2 + " -c copy -bsf:v h264_mp4toannexb -f mpegts " + str2;
        // The three commands sit at indexes 0, 1 and 2. FfmpegResultTask treats the chain as done
        // when the next index equals the list size, here 3.
        String str5 = "-i concat:" + str1 + "|" + str2 + " -codec copy " + paramString3;
        String[] arrayOfString1 = str3.split(" ");
        String[] arrayOfString2 = str4.split(" ");
        String[] arrayOfString3 = str5.split(" ");
        ArrayList localArrayList = new ArrayList();
        localArrayList.add(arrayOfString1);
        localArrayList.add(arrayOfString2);
        localArrayList.add(arrayOfString3);
        // Starts only the first command; FfmpegResultTask starts each later one. paramString1 is
        // passed as the chain input, which is deleted after a successful finish, and paramString3
        // as the output that becomes videoPath.
        runFfmpegStep(0, localArrayList, paramString1, paramString3);
    }


    /* call encoder */
    public void encodeVideo()
    {
        // Sizes the progress ring as a centered square 35% of the screen width (gravity 17 is
        // center), e.g. 378 px on a 1080 px screen, counting from 0 to 100 with a percent suffix.
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams((int)(screenWidth * 0.35D),(int)(screenWidth * 0.35D));
        localLayoutParams.gravity = 17;
        progressBar.setLayoutParams(localLayoutParams);
        progressBar.setProgressColor(getResources().getColor(R.color.selected_blue));
        progressBar.setBackgroundColor(getResources().getColor(R.color.gray_text));
        progressBar.setMaxValue(100.0F);
        progressBar.setProgress(0.0F);
        progressBar.setSuffix("%");
        progressBar.showText = true;
        progressBar.setStrokeWidth(8);
        progressBar.setBackgroundWidth(1);
        progressBar.setPrefix("");
        progressBar.setTextColor(-1);
        // Text size is the screen width divided by 25 in integer division, e.g. 43 for 1080.
        progressBar.setTextSize(screenWidth / 25);

        MediaPaths.createAppFolders();
        // The encoder writes to this path, and the listener below either plays this file or joins
        // it with the intro.
        tempVideoPath = MediaPaths.musicMagicFilePath("tempvideo.mp4");

        // borderType holds EditorState.height and inputSize holds EditorState.width; they reach
        // VideoEncodeTask as width, then height.
        int borderType = EditorState.height;
        int inputSize = EditorState.width;

        String inputPath = videoPath;
        String outputPath = tempVideoPath;

        AdBannerHelper listener = new AdBannerHelper() {
            @Override
            public void onStart()
            {
                Log.e("VideoSlimmer", "onStart: ");
                // The ring is shown only once encoding actually starts.
                progressBar.setVisibility(View.VISIBLE);
                skipCleanup = false;
            }

            @Override
            public void onFinish(boolean success)
            {
                Log.e("VideoSlimmer", "onFinish: ");
                // On success the busy flag is cleared, the ring hidden and the temp video
                // directory removed before the code chooses between direct play and joining.
                if (success)
                {
                    com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst.isEnabled = false;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    MediaUtils.deleteRecursive(new File(MediaPaths.getTempVideoDir()));

                    // The app folders are recreated after the deletion above, before any path
                    // under them is used.
                    MediaPaths.createAppFolders();
                    String tempTsPath = MediaPaths.tempVideoFilePath("join_temp.mp4");
                    String finalOutputPath = MediaPaths.musicMagicFilePath("final.mp4");
                    // With no intro clip in the source effect folder, the encoded file becomes the
                    // final video: it plays in a loop, the rating holder may be created, and the
                    // file is registered in the media store. Otherwise the encoded file is joined
                    // with the intro, and FfmpegResultTask plays the output once the chain ends.
                    if (!MediaUtils.fileExists(MediaPaths.getSourceEffectDir() + "/intro_h.mp4")) {
                        videoPath = tempVideoPath;
                        videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
                        videoView.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
                            public void onPrepared(MediaPlayer paramAnonymousMediaPlayer)
                            {
                                videoView.start();
                            }
                        });
                        videoView.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer paramAnonymousMediaPlayer)
                            {
                                videoView.start();
                            }
                        });

                        SharedPreferences rateSettings = getSharedPreferences(getPackageName(), 0);
                        boolean isRateShown = rateSettings.getBoolean("rateMagic", false);
                        if (!isRateShown) {
                            dialogHolder = new DialogHolder();
                            if (!isFinishing()) {
                            }
                        }
                        insertVideoIntoMediaStore(new File(videoPath));
                    } else {
                        joinVideos(tempVideoPath, MediaPaths.getSourceEffectDir() + "/intro_h.mp4", finalOutputPath);
                    }

                } else com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst.isEnabled = false;

            }

        };
        // The last argument is width × height × 30, e.g. 720 × 1280 gives 27,648,000; the listener
        // above receives the outcome.
        new VideoEncodeTask(this,listener).execute(inputPath,outputPath, Integer.valueOf(inputSize), Integer.valueOf(borderType), Integer.valueOf(inputSize * borderType * 30));
    }

    //load media play
    public void loadVideoPreview()
    {
        // Starts from a square of the screen width, then replaces it with the file's width and
        // height from metadata keys 18 and 19. Any failure, including a missing key that makes
        // parseInt throw, falls back to the square.
        videoWidth = screenWidth;
        videoHeight = screenWidth;
        try
        {
            MediaMetadataRetriever localMediaMetadataRetriever = new MediaMetadataRetriever();
            localMediaMetadataRetriever.setDataSource(videoPath);
            String str1 = localMediaMetadataRetriever.extractMetadata(18);
            String str2 = localMediaMetadataRetriever.extractMetadata(19);
            videoWidth = Integer.parseInt(str1);
            videoHeight = Integer.parseInt(str2);
        }
        catch (Exception localException)
        {
            videoWidth = screenWidth;
            videoHeight = screenWidth;
        }
        int margin = (int)(screenHeight * 0.0);
        // The black backdrop is a square 97% of the screen width, placed at the top and centered
        // horizontally (gravity 49), e.g. 1047 px on a 1080 px screen.
        int screenScale = (int)(screenWidth * 0.97);
        previewLayout = new FrameLayout(this);
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(screenScale, screenScale);
        localLayoutParams.leftMargin = 0;
        localLayoutParams.topMargin = margin;
        localLayoutParams.gravity = 49;
        previewLayout.setLayoutParams(localLayoutParams);
        previewLayout.setBackgroundColor(Color.parseColor("#000000"));
        videoFrame.addView(previewLayout);
        // The video view keeps the video's aspect inside that square. Portrait videos (ratio below
        // 1) take the full side as height and all others take it as width. On a 1080 px screen,
        // 720 × 1280 gives ratio 0.5625 and a 589 × 1047 view, while 1920 × 1080 gives 1047 × 589.
        float videoRatio = (float) videoWidth / videoHeight;
        if (videoRatio < 1.0F) {
            videoView = MediaUtils.createCenteredVideoView(this, 0, 0, (int)(videoRatio * (screenWidth * 0.97D)), (int)(screenWidth * 0.97D));
        } else {
            videoView = MediaUtils.createCenteredVideoView(this, 0, 0, (int)(screenWidth * 0.97D), (int)(screenWidth * 0.97D / videoRatio));
        }
        // The view goes into videoContainer, not into previewLayout.
        videoContainer.addView(videoView);
        // The existence check runs after the views are built; a missing file shows a toast and
        // closes the screen.
        if (!MediaUtils.fileExists(videoPath)) {
            Toast.makeText(this, "Video can't load", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * While the busy flag is set, the exit dialog appears instead of leaving; otherwise the screen
     * closes with a right-to-left transition.
     */
    @Override
    public void onBackPressed()
    {
        if (!com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst.isEnabled)
        {
            super.onBackPressed();
            finish();
            overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
        }
        else
        {
            showExitDialog();
        }
    }

    /**
     * Builds the screen and picks encode mode or view mode from the intent. Order matters here.
     * Views are found and the screen size is read before any layout uses them. The preview loader
     * creates videoView before encodeVideo or setupVideoPlayback attach to it. In encode mode the
     * busy flag is raised before encoding starts, so the buttons already block.
     */
    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        Window localWindow = getWindow();
        localWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 8192 is View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which draws dark status bar icons over the
        // white status bar set next.
        getWindow().getDecorView().setSystemUiVisibility(8192);
        localWindow.setStatusBarColor(Color.parseColor("#ffffff"));
        setContentView(R.layout.tt_mbitt_actsave_activity);
        AdHelper.loadAdaptiveBanner(TT_MMT_SaveActivityMediaEncoderTT.this, (LinearLayout) findViewById(R.id.llBanner));
        TextView titleTextView = (TextView) findViewById(R.id.txtTitle);
        backButton = (ImageView) findViewById(R.id.imgBack);
        deleteButton = (ImageView) findViewById(R.id.imgDelete);
        videoContainer = (FrameLayout) findViewById(R.id.rlVideo);

        whatsappButton = (LinearLayout) findViewById(R.id.imgWhatsappmagic);
        facebookButton = (LinearLayout) findViewById(R.id.imgFbmagic);
        instagramButton = (LinearLayout) findViewById(R.id.imgInstamagic);
        shareAllButton = (LinearLayout) findViewById(R.id.imgShareAllmagic);
        progressBar = (TT_MMT_CircleProgressBar) findViewById(R.id.circleProgressBar);
        RelativeLayout mainShareLayout = (RelativeLayout) findViewById(R.id.main_shareLayout);
        rootLayout = (FrameLayout) findViewById(R.id.layout_root);
        rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        // The size is stored in the static fields that every later size calculation reads.
        Display localDisplay = getWindowManager().getDefaultDisplay();
        screenWidth = localDisplay.getWidth();
        screenHeight = localDisplay.getHeight();
        videoPath = getIntent().getStringExtra("KEY_LINK_VIDEO");
        // Without a video path, the screen closes before any layout or listener is set up.
        if (this.videoPath == null) {
            Log.d("apapapapasaaaa", "sdsdsss");
            finish();
            return;
        }
        // The scroll area starts below the top 6% of the screen height and fills the rest; with a
        // height of 2000, the margin is 120 and the area is 1880 tall.
        FrameLayout.LayoutParams localLayoutParams1 = new FrameLayout.LayoutParams(screenWidth, screenHeight - (int)(screenHeight * 0.06));
        localLayoutParams1.gravity = 48;
        localLayoutParams1.topMargin = (int)(screenHeight * 0.06);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(localLayoutParams1);
        rootLayout.addView(scrollView);

        // A vertical column inside the scroll view: videoFrame holds the preview backdrop, and
        // bottomFrame sits below it.
        contentLayout = new LinearLayout(this);
        FrameLayout.LayoutParams localLayoutParams2 = new FrameLayout.LayoutParams(screenWidth, -2);
        contentLayout.setLayoutParams(localLayoutParams2);
        scrollView.addView(contentLayout);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(screenWidth, -2);
        videoFrame = new FrameLayout(this);
        bottomFrame = new FrameLayout(this);
        videoFrame.setLayoutParams(localLayoutParams3);
        bottomFrame.setLayoutParams(localLayoutParams3);
        contentLayout.addView(videoFrame);
        contentLayout.addView(bottomFrame);

        setupBackButton();
        // The encode branch sizes the preview from EditorState and starts encoding; the view
        // branch sizes it from the file's metadata and plays it at once.
        if (getIntent().getBooleanExtra("encode", false))
        {
            loadEncodingPreview();
            setupEncodeShareButtons();
            com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst.isEnabled = true;
            encodeVideo();
        }
        else
        {
            loadVideoPreview();
            setupShareButtons();
            com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst.isEnabled = false;
            setupVideoPlayback();
            // Mode 0 is private; a DialogHolder is created only when the rateMagic preference is
            // false or absent.
            SharedPreferences rateSettings = getSharedPreferences(getPackageName(), 0);

            boolean isRateShown = rateSettings.getBoolean("rateMagic", false);
            if (!isRateShown) {
                dialogHolder = new DialogHolder();
                if (!isFinishing()) {
                }
            }
        }
    }

    /**
     * Starts callbackPoller 250 ms after each resume; FfmpegCallback results wait in callbackQueue
     * until it runs.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        mainHandler.postDelayed(callbackPoller, 250);
    }

    /**
     * Builds the same layout as loadVideoPreview, but the video view's aspect comes from
     * EditorState.width over EditorState.height, not from the metadata read into videoWidth and
     * videoHeight. For EditorState 720 × 1280 on a 1080 px screen, the view is 589 × 1047.
     */
    public void loadEncodingPreview()
    {
        videoWidth = screenWidth;
        videoHeight = screenWidth;
        try
        {
            MediaMetadataRetriever localMediaMetadataRetriever = new MediaMetadataRetriever();
            localMediaMetadataRetriever.setDataSource(videoPath);
            String str1 = localMediaMetadataRetriever.extractMetadata(18);
            String str2 = localMediaMetadataRetriever.extractMetadata(19);
            videoWidth = Integer.parseInt(str1);
            videoHeight = Integer.parseInt(str2);
        }
        catch (Exception localException)
        {
            videoWidth = screenWidth;
            videoHeight = screenWidth;
        }
        int margin = (int)(screenHeight * 0.0);
        int screenScale = (int)(screenWidth * 0.97);
        previewLayout = new FrameLayout(this);
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(screenScale,screenScale);
        localLayoutParams.leftMargin = 0;
        localLayoutParams.topMargin = margin;
        localLayoutParams.gravity = 49;
        previewLayout.setLayoutParams(localLayoutParams);
        previewLayout.setBackgroundColor(Color.parseColor("#000000"));
        videoFrame.addView(previewLayout);
        float videoRatio = (float) EditorState.width / EditorState.height;
        if (videoRatio < 1.0F) {
            videoView = MediaUtils.createCenteredVideoView(this, 0, 0, (int)(videoRatio * (screenWidth * 0.97D)), (int)(screenWidth * 0.97D));
        } else {
            videoView = MediaUtils.createCenteredVideoView(this, 0, 0, (int)(screenWidth * 0.97D), (int)(screenWidth * 0.97D / videoRatio));
        }
        videoContainer.addView(videoView);
        if (!MediaUtils.fileExists(videoPath)) {
            Toast.makeText(this, "Video can't load", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Shows a confirm-exit dialog from a custom layout in a transparent window, scaling it in from
     * its center over 500 ms. Cancel bounces the button, then 50 ms later scales the content down
     * to nothing and passes the end of that animation to DismissOnEndListener. Exit bounces the
     * button and finishes the activity 50 ms later.
     */
    public void showExitDialog()
    {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        final View localView = getLayoutInflater().inflate(R.layout.tt_mbitt_magic_dialog_exit, null);
        localBuilder.setView(localView);

        TextView cancelButton = (TextView) localView.findViewById(R.id.txtCancel);
        TextView exitButton = (TextView) localView.findViewById(R.id.txtExit);

        LinearLayout adContainer = (LinearLayout) localView.findViewById(R.id.llBanner);

        TextView dialogMessage = (TextView) localView.findViewById(R.id.texttitle);
        dialogMessage.setText("Are You Want to sure exit?");
        exitDialog = localBuilder.create();

        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        exitDialog.show();
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                AppUtils.startBounceAnimation(TT_MMT_SaveActivityMediaEncoderTT.this, paramAnonymousView);
                new Handler().postDelayed(new java.lang.Runnable()
                {
                    public void run()
                    {
                        if (localView.getAnimation() != null) {
                            localView.clearAnimation();
                        }
                        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5, 0.5 shrinks toward
                        // the view's center; setFillAfter keeps the final zero scale.
                        ScaleAnimation localScaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5F, 1, 0.5F);
                        localScaleAnimation.setDuration(500L);
                        localScaleAnimation.setFillAfter(true);
                        localView.startAnimation(localScaleAnimation);
                        localScaleAnimation.setAnimationListener(new DismissOnEndListener(TT_MMT_SaveActivityMediaEncoderTT.this));
                    }
                }, 50L);
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {

                AppUtils.startBounceAnimation(TT_MMT_SaveActivityMediaEncoderTT.this, paramAnonymousView);
                new Handler().postDelayed(new java.lang.Runnable()
                {
                    public void run()
                    {
                        TT_MMT_SaveActivityMediaEncoderTT.this.finish();
                    }
                }, 50L);
            }
        });
        // Clears any leftover animation before the opening scale-in starts.
        if (localView.getAnimation() != null) {
            localView.clearAnimation();
        }
        ScaleAnimation localScaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
        localScaleAnimation.setDuration(500L);
        localScaleAnimation.setFillAfter(true);
        localView.startAnimation(localScaleAnimation);
    }

    /**
     * Registers the file in the external video collection with a fixed title, the MP4 MIME type
     * and its absolute path in the DATA column. Returns whatever insert returns, or null when it
     * throws.
     */
    public Uri insertVideoIntoMediaStore(File videoFile) {
        try {
            // Adding a video to the gallery
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Video.Media.TITLE, "Magic Music");
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
            return getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e1) {
            return null;
        }
    }

    /**
     * Starts command number step asynchronously and hands the callback step + 1, the position of
     * the command to run next. inV is passed both as the chain input and as the source path for
     * the failure message. An index past the end makes get throw; the exception is caught and
     * nothing runs.
     */
    public void runFfmpegStep(int step, ArrayList<String[]> commandList,
                              final String inV, final String outV) {
        final int nextStep = step + 1;
        try {
            String[] cmd = commandList.get(step);
            String cmdString = "";

            for (String part : cmd) {
                cmdString = cmdString + part;
            }

            // Example: joinVideos calls with step 0, so the callback carries index 1.
            // FfmpegResultTask then calls back here with 1, then 2, and stops when the index
            // reaches 3.
            FFmpeg.executeAsync(commandList.get(step),
                    new FfmpegCallback(this, nextStep, commandList, inV, outV, inV));
        } catch (Exception e1) {}
    }

    public void shareVideo(String packageName, String videoPath) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("video/*");
        shareIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
        shareIntent.putExtra("android.intent.extra.TEXT",
                "Create Amazing Videos using this app:\nhttps://play.google.com/store/apps/details?id="
                        + getPackageName());
        shareIntent.setPackage(packageName);
        shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this,
                getPackageName() + ".fileprovider", new File(videoPath)));
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which maps to false
     * here.
     */
    public boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 1);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Wires the buttons for view mode. Every handler first checks the busy flag and shows a wait
     * toast while it is set. The three single-app buttons share through shareVideo when the target
     * package is installed and show a toast otherwise. Share-all builds the same intent without a
     * target package, so the chooser lists every app that accepts video, and delete opens
     * showDeleteDialog. videoPath is read at click time.
     */
    public void setupShareButtons() {
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst.isEnabled) {
                    Toast.makeText(TT_MMT_SaveActivityMediaEncoderTT.this, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
                } else if (TT_MMT_SaveActivityMediaEncoderTT.this.isPackageInstalled("com.whatsapp")) {
                    TT_MMT_SaveActivityMediaEncoderTT.this.shareVideo("com.whatsapp", TT_MMT_SaveActivityMediaEncoderTT.this.videoPath);
                } else {
                    Toast.makeText(TT_MMT_SaveActivityMediaEncoderTT.this, "WhatsApp not found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst.isEnabled) {
                    Toast.makeText(TT_MMT_SaveActivityMediaEncoderTT.this, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
                } else if (TT_MMT_SaveActivityMediaEncoderTT.this.isPackageInstalled("com.instagram.android")) {
                    TT_MMT_SaveActivityMediaEncoderTT.this.shareVideo("com.instagram.android", TT_MMT_SaveActivityMediaEncoderTT.this.videoPath);
                } else {
                    Toast.makeText(TT_MMT_SaveActivityMediaEncoderTT.this, "Instagram not found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst.isEnabled) {
                    Toast.makeText(TT_MMT_SaveActivityMediaEncoderTT.this, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
                } else if (TT_MMT_SaveActivityMediaEncoderTT.this.isPackageInstalled("com.facebook.katana")) {
                    TT_MMT_SaveActivityMediaEncoderTT.this.shareVideo("com.facebook.katana", TT_MMT_SaveActivityMediaEncoderTT.this.videoPath);
                } else {
                    Toast.makeText(TT_MMT_SaveActivityMediaEncoderTT.this, "Facebook not found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Exceptions here, including one from getUriForFile, are logged rather than crashing the
        // click.
        shareAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst.isEnabled) {
                    Toast.makeText(TT_MMT_SaveActivityMediaEncoderTT.this, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("video/*");
                    shareIntent.putExtra("android.intent.extra.SUBJECT", TT_MMT_SaveActivityMediaEncoderTT.this.getString(R.string.app_name));
                    shareIntent.putExtra("android.intent.extra.TEXT", "Create Amazing Videos using this app:\nhttps://play.google.com/store/apps/details?id=" + TT_MMT_SaveActivityMediaEncoderTT.this.getPackageName());
                    shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(TT_MMT_SaveActivityMediaEncoderTT.this, TT_MMT_SaveActivityMediaEncoderTT.this.getPackageName() + ".fileprovider", new File(TT_MMT_SaveActivityMediaEncoderTT.this.videoPath)));
                    TT_MMT_SaveActivityMediaEncoderTT.this.startActivity(Intent.createChooser(shareIntent, "Share via"));
                } catch (Exception localException) {
                    Log.d("xxx", localException.getMessage());
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst.isEnabled) {
                    Toast.makeText(TT_MMT_SaveActivityMediaEncoderTT.this, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
                } else {
                    TT_MMT_SaveActivityMediaEncoderTT.this.showDeleteDialog();
                }
            }
        });
    }

    /**
     * Encode-mode wiring with the same behavior as setupShareButtons. Because videoPath is read at
     * click time, the buttons share the new output once encoding or joining has replaced it.
     */
    public void setupEncodeShareButtons() {
        instagramButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst.isEnabled) {
                    Toast.makeText(TT_MMT_SaveActivityMediaEncoderTT.this, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
                } else if (TT_MMT_SaveActivityMediaEncoderTT.this.isPackageInstalled("com.instagram.android")) {
                    TT_MMT_SaveActivityMediaEncoderTT.this.shareVideo("com.instagram.android", TT_MMT_SaveActivityMediaEncoderTT.this.videoPath);
                } else {
                    Toast.makeText(TT_MMT_SaveActivityMediaEncoderTT.this, "Instagram not found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst.isEnabled) {
                    Toast.makeText(TT_MMT_SaveActivityMediaEncoderTT.this, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
                } else if (TT_MMT_SaveActivityMediaEncoderTT.this.isPackageInstalled("com.facebook.katana")) {
                    TT_MMT_SaveActivityMediaEncoderTT.this.shareVideo("com.facebook.katana", TT_MMT_SaveActivityMediaEncoderTT.this.videoPath);
                } else {
                    Toast.makeText(TT_MMT_SaveActivityMediaEncoderTT.this, "Facebook not found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst.isEnabled) {
                    Toast.makeText(TT_MMT_SaveActivityMediaEncoderTT.this, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
                } else if (TT_MMT_SaveActivityMediaEncoderTT.this.isPackageInstalled("com.whatsapp")) {
                    TT_MMT_SaveActivityMediaEncoderTT.this.shareVideo("com.whatsapp", TT_MMT_SaveActivityMediaEncoderTT.this.videoPath);
                } else {
                    Toast.makeText(TT_MMT_SaveActivityMediaEncoderTT.this, "Whatsapp not found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        shareAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst.isEnabled) {
                    Toast.makeText(TT_MMT_SaveActivityMediaEncoderTT.this, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("video/*");
                    shareIntent.putExtra("android.intent.extra.SUBJECT", TT_MMT_SaveActivityMediaEncoderTT.this.getString(R.string.app_name));
                    shareIntent.putExtra("android.intent.extra.TEXT", "Create Amazing Videos using this app:\nhttps://play.google.com/store/apps/details?id=" + TT_MMT_SaveActivityMediaEncoderTT.this.getPackageName());
                    shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(TT_MMT_SaveActivityMediaEncoderTT.this, TT_MMT_SaveActivityMediaEncoderTT.this.getPackageName() + ".fileprovider", new File(TT_MMT_SaveActivityMediaEncoderTT.this.videoPath)));
                    TT_MMT_SaveActivityMediaEncoderTT.this.startActivity(Intent.createChooser(shareIntent, "Share via"));
                } catch (Exception localException) {
                    Log.d("xxx", localException.getMessage());
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst.isEnabled) {
                    Toast.makeText(TT_MMT_SaveActivityMediaEncoderTT.this, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
                } else {
                    TT_MMT_SaveActivityMediaEncoderTT.this.showDeleteDialog();
                }
            }
        });
    }

    /**
     * Blocks leaving while the busy flag is set; otherwise finishes the activity and then calls
     * ox1.c with this activity.
     */
    public void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst.isEnabled) {
                    Toast.makeText(TT_MMT_SaveActivityMediaEncoderTT.this, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
                } else {
                    TT_MMT_SaveActivityMediaEncoderTT.this.finish();
                    ox1.c(TT_MMT_SaveActivityMediaEncoderTT.this);
                }
            }
        });
    }

    /**
     * Unless skipCleanup is set, closes the shared progress dialog, stops playback, strips
     * drawables and children from the whole layout, and dismisses the rating dialog when the
     * activity is not finishing. Any exception is swallowed, so super.onDestroy, which must always
     * be called, still runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (!this.skipCleanup) {
                CursorHelper.dismissProgressDialog();
                if (this.videoView != null) {
                    this.videoView.stopPlayback();
                }
                unbindDrawables(this.rootLayout);
                if (!(this.dialogHolder == null || isFinishing())) {
                    this.dialogHolder.dismissDialog(this);
                }
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }


    /**
     * Plays videoPath as soon as it is prepared and restarts it on completion, so it loops;
     * videoView must already exist from a preview loader.
     */
    public void setupVideoPlayback()
    {
        videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
        videoView.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener()
        {
            public void onPrepared(MediaPlayer paramAnonymousMediaPlayer)
            {
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener()
        {
            public boolean onError(MediaPlayer paramAnonymousMediaPlayer, int paramAnonymousInt1, int paramAnonymousInt2)
            {
                // A playback error closes the screen and leaves the file at videoPath in place.
                Toast.makeText(TT_MMT_SaveActivityMediaEncoderTT.this, "Video can't load", Toast.LENGTH_SHORT).show();
                finish();
                return false;
            }
        });
        videoView.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener()
        {
            public void onCompletion(MediaPlayer paramAnonymousMediaPlayer)
            {
                videoView.start();
            }
        });
    }

    /* delete dialog */
    public void showDeleteDialog()
    {
        // Builds a title-less dialog (feature 1 is Window.FEATURE_NO_TITLE) 90% of the screen
        // width wide and a third of that tall. On a 1080 px screen, i = 972 and j = 324, which
        // gives a 64 px header strip, two 486 × 129 buttons along the bottom and 74 px icons.
        final Dialog localDialog = new Dialog(this);
        localDialog.requestWindowFeature(1);
        localDialog.setContentView(R.layout.tt_mbitt_actmagicustom_show_music);
        Window localWindow = localDialog.getWindow();

        localWindow.setLayout((int)(screenWidth * 0.9D), (int)(screenWidth * 0.9D / 3.0D));
        int i = (int)(screenWidth * 0.9D);
        int j = (int)(screenWidth * 0.9D / 3.0D);
        FrameLayout localFrameLayout1 = (FrameLayout)localDialog.findViewById(R.id.layout_root_dialog);
        FrameLayout.LayoutParams localLayoutParams1 = new FrameLayout.LayoutParams(i, j);
        localFrameLayout1.setBackgroundColor(Color.parseColor("#ffffff"));
        FrameLayout localFrameLayout2 = new FrameLayout(this);
        FrameLayout.LayoutParams localLayoutParams2 = new FrameLayout.LayoutParams(i, (int)(0.2D * j));
        localLayoutParams2.gravity = 48;
        localFrameLayout2.setLayoutParams(localLayoutParams2);
        localFrameLayout2.setBackgroundColor(Color.parseColor("#ece8ed"));
        localFrameLayout1.addView(localFrameLayout2);

        TextView localTextView = new TextView(this);
        FrameLayout.LayoutParams localLayoutParams3 = new FrameLayout.LayoutParams(-2, -2);
        localLayoutParams3.gravity = 49;
        localTextView.setLayoutParams(localLayoutParams3);
        localTextView.setText("Are you sure delete this video?");
        localTextView.setTextColor(Color.parseColor("#484747"));
        localTextView.setTextSize(1, 15.0F);
        localFrameLayout1.addView(localTextView);

        final FrameLayout localFrameLayout3 = new FrameLayout(this);
        FrameLayout.LayoutParams localLayoutParams4 = new FrameLayout.LayoutParams(i / 2, (int)(0.4D * j));
        // Gravity 83 is bottom-left; the confirm button below uses 85, which is bottom-right.
        localLayoutParams4.gravity = 83;
        localFrameLayout3.setLayoutParams(localLayoutParams4);
        localFrameLayout1.addView(localFrameLayout3);
        ImageView localImageView1 = MediaUtils.createCenteredImageView(this, 0, 0, (int)(j * 0.23D), (int)(j * 0.23D));
        localImageView1.setBackgroundResource(R.drawable.ic_deletedialog3);
        localFrameLayout3.addView(localImageView1);
        // Cancel: ACTION_DOWN (0) highlights the button, and ACTION_UP (1) restores white and
        // dismisses the dialog. Returning true for every event is what lets the view receive the
        // UP that follows the DOWN.
        localFrameLayout3.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent)
            {
                int i = paramAnonymousMotionEvent.getAction();
                if (i == 0) {
                    localFrameLayout3.setBackgroundColor(Color.parseColor("#faedfc"));
                } else if (i == 1) {
                    localFrameLayout3.setBackgroundColor(Color.parseColor("#ffffff"));
                    localDialog.dismiss();
                }
                return true;
            }
        });

        final FrameLayout localFrameLayout4 = new FrameLayout(this);
        FrameLayout.LayoutParams localLayoutParams5 = new FrameLayout.LayoutParams(i / 2, (int)(0.4D * j));
        localLayoutParams5.gravity = 85;
        localFrameLayout4.setLayoutParams(localLayoutParams5);
        localFrameLayout1.addView(localFrameLayout4);
        ImageView localImageView2 = MediaUtils.createCenteredImageView(this, 0, 0, (int)(j * 0.23D), (int)(j * 0.23D));

        // Glide loads the confirm icon from the app's assets, centered inside the view, at high
        // priority.
        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        requestOptions.centerInside();
        requestOptions.priority(Priority.HIGH);
        Glide.with((Activity) TT_MMT_SaveActivityMediaEncoderTT.this).load(Uri.parse("file:///android_asset/icon/icon_ok2.png")).apply(requestOptions).into(localImageView2);
        localFrameLayout4.addView(localImageView2);

        // Confirm: on release, dismisses the dialog, deletes the file at videoPath, clears the
        // busy flag and closes the screen.
        localFrameLayout4.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent)
            {
                int i = paramAnonymousMotionEvent.getAction();
                if (i == 0) {
                    localFrameLayout4.setBackgroundColor(Color.parseColor("#faedfc"));
                } else if (i == 1) {
                    localFrameLayout4.setBackgroundColor(Color.parseColor("#ffffff"));
                    localDialog.dismiss();
                    MediaUtils.deleteRecursive(new File(videoPath));
                    TT_MMT_AppConst.isEnabled = false;
                    finish();
                }
                return true;
            }
        });
        localDialog.show();
    }

    /**
     * Walks the view tree depth-first. It detaches each background's callback and clears image
     * drawables so those drawables no longer reference the views, then removes each group's
     * children after visiting them.
     */
    public void unbindDrawables(View paramView)
    {
        if (paramView != null)
        {
            if (paramView.getBackground() != null) {
                paramView.getBackground().setCallback(null);
            }
            if ((paramView instanceof ImageView)) {
                ((ImageView) paramView).setImageDrawable(null);
            }
            // AdapterView is excluded because its removeAllViews throws
            // UnsupportedOperationException; its children are not visited either.
            if (((paramView instanceof ViewGroup)) && (!(paramView instanceof AdapterView)))
            {
                int i = 0;
                while (i < ((ViewGroup) paramView).getChildCount())
                {
                    unbindDrawables(((ViewGroup) paramView).getChildAt(i));
                    i += 1;
                }
                if (((paramView instanceof AbsSpinner)) || ((paramView instanceof AbsListView))) {
                    return;
                }
                ((ViewGroup) paramView).removeAllViews();
            }
        }
    }

    /**
     * Holds an optional dialog. dismissDialog closes it only if it exists and the given activity
     * is not finishing, and drops any exception from dismiss.
     */
    public class DialogHolder
    {
        public Dialog dialog;

        public void dismissDialog(Activity paramActivity)
        {
            try
            {
                if ((dialog != null) && (!paramActivity.isFinishing())) {
                    dialog.dismiss();
                }
            }
            catch (Exception localException) {}
        }
    }
}
