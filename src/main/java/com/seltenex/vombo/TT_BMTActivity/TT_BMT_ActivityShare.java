/*
 * Plays a finished video and offers ways to share it, after registering the file and clearing a
 * temporary crop folder. The launching intent supplies the video path in EXTRA_TEXT, a "key" int
 * that decides whether the tag layout shows, and a "backFromGallery" flag that decides where back
 * navigation goes. The path becomes the static shareFile, which shareToApp, shareAll and the
 * WhatsApp branch of onClick each turn into a content or file URI. onPause and onResume pause and
 * restart the shared MediaManager player along with the view's state. Leaving without the gallery
 * flag clears the task and opens TT_BMTDrawerActivity.
 */
package com.seltenex.vombo.TT_BMTActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_OtherUtils.BMLFWT_JCVideoPlayer.TTMagicJCVideoPlayerStandard;

import com.bumptech.glide.Glide;
import e.l.a.b.w0;
import app.magic.core.player.video.PlayerUtils;
import app.magic.core.player.video.MediaManager;
import app.magic.AdHelper;
import app.magic.AppUtils;

import java.io.File;

public class TT_BMT_ActivityShare extends Activity implements View.OnClickListener {

    public w0 mediaPlayer;
    /**
     * Static, so it holds the path from the most recently created instance, and every share method
     * reads it from there.
     */
    public static File shareFile;
    public TTMagicJCVideoPlayerStandard videoPlayer;
    public String videoPath;
    public ImageView backButton;
    /**
     * When true, back and the back button only finish this screen; otherwise they clear the task
     * and return to the drawer screen.
     */
    public boolean fromGallery;
    public RelativeLayout tagLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        setContentView(R.layout.tt_mbitt_magic_activity_share);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AdHelper.showInterstitial();
        LinearLayout llBanner = findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, llBanner);
        tagLayout = findViewById(R.id.rltag);
        // A missing extra defaults to 0, which shows the tag layout; any other value hides it.
        int key = getIntent().getIntExtra("key", 0);
        Log.d("keyyyyyyyy", key + "");
        if (key == 0) {
            tagLayout.setVisibility(View.VISIBLE);
        } else {
            tagLayout.setVisibility(View.GONE);
        }
        // Precondition: the intent must carry a path here, since new File(null) below throws
        // NullPointerException.
        videoPath = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        fromGallery = getIntent().getBooleanExtra("backFromGallery", false);
        shareFile = new File(videoPath);
        Log.e("OutFile",""+shareFile);
        // The video is recorded through AppUtils and scanned so the media store lists it; the scan
        // callback only logs.
        AppUtils.insertVideoData(this, videoPath);
        MediaScannerConnection.scanFile(this, new String[]{videoPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.e("onScanCompleted", "onScanCompleted");
            }
        });
        // Each file in the .Crop folder under AppUtils.magicVideoDir is deleted, its AppUtils
        // record is removed, and its path is rescanned so the media store drops it; if the folder
        // does not exist, nothing happens.
        File directory = new File(AppUtils.magicVideoDir, ".Crop");
        if (directory.isDirectory()) {
            for (File mFile : directory.listFiles()) {
                mFile.delete();
                AppUtils.deleteVideoData(this, mFile.getAbsolutePath());
                MediaScannerConnection.scanFile(this, new String[]{mFile.getAbsolutePath()}, null, (path, uri) -> Log.e("onScanCompleted", "onScanCompleted"));
            }
        }
        videoPlayer = findViewById(R.id.videoplayer);
        // The player is set up with the path, Glide loads its thumbnail from the same file, and
        // playback starts immediately.
        videoPlayer.setUp(videoPath, 0, "");
        Glide.with(getApplicationContext()).load(videoPath).into(videoPlayer.thumbImageView);
        videoPlayer.startPlayback();
        // Facebook, WhatsApp and Instagram are routed through onClick below, while the share-all
        // button calls shareAll directly.
        findViewById(R.id.imgFbmagic).setOnClickListener(this);
        findViewById(R.id.imgWhatsappmagic).setOnClickListener(this);
        findViewById(R.id.imgInstamagic).setOnClickListener(this);
        findViewById(R.id.imgShareAllmagic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAll();
            }
        });
        AppUtils.startScaleAnimation(this, (ImageView) findViewById(R.id.imgHomemagic));
        findViewById(R.id.imgHomemagic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(TT_BMT_ActivityShare.this, R.anim.bouncetouch));
                Intent intent = new Intent(TT_BMT_ActivityShare.this, TT_BMTDrawerActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout rlLoader = findViewById(R.id.rlLoader);
        backButton = findViewById(R.id.imgBack);
        TextView txtCatName = findViewById(R.id.txtCatName);
        // Same destinations as the system back key, but without the fullscreen-player check or
        // releasing the player.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(TT_BMT_ActivityShare.this, R.anim.bouncetouch));
                if (fromGallery) {
                    finish();
                } else {
                    finishAffinity();
                    Intent intent = new Intent(TT_BMT_ActivityShare.this, TT_BMTDrawerActivity.class);
                    startActivity(intent);
                }
            }
        });



    }

    @Override
    public void onClick(View v) {
        String packageName;
        String appName;
        // Facebook and Instagram go through shareToApp with their package names; WhatsApp is
        // handled inline, and any failure there is only printed.
        switch (v.getId()) {
            case R.id.imgFbmagic:
                v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bouncetouch));
                packageName = "com.facebook.katana";
                appName = "Facebook";
                shareToApp(packageName, appName);
                break;
            case R.id.imgWhatsappmagic:
                v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bouncetouch));
                try {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", shareFile);
                    } else {
                        uri = Uri.fromFile(shareFile);
                    }
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("video/mp4");
                    String aChooserTitle = "Share Video";
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Magic video status : " + "\n" + "https://play.google.com/store/apps/details?id=" + this.getPackageName());
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    boolean installed;
                    try {
                        // getPackageInfo throws NameNotFoundException when WhatsApp is absent,
                        // which counts as not installed.
                        getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                        installed = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        installed = false;
                    }
                    if (installed) {
                        sharingIntent.setType("*/*");
                        sharingIntent.setPackage("com.whatsapp");
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(sharingIntent, aChooserTitle));
                    } else {
                        Toast.makeText(this.getApplicationContext(), "Please Install Whatsapp", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
                break;
            case R.id.imgInstamagic:
                v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bouncetouch));
                packageName = "com.instagram.android";
                appName = "Instagram";
                shareToApp(packageName, appName);
                break;
        }
    }

    @SuppressLint("ShowToast")
    public void shareToApp(String packageName, String appName) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", shareFile);
        } else {
            uri = Uri.fromFile(shareFile);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, "Magic video status : " + "\n" + "https://play.google.com/store/apps/details?id=" + this.getPackageName());
        boolean installed;
        try {
            PackageManager pm = getPackageManager();
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (installed) {
            intent.setPackage(packageName);
            startActivity(Intent.createChooser(intent, "Share Video"));
        } else {
            Toast.makeText(getApplicationContext(), "Please Install " + appName, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the same URI and text as shareToApp but with no install check or package limit, so
     * the chooser offers every app that accepts video/mp4.
     */
    public void shareAll() {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", shareFile);
        } else {
            uri = Uri.fromFile(shareFile);
        }
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("video/mp4");
        String aShareBody = "Magic video status : ";
        String aShareSubBody = "https://play.google.com/store/apps/details?id=";
        sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, aShareBody + "\n" + aShareSubBody + this.getPackageName());
        startActivity(Intent.createChooser(sharingIntent, "Share Video"));
    }

    @Override
    public void onBackPressed() {
        // A fullscreen player takes the press first and the screen stays.
        if (PlayerUtils.handleBackPress()) return;
        super.onBackPressed();
        if (fromGallery) {
            finish();
            videoPlayer.release();
        } else {
            finishAffinity();
            Intent intent = new Intent(TT_BMT_ActivityShare.this, TT_BMTDrawerActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) mediaPlayer.f();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Acts only when currentState is 2: the view is set to 3, the MediaManager singleton's
            // player is paused, then the view's onPaused hook runs; any exception is printed and
            // the screen carries on.
            if (videoPlayer != null && videoPlayer.currentState == 2) {
                try {
                    videoPlayer.setState(3);
                    MediaManager.getInstance().mediaPlayer.pause();
                    videoPlayer.onPaused();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try { getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); } catch (Exception e) { e.printStackTrace(); }
        try {
            // Acts only when currentState is 5: the view is set to 4, the MediaManager singleton's
            // player is started, then the view's onResumed hook runs; any failure is only printed.
            if (videoPlayer != null && videoPlayer.currentState == 5) {
                try {
                    videoPlayer.setState(4);
                    MediaManager.getInstance().mediaPlayer.start();
                    videoPlayer.onResumed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
