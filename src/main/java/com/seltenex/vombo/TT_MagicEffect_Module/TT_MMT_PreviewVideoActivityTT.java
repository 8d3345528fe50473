/*
 * Shows a preview screen for one effect template: it lays out a header, a scrollable content area
 * with download and like counts and a start image, then loads the template's preview clip into a
 * TextureView and loops it. onCreate builds the views in a fixed order (setupHeader, setupContent,
 * prepareVideo), because setupPlayer writes to titleText and the videoLayout field that
 * setupContent prepares. When the template files are missing, prepareVideo starts a
 * VideoDownloadTask instead of the player. A second path, started from onActivityResult, runs
 * PreviewLoadTask to fill the static EditorState, mux the template video, and then runs an FFmpeg
 * command whose output replaces the playing clip. The dataReady flag gates both buttons that open
 * TT_MMT_MainActivityTT.
 */
package com.seltenex.vombo.TT_MagicEffect_Module;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_AppConst;
import com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib.TT_MMT_CircleProgressBar;

import app.magic.AdHelper;
import app.effect.CursorHelper;
import app.effect.EditorState;
import app.magic.core.effect.EffectBaseActivity;
import app.effect.VideoDownloadTask;
import media.effect.LayoutRect;
import media.effect.MediaPaths;
import media.effect.MediaUtils;
import app.dialogs.LoadingDialog;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import e.k.a.a.a.h.n_2;
import e.l.a.d.g.a.ox1;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers itself as the TextureView's listener, so playback begins only once
 * onSurfaceTextureAvailable supplies a Surface.
 */
public class TT_MMT_PreviewVideoActivityTT extends EffectBaseActivity implements TextureView.SurfaceTextureListener {

    /**
     * mediaPlayer is created in setupPlayer and released in onDestroy; playVideo, onPause and
     * onResume all assume it is non-null only after setupPlayer has run, which is why they
     * null-check it.
     */
    public MediaPlayer mediaPlayer; public String videoPath;
    public FrameLayout topFrame, bottomFrame, rootFrame, infoFrame; public ImageView previewImage;
    public TextureView textureView; public Surface surface;
    public RelativeLayout videoLayout;
    public VideoDownloadTask loadTask;
    /**
     * Set true only by prepareVideo and loadExistingVideo when the files on disk exist; while
     * false, both start controls just show a "Please wait.." toast.
     */
    public boolean dataReady=false;
    public LinearLayout rootLayout, contentLayout, musicList; public ScrollView scrollView;
    public FrameLayout makeContainer, videoFrame; public TextView titleText;
    public String sourceLink, videoName;
    public String music;

    /**
     * Static, so the values written in onCreate are visible to other instances; the layout sizes
     * in this class are all fractions of screenWidth.
     */
    public static int screenWidth, screenHeight;
    public boolean playbackStarted;

    public ImageView backButton;
    public TextView musicLabel, downloadsText, likesText, nameText, startButton;
    public Activity activity;
    public ArrayList<ImageView> frameViews = new ArrayList<>();
    public TT_MMT_CircleProgressBar progressBar;

    /**
     * Both expressions are evaluated and their results discarded; the constructor assigns no
     * fields.
     */
    public TT_MMT_PreviewVideoActivityTT() {
        new RequestOptions();
        Environment.getExternalStorageDirectory().getPath();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Makes the status bar white with dark icons; any exception from these window calls is
        // printed and the layout setup continues.
        try {
            activity = this;
            int SDK_INT = Build.VERSION.SDK_INT;
            if (SDK_INT > 8) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.setStatusBarColor(Color.parseColor("#ffffff"));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        setContentView(R.layout.tt_mbitt_actmagiactivity_preview_video);

        // Portrait is locked on every API level except 26, where the requested orientation is left
        // unchanged.
        if(Build.VERSION.SDK_INT!=26) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        AdHelper.showInterstitial();

        LinearLayout ll=activity.findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(activity, ll);

        // Uses the display's reported width and height in pixels; every later size, such as 0.97
        // of the width for the video box, derives from these two values.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        final LoadingDialog progress = new LoadingDialog();
        progress.setCancelable(false);

        startButton = (TextView) findViewById(R.id.imgStart);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainpre_layout);

        backButton = (ImageView) findViewById(R.id.imgBack);
        musicLabel = (TextView) findViewById(R.id.txtTitle);
        ImageView downloadsImg = (ImageView) findViewById(R.id.img_downloads);
        ImageView likesImg = (ImageView) findViewById(R.id.img_heart);
        downloadsText = (TextView) findViewById(R.id.txtDownloads);
        likesText = (TextView) findViewById(R.id.txtLikes);
        nameText = (TextView) findViewById(R.id.txtName);
        videoLayout = findViewById(R.id.rlVideo);

        music = getIntent().getStringExtra("music");
        String text = "Music By";
        text += "\n" + music;
        musicLabel.setText(text);

        // Counts above 1000 become thousands with a "k" suffix, e.g. 1500 gives 1500/1000f = 1.5,
        // shown "1.5k"; 123456 gives "123.456", longer than six characters, cut to "123.4k".
        // Counts of 1000 or less are shown with 500 added, so 200 displays as "700".
        String downloads;
        try {
            downloads = getIntent().getStringExtra("download");
            // A missing extra leaves the text unchanged; a non-numeric one makes parseInt throw,
            // which is printed and ignored.
            if (downloads != null) {
                int count = Integer.parseInt(downloads);
                String text3;
                if (count > 1000) {
                    text = count / 1000f + "";
                    if (text.length() > 6) {
                        text = text.substring(0, 5);
                    }
                    text3 = text + "k";
                } else {
                    text3 = (count+500) + "";
                }
                downloadsText.setText(text3);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Same thousands rule as the downloads, but without the "k" suffix and without adding 500,
        // so 1500 shows "1.5" and 300 shows "300". With no "like" extra, parseInt throws and the
        // exception is silently dropped, leaving the view's default text.
        String likes;
        try {
            likes = getIntent().getStringExtra("like");

            int count = Integer.parseInt(likes);
            if (count > 1000) {
                text = count / 1000f + "";
                if (text.length() > 6) {
                    text = text.substring(0, 5);
                }
            } else {
                text = count + "";
            }
            likesText.setText(text);
        }catch (Exception ex){

        }

        // Plays a bounce animation, then forwards the four template extras unchanged to
        // TT_MMT_MainActivityTT; the same hand-off also exists on the making image in
        // setupContent.
        startButton.setOnClickListener(v -> {
            Animation animBounce = AnimationUtils.loadAnimation(TT_MMT_PreviewVideoActivityTT.this, R.anim.bouncetouch);
            v.startAnimation(animBounce);

            if(!dataReady){
                Toast.makeText(TT_MMT_PreviewVideoActivityTT.this, "Please wait..", Toast.LENGTH_SHORT).show();
                return;
            }
            String source_link = getIntent().getStringExtra("source_link");
            String icon_link = getIntent().getStringExtra("icon_link");
            String name = getIntent().getStringExtra("name");
            String music = getIntent().getStringExtra("music");

            Intent intent = new Intent(TT_MMT_PreviewVideoActivityTT.this, TT_MMT_MainActivityTT.class);
            intent.putExtra("source_link", source_link);
            intent.putExtra("icon_link", icon_link);
            intent.putExtra("name", name);
            intent.putExtra("music", music);
            startActivity(intent);
        });

        rootFrame = (FrameLayout) findViewById(R.id.layoutRoot);
        rootFrame.setBackgroundColor(Color.WHITE);

        // rootLayout splits rootFrame vertically by weight: infoFrame gets 0.92 and the scroll
        // view 0.08 of the height.
        rootLayout = new LinearLayout(TT_MMT_PreviewVideoActivityTT.this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(lp);

        rootFrame.addView(rootLayout);

        infoFrame = new FrameLayout(TT_MMT_PreviewVideoActivityTT.this);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.92f);
        lp2.gravity=Gravity.TOP;
        infoFrame.setLayoutParams(lp2);
        rootLayout.addView(infoFrame);

        infoFrame.setBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.08f);
        scrollView = new ScrollView(TT_MMT_PreviewVideoActivityTT.this);
        scrollView.setLayoutParams(lp3);
        rootLayout.addView(scrollView);
        scrollView.setVerticalScrollBarEnabled(false);

        sourceLink = getIntent().getStringExtra("source_link");
        videoName = getIntent().getStringExtra("name");
        nameText.setText(videoName);

        // The order matters: setupHeader adds views to infoFrame, setupContent creates titleText
        // and resizes videoLayout, and prepareVideo may then call setupPlayer, which uses both.
        setupHeader();
        setupContent();

        prepareVideo();
    }

    /**
     * Adds one square thumbnail cell to the given list. On a 1080-pixel screen the cell side is
     * 1080*0.97*150/720*0.85 = 185 pixels, and the image inside is the same base times 0.65, 141
     * pixels, loaded by Glide with full disk caching and centre crop.
     */
    public void addMusicItem(LinearLayout list, String url){

        com.bumptech.glide.request.BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.centerCrop();

        int length = (int)(screenWidth*0.97*150/720*0.85);
        FrameLayout frame = new FrameLayout(this);
        LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(length, length);
        flp.leftMargin = 0; flp.topMargin = 0; flp.gravity = Gravity.CENTER;
        frame.setLayoutParams(flp);

        int il = (int)(screenWidth*0.97*150/720*0.65);

        ImageView image = MediaUtils.createCenteredImageView(this, 0, 0, il, il);

        com.bumptech.glide.Glide.with((Activity) this)
                .asDrawable()
                .load(url)
                .apply(options)
                .into(image);
        frame.addView(image);
        list.addView(frame);

        // The click listener is empty, so tapping a thumbnail has no effect.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Resets dataReady, then plays locally only when both video.mp4 and infor.txt exist in the
     * template's video directory; otherwise it builds the server URL from sourceLink and hands the
     * download, with the progress bar, to VideoDownloadTask.
     */
    public void prepareVideo(){

        dataReady=false;
        if(MediaUtils.fileExists(MediaPaths.getVideoExDir(sourceLink)+"/video.mp4") && MediaUtils.fileExists(MediaPaths.getVideoExDir(sourceLink)+"/infor.txt")){

            dataReady=true;
            setupPlayer();
        }else{

            // The sourceLink value appears twice: as the folder name and as the prefix of the file
            // name.
            String link_video = TT_MMT_AppConst.serverUrl+"/Magi/"+sourceLink+"/"+sourceLink+"_video_ex.ip";

            ProgressBar loadingBar = new ProgressBar(this);
            int pbsize = (int) (screenWidth * 0.15);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(pbsize, pbsize);
            lp.gravity = Gravity.CENTER;
            loadingBar.setLayoutParams(lp);
            loadingBar.setIndeterminateDrawable(new n_2());

            progressBar = findViewById(R.id.circleProgressBar);
            progressBar.setProgressColor(getResources().getColor(R.color.selected_blue));
            progressBar.setBackgroundColor(getResources().getColor(R.color.gray_text));
            progressBar.setMaxValue(100);
            progressBar.setProgress(0);
            progressBar.setSuffix("%");
            progressBar.roundedStroke = true;
            progressBar.setStrokeWidth(8);
            progressBar.setBackgroundWidth(1);
            progressBar.setPrefix("");
            progressBar.setTextColor(Color.WHITE);
            // Text size is one twenty-fifth of the screen width, e.g. 43 for a 1080-pixel screen.
            pbsize = screenWidth/25;
            progressBar.setTextSize(pbsize);

            loadTask = new VideoDownloadTask(this, progressBar, link_video, sourceLink);
            loadTask.execute();
        }
    }

    /**
     * Requires setupContent to have run, since titleText is created there. The layout keeps the
     * clip's aspect inside a 0.97-width square: with screenWidth 1080 and a scale of 0.5625 the
     * box is 589 by 1047; with 1.7778 it is 1047 by 589.
     */
    public void setupPlayer(){

        titleText.setText(videoName);

        mediaPlayer = new MediaPlayer();
        textureView = new TextureView(TT_MMT_PreviewVideoActivityTT.this);

        FrameLayout.LayoutParams fl;
        // The float that ox1.d returns for the infor.txt path is used as width over height; unlike
        // setupContent, a zero is not replaced here.
        float scale = ox1.d(MediaPaths.getVideoExDir(sourceLink)+"/infor.txt");
        if(scale < 1){
            fl = new FrameLayout.LayoutParams(
                    (int)(scale*(screenWidth*0.97)), (int)(screenWidth*0.97));
        }else{
            fl = new FrameLayout.LayoutParams(
                    (int)(screenWidth*0.97), (int)(screenWidth*0.97/scale));
        }
        fl.gravity = Gravity.CENTER;

        textureView.setLayoutParams(fl);
        // The same params object is given to both views, so videoLayout is resized to match the
        // TextureView.
        videoLayout.setLayoutParams(fl);
        textureView.setSurfaceTextureListener(this);
        videoLayout.addView(textureView);
    }

    /**
     * Sets the back button to close the screen and adds two labels to infoFrame: a grey "Music by"
     * at the top and the music name at the bottom.
     */
    public void setupHeader(){

        com.bumptech.glide.request.BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.centerInside();
        options.priority(com.bumptech.glide.Priority.HIGH);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView textView = new TextView(this);//text label music by
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.gravity= Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        flp.topMargin=(int)(screenHeight*0.01);
        textView.setLayoutParams(flp);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setTextColor(Color.parseColor("#808080"));

        infoFrame.addView(textView);

        String text = "Music by";
        textView.setText(text);

        //*********************** Music name***********************************
        textView = new TextView(this);
        flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.gravity= Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        flp.bottomMargin=(int)(screenHeight*0.01);
        textView.setLayoutParams(flp);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //noinspection deprecation
            textView.setTextAppearance(TT_MMT_PreviewVideoActivityTT.this, android.R.style.TextAppearance_Small);
        }else {
            textView.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setTextColor(Color.parseColor("#282828"));

        infoFrame.addView(textView);

        music = getIntent().getStringExtra("music");
        // A null or empty "music" extra falls back to the text "Magic Slideshow".
        if(music!=null && !music.equals("")) text = music;
        else text = "Magic Slideshow";
        textView.setText(text);
    }

    /**
     * Builds the scrolling content: a vertical contentLayout inside scrollView holding topFrame
     * and bottomFrame, and inside topFrame a strip with the download and like counters and the
     * title, the making image container, and a black square video holder.
     */
    public void setupContent(){

        contentLayout = new LinearLayout(this);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams
                (screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(contentLayout);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams
                (screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT); lp2.gravity=Gravity.TOP;

        topFrame = new FrameLayout(this);
        bottomFrame = new FrameLayout(this);
        topFrame.setLayoutParams(lp);
        bottomFrame.setLayoutParams(lp);
        contentLayout.addView(topFrame);
        contentLayout.addView(bottomFrame);

        FrameLayout center = MediaUtils.createTopCenteredLayout(this,
                0, screenWidth, (int)(screenWidth*0.97), (int)(screenWidth*0.1));
        topFrame.addView(center);

        ImageView imageView = new ImageView(this); //download icon
        // These icon sizes and margins read TT_MMT_EffectMainActivity's static screen size, not
        // this class's, so they depend on that class having set its values first.
        FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams((int)(TT_MMT_EffectMainActivity.screenWidth*0.07), (int)(TT_MMT_EffectMainActivity.screenWidth*0.07));
        lp3.leftMargin=(int)(screenWidth*0.01); lp3.gravity=Gravity.LEFT|Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(lp3);
        center.addView(imageView);
        com.bumptech.glide.Glide.with((Activity) this).load(Uri.parse("file:///android_asset/menu_new/" + "icon_download.png")).into(imageView);

        String text = "";
        TextView downloadText = new TextView(this); //download text
        FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tlp.gravity=Gravity.CENTER_VERTICAL|Gravity.LEFT;
        tlp.leftMargin=(int)(TT_MMT_EffectMainActivity.screenWidth*0.09);
        downloadText.setLayoutParams(tlp);
        downloadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        center.addView(downloadText);
        // Counts above 1000 use the same thousands formatting as onCreate with a bare "k"; counts
        // up to 1000 get 500 added and a " download" suffix, so 200 shows "700 download". Any
        // parse failure leaves the view empty.
        try {
            text = getIntent().getStringExtra("download");
            if(text!=null) {
                int count = Integer.parseInt(text);
                String text2;
                if (count > 1000) {
                    text = count / 1000f + "";
                    if (text.length() > 6) {
                        text = text.substring(0, 5);
                    }
                    text2 = text + "k";
                } else {
                    text2 = (count+500) + " download";
                }
                downloadText.setText(text2);
            }
        }catch (Exception ex){

        }


        imageView = new ImageView(this); //love icon
        lp3 = new FrameLayout.LayoutParams((int)(TT_MMT_EffectMainActivity.screenWidth*0.07), (int)(TT_MMT_EffectMainActivity.screenWidth*0.07));
        lp3.rightMargin=(int)(screenWidth*0.01); lp3.gravity=Gravity.RIGHT|Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(lp3);
        center.addView(imageView);
        com.bumptech.glide.Glide.with((Activity) this).load(Uri.parse("file:///android_asset/menu_new/" + "love_press.png")).into(imageView);

        text = "";
        downloadText = new TextView(this);
        tlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tlp.gravity=Gravity.RIGHT|Gravity.CENTER_VERTICAL;
        tlp.rightMargin=(int)(TT_MMT_EffectMainActivity.screenWidth*0.09);
        downloadText.setLayoutParams(tlp);
        downloadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        center.addView(downloadText);

        // Like text gets a " like" suffix: 1500 shows "1.5k like" and 40 shows "40 like"; a
        // missing or bad extra leaves the view empty.
        try {
            text = getIntent().getStringExtra("like");
            int count = Integer.parseInt(text);
            String text2;
            if (count > 1000) {
                text = count / 1000f + "";
                if (text.length() > 6) {
                    text = text.substring(0, 5);
                }
                text2 = text + "k like";
            } else {
                text2 = count + " like";
            }
            downloadText.setText(text2);
        }catch (Exception ex){

        }

        com.bumptech.glide.request.BaseRequestOptions<RequestOptions> ro = new RequestOptions();
        ro.centerInside();
        ro.priority(com.bumptech.glide.Priority.HIGH);

        makeContainer = MediaUtils.createTopCenteredLayout(this,
                0, (int)(screenWidth*0.1)+screenWidth, screenWidth, (int)(screenWidth*0.97*150/720+screenHeight*0.0));
        topFrame.addView(makeContainer);

        int labelTop = (int)(TT_MMT_EffectMainActivity.screenHeight*0.0);
        titleText = new TextView(getApplicationContext());
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.leftMargin = 0; llp.topMargin = labelTop; llp.gravity = Gravity.CENTER;
        titleText.setLayoutParams(llp);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //noinspection deprecation
            titleText.setTextAppearance(TT_MMT_PreviewVideoActivityTT.this, android.R.style.TextAppearance_Small);
        }else {
            titleText.setTextAppearance(android.R.style.TextAppearance_Small);
        }
        titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
        titleText.setText(videoName);
        titleText.setTextColor(Color.parseColor("#282828"));
        center.addView(titleText);

        int topMargin = -(int)(screenHeight*0.0)+0;
        imageView = new ImageView(this);
        FrameLayout.LayoutParams ilp = new FrameLayout.LayoutParams((int)(screenWidth*0.97), (int)(screenWidth*0.97*150/720));
        ilp.leftMargin = 0; ilp.topMargin = topMargin; ilp.gravity = Gravity.CENTER;
        imageView.setLayoutParams(ilp);

        com.bumptech.glide.Glide.with((Activity) this).load(Uri.parse("file:///android_asset/icon/icon_making.png"))
                .apply(ro).into(imageView);
        // Same dataReady guard and extra forwarding as the start button in onCreate.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!dataReady){
                    Toast.makeText(TT_MMT_PreviewVideoActivityTT.this, "Please wait..", Toast.LENGTH_SHORT).show();
                    return;
                }
                String source_link = getIntent().getStringExtra("source_link");
                String icon_link = getIntent().getStringExtra("icon_link");
                String name = getIntent().getStringExtra("name");
                String music = getIntent().getStringExtra("music");

                Intent intent = new Intent(TT_MMT_PreviewVideoActivityTT.this, TT_MMT_MainActivityTT.class);
                intent.putExtra("source_link", source_link);
                intent.putExtra("icon_link", icon_link);
                intent.putExtra("name", name);
                intent.putExtra("music", music);
                startActivity(intent);
            }
        });
        makeContainer.addView(imageView);

        //**************************** video view holder ***************************
        FrameLayout videoLayout = MediaUtils.createTopCenteredLayout(this, 0, 0, (int)(screenWidth*0.97), (int)(screenWidth*0.97));
        videoLayout.setBackgroundColor(Color.BLACK);
        topFrame.addView(videoLayout);

        //************************* video frame **************************************
        float scale = ox1.d(MediaPaths.getVideoExDir(sourceLink) + "/infor.txt");
        // Only here is a zero scale replaced by 9/16, giving a portrait frame 589 by 1047 on a
        // 1080-pixel screen.
        if(scale == 0) scale = (float)9/16;
        if(scale < 1){
            videoFrame = MediaUtils.createCenteredLayout(this,
                    0, 0, (int)(screenWidth*0.97*scale), (int)(screenWidth*0.97));
        }else{
            videoFrame = MediaUtils.createCenteredLayout(this,
                    0, 0, (int)(screenWidth*0.97), (int)(screenWidth*0.97/scale));
        }
        videoFrame.setBackgroundColor(Color.BLACK);
        videoLayout.addView(videoFrame);
        // Copies the frame's size to the rlVideo field so the player area lines up with the black
        // frame before any video exists.
        this.videoLayout.setLayoutParams(videoFrame.getLayoutParams());
    }

    /**
     * Runs in the background after a successful preview result: it fills EditorState from the
     * template's infor.txt and data files, loads thumbnails, muxes the template video, then calls
     * startMerge on the UI thread.
     */
    public class PreviewLoadTask extends AsyncTask<Void, Void, Void> {

        public String outputPath;
        public String sourcePath;

        public PreviewLoadTask(String sourcePath){

            this.sourcePath = sourcePath;
        }

        @Override
        public Void doInBackground(Void... params) {

            com.bumptech.glide.request.BaseRequestOptions<RequestOptions> options2 = new RequestOptions();
            options2.diskCacheStrategy(DiskCacheStrategy.ALL);
            options2.centerCrop();

            String rootPath = Environment.getExternalStorageDirectory().getPath();

            //读取帧信息
            int progress = ox1.h(MediaPaths.getSourceEffectSubDir(sourcePath)+"/infor.txt");
            EditorState.label = sourcePath;
            EditorState.progress = progress;
            EditorState.frameCount = ox1.e(MediaPaths.getSourceEffectSubDir(sourcePath)+"/infor.txt");
            EditorState.currentIndex = ox1.i(MediaPaths.getSourceEffectSubDir(sourcePath)+"/infor.txt");
            EditorState.width = ox1.f(MediaPaths.getSourceEffectSubDir(sourcePath)+"/infor.txt");
            EditorState.height = ox1.g(MediaPaths.getSourceEffectSubDir(sourcePath)+"/infor.txt");

            //读取帧图片
            int j=0;
            // Thumbnails cycle through d1.jpg to d6.jpg, e.g. progress 8 loads d1 to d6, then d1
            // and d2. Glide's submit().get() blocks, which is acceptable only because this runs
            // off the main thread. A failed load is skipped, so the list can end up shorter than
            // progress.
            for(int i=1; i<=progress; i++){

                j++; if(j>6) j=1;
                try {
                    Bitmap d = (Bitmap) com.bumptech.glide.Glide.with((Activity) TT_MMT_PreviewVideoActivityTT.this).asBitmap()
                            .load(MediaPaths.getImageExDir() + "/d" + j + ".jpg")
                            .apply(options2).submit(540, 960).get();
                    EditorState.thumbnails.add(d);
                }catch (Exception ex){

                    ex.getMessage();
                }
            }

            //读取帧数据
            for(int i=1; i<=progress; i++){

                String fileString = MediaUtils.readFileToString(MediaPaths.getSourceEffectSubDir(sourcePath) + "/data" + i +".txt");
                String[] frameData = fileString.split("\n");
                ArrayList<LayoutRect> dataList = new ArrayList<>();
                for(int m=0; m<frameData.length; m++){

                    String[] data = frameData[m].split(" ");

                    float x = Float.parseFloat(data[1]);
                    float y = Float.parseFloat(data[2]);
                    float width = Float.parseFloat(data[3]);
                    float height = Float.parseFloat(data[4]);
                    dataList.add(new LayoutRect(x, y, width, height));
                    String str="xxxxx"+m; str+=(x+" "+y+" "+width);
                }
                EditorState.items.add(dataList);
            }

            //输出音视频

            try{

                String videoPath = MediaPaths.getVideoTemplatePath();
                outputPath = Environment.getExternalStorageDirectory().getPath() + "/temp_basic2.mp4";
                // The old output is deleted first; muxing then copies both audio and video, using
                // EditorState.frameCount as the end bound in milliseconds. Any failure here is
                // ignored and onPostExecute still runs.
                deleteRecursively(new File(outputPath));
                muxTracks(videoPath, outputPath, 0, EditorState.frameCount, true, true);

            }catch (Exception ex){

            }

            return null;
        }
        @Override
        public void onCancelled() {
            super.onCancelled();
        }
        @Override
        public void onPostExecute(Void res) {
            super.onPostExecute(res);

            // onPostExecute runs on the UI thread, so the merge step can create and attach views.
            startMerge();
        }
    }

    /**
     * Copies samples from the selected tracks of one file into a new MPEG-4 file without
     * re-encoding. An endMs of zero or less copies to the end; otherwise copying stops at the
     * first sample whose time passes endMs. The millisecond bounds are multiplied by 1000 in int
     * arithmetic, so they stay exact only up to 2147483 ms.
     */
    public static void muxTracks(String in, String out, int startMs, int endMs,
                                 boolean bAudio, boolean bVideo) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(in);

        int trackCount = extractor.getTrackCount();

        MediaMuxer muxer = new MediaMuxer(out,
                MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        HashMap<Integer, Integer> indexMap = new HashMap<>(trackCount);
        int bufferSize = -1;

        // Tracks are chosen by MIME prefix and flag, and indexMap links each source track to the
        // muxer track it was added as. The buffer takes the largest KEY_MAX_INPUT_SIZE among the
        // chosen tracks.
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            boolean selectCurrentTrack = false;
            if (mime.startsWith("audio/") && bAudio) {
                selectCurrentTrack = true;
            } else if (mime.startsWith("video/") && bVideo) {
                selectCurrentTrack = true;
            }
            if (selectCurrentTrack) {
                extractor.selectTrack(i);
                int dstIndex = muxer.addTrack(format);
                indexMap.put(i, dstIndex);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    int newSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                    bufferSize = newSize > bufferSize ? newSize : bufferSize;
                }
            }
        }
        // If no chosen track declares a maximum input size, the buffer falls back to 1 MiB.
        if (bufferSize < 0) {
            bufferSize = 1 * 1024 * 1024;
        }
        // Set up the orientation and starting time for extractor.
        MediaMetadataRetriever retrieverSrc = new MediaMetadataRetriever();
        retrieverSrc.setDataSource(in);
        String degreesString = retrieverSrc.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        // Carries the source's rotation tag over to the output so players show it the same way up.
        if (degreesString != null) {
            int degrees = Integer.parseInt(degreesString);
            if (degrees >= 0) {
                muxer.setOrientationHint(degrees);
            }
        }
        if (startMs > 0) {
            // The seek goes to the sync sample closest to startMs, so copying can begin slightly
            // before or after the requested time.
            extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        }
        ByteBuffer dstBuf = ByteBuffer.allocate(bufferSize);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        try {
            muxer.start();
            while (true) {
                bufferInfo.offset = 0;
                // A negative size from readSampleData means the extractor has no more samples,
                // which ends the loop.
                bufferInfo.size = extractor.readSampleData(dstBuf, bufferInfo.offset);
                if (bufferInfo.size < 0) {
                    bufferInfo.size = 0;
                    break;
                } else {
                    bufferInfo.presentationTimeUs = extractor.getSampleTime();
                    if (endMs > 0 && bufferInfo.presentationTimeUs > (endMs * 1000)) {
                        break;
                    } else {
                        bufferInfo.flags = extractor.getSampleFlags();
                        int trackIndex = extractor.getSampleTrackIndex();
                        // Samples arrive interleaved across tracks; getSampleTrackIndex and
                        // indexMap route each one to its matching output track.
                        muxer.writeSampleData(indexMap.get(trackIndex), dstBuf,
                                bufferInfo);
                        extractor.advance();
                    }
                }
            }

            muxer.stop();
        } catch (IllegalStateException e) {
            // Swallow the exception due to malformed source.
            Log.d("eror", "The source video file is malformed");
        } finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                muxer.release();
            }
        }
        return;
    }

    /**
     * Deletes children depth-first, because File.delete fails on a non-empty directory. It stops
     * and returns false at the first child that cannot be deleted. If anything throws, including a
     * null result from list(), it tries to delete the file itself and returns false.
     */
    public static boolean deleteRecursively(File file) {
        try {
            if (file.isDirectory()) {
                for (String child : file.list())
                    if (!deleteRecursively(new File(file, child)))
                        return false;
            }

            return file.delete();
        }catch (Exception e) {
            file.delete();
            return false;
        }
    }

    @Override
    public void onDestroy() {

        // Detaches the Surface before releasing, then nulls the field so the lifecycle callbacks
        // skip the player.
        if(mediaPlayer!=null){
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // A download that has not failed is marked cancelled and interrupted; one that already
        // failed is left as is.
        if(loadTask!=null) {
            if (!loadTask.failed) {

                loadTask.failed = false;
                loadTask.cancelled = true;
                loadTask.cancel(true);
            }
        }
        super.onDestroy();
    }

    // music list
    private static final int ADD_SELECTE_AUDIO_REQUEST = 256;
    private static final int PREVIEW_REQUEST = 288;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds musicList from EditorState.paths, one addMusicItem cell per path, and hides the
        // title.
        if(requestCode == ADD_SELECTE_AUDIO_REQUEST && resultCode==RESULT_OK){

            musicList.removeAllViews();
            titleText.setVisibility(View.INVISIBLE);
            for(int i=0; i<EditorState.paths.size(); i++){

                addMusicItem(musicList, EditorState.paths.get(i));
            }
        }
        // The preview chain starts only if the template's effect folder has infor.txt; EditorState
        // is reset first so the task's appends start from a clean state.
        if(requestCode == PREVIEW_REQUEST && resultCode==RESULT_OK){

            String sourcePath = sourceLink;
            if(MediaUtils.fileExists(MediaPaths.getSourceEffectSubDir(sourcePath)+"/infor.txt")){

                EditorState.reset();
                new PreviewLoadTask(sourcePath).execute();
            }
        }
    }

    @Override
    public void onPause() {
        // Pauses rather than releasing, so onResume can restart the same prepared player.
        if(mediaPlayer!=null) mediaPlayer.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            // Each return to the screen restarts the clip from the beginning; errors, such as a
            // player not yet prepared, are ignored.
            if(mediaPlayer!=null){

                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        }catch (Exception ex){}
        super.onResume();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        // Wraps the new SurfaceTexture for MediaPlayer and starts the downloaded video.mp4, also
        // recording its path in EditorState.tempPath.
        this.surface = new Surface(surface);
        videoPath = MediaPaths.getVideoExDir(sourceLink)+"/video.mp4";
        EditorState.tempPath = videoPath;

        playVideo(MediaPaths.getVideoExDir(sourceLink)+"/video.mp4");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Entry point from PreviewLoadTask.onPostExecute; exceptions from the merge are printed and
     * not rethrown.
     */
    public final void startMerge() {

        try{

            mergeAudio();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Adds one zero-size centred ImageView per EditorState.progress, taking EditorState.thumbnails
     * by index, so the list must hold at least progress bitmaps. The views are also kept in
     * frameViews.
     */
    public void addFrameImages(){

        for(int i=0; i< EditorState.progress; i++){

            ImageView frame = new ImageView(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, 0);
            lp.gravity = Gravity.CENTER;
            frame.setLayoutParams(lp);
            frame.setImageBitmap(EditorState.thumbnails.get(i));
            videoLayout.addView(frame);

            frameViews.add(frame);
        }

        previewImage = new ImageView(this);
        FrameLayout.LayoutParams lp2;
        // The axes here are set the other way from setupPlayer: with scale 0.5625 on a 1080-pixel
        // screen the image is 1047 wide and 1862 tall.
        float scale = ox1.d(MediaPaths.getVideoExDir(sourceLink) + "/infor.txt");
        if(scale < 1){
            lp2 = new FrameLayout.LayoutParams((int)(screenWidth*0.97), (int)(screenWidth*0.97/scale));
        }else{
            lp2 = new FrameLayout.LayoutParams((int)(screenWidth*0.97*scale), (int)(screenWidth*0.97));
        }
        lp2.gravity = Gravity.CENTER;
        previewImage.setLayoutParams(lp2);
        videoLayout.addView(previewImage);
    }

    /**
     * Creates a fresh player and TextureView, clears the temp video folder, adds frame images,
     * then queues one FFmpeg command that copies the template video and the label's AAC audio into
     * add_audio.mp4, stopping at the shorter input.
     */
    public final void mergeAudio() {

        setupPlayer();

        deleteRecursively(new File(MediaPaths.getTempVideoDir()));
        addFrameImages();

        String videoPath = MediaPaths.getVideoTemplatePath();
        String audioPath = MediaPaths.getSoundAacPath(EditorState.label);
        String outputPath = MediaPaths.tempVideoFilePath("add_audio.mp4");

        String command = "-i " + videoPath + " -i " + audioPath
                + " -codec copy -shortest " + outputPath;
        // Arguments are made by splitting on single spaces, so the paths must not contain spaces
        // or they become separate arguments.
        String[] command2 = command.split(" ");

        ArrayList<String[]> commands = new ArrayList<>();
        commands.add(command2);
        runCommands(0, commands, outputPath);
    }

    /**
     * Runs commands in sequence through async callbacks: it runs the entry at index, and on
     * success either recurses with the next index or, after the last one, plays outputPath. For
     * example, with two commands, success of command 0 gives next 1 (not 2), so command 1 runs;
     * its success gives next 2, which equals the size, so playback starts. Any failure ends the
     * chain with only a log line.
     */
    public void runCommands(int index, ArrayList<String[]> commands, final String outputPath){

        final int next = index+1;
        try {
            int command_index = next-1;
            String command = "";
            String[] com = commands.get(command_index);
            for(int i=0; i<com.length; i++){
                command+=com[i];
            }

            long executionId = FFmpeg.executeAsync(commands.get(command_index), new ExecuteCallback() {

                @Override
                public void apply(final long executionId, final int returnCode) {

                    if (returnCode == Config.RETURN_CODE_SUCCESS) {
                        Log.d("BackGround", "Async command execution completed successfully.");

                        // With the single command from mergeAudio, next is 1 right away, so the
                        // merged file replaces the current clip as soon as FFmpeg succeeds.
                        if(next==commands.size()){
                            CursorHelper.clear();
                            videoPath = outputPath;
                            EditorState.tempPath=videoPath;
                            playVideo(outputPath);
                            return;
                        }else{
                            runCommands(next, commands, outputPath);
                        }
                        Log.d(Config.TAG, "Async command execution completed successfully.");

                    } else if (returnCode == Config.RETURN_CODE_CANCEL) {

                        String output = "Fail with output " + outputPath;
                    } else {

                        Log.i(Config.TAG, String.format("Async command execution failed with returnCode=%d.", returnCode));
                    }
                }
            });

        }catch (Exception ex){

        }

    }

    /**
     * Does nothing until onSurfaceTextureAvailable has set surface. Otherwise it resets the
     * player, loads path synchronously, and installs listeners; any error is swallowed.
     */
    public void playVideo(String path){

        if(surface!=null){
            try {
                mediaPlayer.reset();
                mediaPlayer.setSurface(surface);
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                // Calling start again after completion replays from the beginning, so the clip
                // loops.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        playbackStarted=true;
                        mp.start();
                    }
                });

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        mp.start();
                        playbackStarted = true;
                    }
                });
            }catch (Exception ex){

            }
        }
    }

    /**
     * Unlike prepareVideo, this checks only video.mp4, not infor.txt, before marking data ready
     * and building the player.
     */
    public void loadExistingVideo() {
        if (MediaUtils.fileExists(MediaPaths.getVideoExDir(sourceLink)+"/video.mp4")) {

            dataReady=true;
            setupPlayer();
        }
    }
}
