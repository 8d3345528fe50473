/*
 * Plays a finished video full screen with a banner ad and offers share buttons that send the file
 * either to one chosen app or through a system chooser. onCreate reads the video path from the
 * launching intent, starts playback and routes the four share buttons to onClick. onClick either
 * picks a target package and hands off to shareVideo, or builds a chooser itself. Both share paths
 * attach the file as a plain file URI below API 24 and as a FileProvider content URI from API 24
 * on, while onPause and onResume pause and restart the shared media player through the player
 * view's state.
 */
package com.seltenex.vombo.TT_LyricalModule.LMTActivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TT_BMTDrawerActivity;
import com.seltenex.vombo.TT_OtherUtils.BMLFWT_JCVideoPlayer.TTMagicJCVideoPlayerStandard;

import androidx.appcompat.app.AppCompatActivity;

import e.l.a.d.g.a.ox1;
import app.magic.core.player.video.PlayerUtils;
import app.magic.core.player.video.MediaManager;
import app.magic.AdHelper;

import java.io.File;

public class TT_LMT_VideoViewActivity extends AppCompatActivity implements View.OnClickListener {

    public RelativeLayout facebookLayout;
    /**
     * Absolute path of the video being shown, set once in onCreate and read again by onClick to
     * build the File that is shared.
     */
    public String videoPath;
    /**
     * Copied from the FlagBoolean intent extra: true makes back simply close this screen, while
     * false clears the task and opens the drawer activity.
     */
    public Boolean flagBoolean = false;
    public RelativeLayout instagramLayout;
    public RelativeLayout moreLayout;
    public RelativeLayout whatsappLayout;

    public TTMagicJCVideoPlayerStandard videoPlayer;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.tt_mbitt_magic_activity_video1);
        LinearLayout linearLayout = findViewById(R.id.llBanner);
        AdHelper.loadAdaptiveBanner(this, linearLayout);
        TT_LMT_SaveActivity.backgroundMode = false;
        // fullscreen
        getWindow().setFlags(1024, 1024);
        // Requires the VideoPath extra, because a missing extra gives a null string and the File
        // constructor throws.
        File file = new File(getIntent().getStringExtra("VideoPath"));
        videoPath = file.getAbsolutePath();
        videoPlayer = findViewById(R.id.videoplayer);
        whatsappLayout =  findViewById(R.id.lv_whatsappmagic);
        facebookLayout =  findViewById(R.id.lv_facebookmagic);
        instagramLayout =  findViewById(R.id.lv_instagrammagic);
        moreLayout =  findViewById(R.id.lv_moremagic);
        videoPlayer.setUp(videoPath, 0, "");
        // Glide decodes the video file at videoPath itself as the image for the player's thumbnail
        // view.
        com.bumptech.glide.Glide.with(getApplicationContext()).load(videoPath).into(videoPlayer.thumbImageView);
        videoPlayer.startVideo();
        flagBoolean = getIntent().getBooleanExtra("FlagBoolean", false);
        whatsappLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        instagramLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        ox1.c();
    }

    /**
     * Sends the video to a single app, where str is the target package and str2 the lead-in text
     * to which this app's store link is appended. Below API 24 the file goes as a file URI, and
     * from 24 on as a content URI from the app's FileProvider authority, since file URIs may not
     * be handed to other apps there. If the target app is missing, a toast names it when the
     * package contains one of three known words, and any other package only logs the stack trace.
     */
    public void shareVideo(File file, String str, String str2)
    {
        // The lead-in is joined directly to the link, so a lead-in ending in a colon gives "…Maker
        // :" followed straight by the link, while the third button's lead-in adds a space before
        // it.
        String str4 = str2 + "https://play.google.com/store/apps/details?id=" + "com.seltenex.vombo";
        if (Build.VERSION.SDK_INT < 24)
        {
            try
            {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", str4);
                intent.setType("video/*");
                intent.setPackage(str);
                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                startActivity(intent);
                return;
            }
            catch (ActivityNotFoundException e)
            {
                if (str.contains("whatsapp"))
                {
                    Toast makeText = Toast.makeText(getApplicationContext(), "Whatsapp Not installed..", Toast.LENGTH_SHORT);
                    makeText.show();
                    e.printStackTrace();
                    return;
                }
                else if (str.contains("facebook"))
                {
                    Toast makeText2 = Toast.makeText(getApplicationContext(), "Facebook Not installed..", Toast.LENGTH_SHORT);
                    makeText2.show();
                    e.printStackTrace();
                    return;
                }
                else if (str.contains("instagram"))
                {
                    Toast makeText3 = Toast.makeText(getApplicationContext(), "Instagram Not installed..", Toast.LENGTH_SHORT);
                    makeText3.show();
                    e.printStackTrace();
                    return;
                }
                else
                {
                    e.printStackTrace();
                    return;
                }
            }
        }
        else
        {
            try
            {
                Uri a = FileProvider.getUriForFile(this, "com.seltenex.vombo.fileprovider", file);
                Intent intent2 = new Intent("android.intent.action.SEND");
                intent2.putExtra("android.intent.extra.TEXT", str4);
                intent2.setType("video/*");
                intent2.setPackage(str);
                // grant read access to the content uri
                intent2.addFlags(1);
                intent2.putExtra("android.intent.extra.STREAM", a);
                startActivity(intent2);
                return;
            }
            catch (ActivityNotFoundException e2)
            {
                if (str.contains("whatsapp"))
                {
                    Toast makeText4 = Toast.makeText(getApplicationContext(), "Whatsapp Not installed..", Toast.LENGTH_SHORT);
                    makeText4.show();
                    e2.printStackTrace();
                    return;
                }
                else if (str.contains("facebook"))
                {
                    Toast makeText5 = Toast.makeText(getApplicationContext(), "Facebook Not installed..", Toast.LENGTH_SHORT);
                    makeText5.show();
                    e2.printStackTrace();
                    return;
                }
                else if (str.contains("instagram"))
                {
                    Toast makeText6 = Toast.makeText(getApplicationContext(), "Instagram Not installed..", Toast.LENGTH_SHORT);
                    makeText6.show();
                    e2.printStackTrace();
                    return;
                }
                else
                {
                    e2.printStackTrace();
                    return;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Lets the player consume the back press first, and only when it does not does the screen
        // release playback and close.
        if (PlayerUtils.backPress()) {
            return;
        }
        boolean booleanValue = flagBoolean;
        // Every player is released before leaving, whichever branch follows, so playback cannot go
        // on after this screen closes.
        PlayerUtils.releaseAllVideos();
        if (booleanValue) {
            finish();
            return;
        }
        // finishAffinity closes this activity and those below it in the task, so the drawer
        // activity started next is left as the screen the user returns to.
        finishAffinity();
        startActivity(new Intent(this, TT_BMTDrawerActivity.class));
    }

    /**
     * Maps each share button to a target package and lead-in text, then calls shareVideo. The more
     * button instead builds its own SEND intent with fixed text and wraps it in a chooser, and
     * clicks on any other view return without sharing.
     */
    @Override
    public void onClick(View view) {
        String str;
        String str2 = "I Created This Amazing Video With Video Status Maker :";
        File file = new File(videoPath);
        int id = view.getId();
        if (id == R.id.lv_whatsappmagic) {
            str = "com.whatsapp";
        } else if (id == R.id.lv_facebookmagic) {
            str = "com.facebook.katana";
        } else if (id != R.id.lv_instagrammagic) {
            if (id == R.id.lv_moremagic) {
                // Uses the same API 24 split as shareVideo: a file URI below 24, and a
                // FileProvider content URI with a read grant from 24 on.
                if (Build.VERSION.SDK_INT < 24) {
                    try {
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("video/*");
                        intent.putExtra("android.intent.extra.TEXT", "I Created This Amazing Video With Video Status Maker : https://play.google.com/store/apps/details?id=com.seltenex.vombo");
                        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                        // A chooser is shown and no package is set, so a failure here is only
                        // logged and no toast is shown.
                        startActivity(Intent.createChooser(intent, "Share Video using"));
                        return;
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    try {
                        Uri a = FileProvider.getUriForFile(this, "com.seltenex.vombo.fileprovider", file);
                        Intent intent2 = new Intent("android.intent.action.SEND");
                        intent2.putExtra("android.intent.extra.TEXT", "I Created This Amazing Video With Video Status Maker : https://play.google.com/store/apps/details?id=com.seltenex.vombo");
                        intent2.setType("video/*");
                        intent2.addFlags(1);
                        intent2.putExtra("android.intent.extra.STREAM", a);
                        startActivity(Intent.createChooser(intent2, "Share Video using"));
                        return;
                    } catch (ActivityNotFoundException e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
            } else {
                return;
            }
        } else {
            str = "com.instagram.android";
            // Only this branch replaces the default lead-in, adding a trailing space before the
            // appended link.
            str2 = "I Created This Amazing Video With Video Status Maker : ";
        }
        // Reached by the three single-app buttons only, because the more and unknown branches
        // return earlier.
        shareVideo(file, str, str2);
    }

    /**
     * Acts only when the player's currentState is 2: it sets state 3, pauses the shared media
     * player and runs the view's pause handling, leaving any other state untouched. Exceptions
     * from the player are printed and swallowed so that pausing never crashes the activity.
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            if (videoPlayer != null) {
                if (videoPlayer.currentState == 2) {
                    try {
                        videoPlayer.setState(3);
                        MediaManager.getInstance().mediaPlayer.pause();
                        videoPlayer.onStatePause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors onPause: a player in state 5 is set to 4, the shared media player starts again and
     * the view's playing handling runs.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if (videoPlayer != null) {
                if (videoPlayer.currentState == 5) {
                    try {
                        videoPlayer.setState(4);
                        MediaManager.getInstance().mediaPlayer.start();
                        videoPlayer.onStatePlaying();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Ad retry runs in its own try, so a player error above cannot skip it and an ad error
        // cannot break resume.
        try {
            AdHelper.scheduleAdRetry(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
