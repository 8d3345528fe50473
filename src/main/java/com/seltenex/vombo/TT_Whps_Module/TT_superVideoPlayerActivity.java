/*
 * Plays one local video file full screen in a TT_ExoVideoView. onCreate runs three guarded stages:
 * it sets the window flags and binds the top-bar buttons, calls initVideoPlayer to build a
 * SimpleSource from the path and start playback, and then calls bindOverlayViews to wire the
 * play/pause overlay. A failure in any stage finishes the activity. A Handler schedules hiding of
 * the action bar, the system UI and the more button shortly after creation. The lock button gates
 * back presses, and the lifecycle callbacks resume, pause and release the player.
 */
package com.seltenex.vombo.TT_Whps_Module;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Video_ExoPlayer_Control.TT_ExoVideoView;

import app.player.Playable;
import app.player.SimpleSource;
import app.shared.core.player.listeners.BackListener;
import app.shared.core.player.listeners.PlayerListener;
import app.player.quality.QualityListAdapter;
import app.shared.core.activities.ListenerActivity;

import java.io.File;

/**
 * Full-screen player for one local file, passed as the "medium" extra. isLocked is static, so its
 * state is shared by all instances; each new instance clears it in onCreate.
 */
public class TT_superVideoPlayerActivity extends ListenerActivity {
    /**
     * Static, so it holds the top bar found in onCreate by the most recently created instance.
     */
    public static RelativeLayout topLayout;
    public static boolean isLocked;
    public ImageView lockButton;
    public TextView titleView;
    public String videoPath;
    public ImageView backButton;
    public ImageView moreButton;
    public Animation slideInAnimation;
    public ImageView rotateButton;
    public TT_ExoVideoView videoView;
    /**
     * Starts false to match the landscape mode set in initVideoPlayer; the rotate button flips it.
     */
    public boolean isPortrait=false;
    public ImageView playPauseButton;
    /**
     * Created with the activity, so the delayed UI tasks below run on the main thread that
     * constructed it.
     */
    public final Handler handler = new Handler();
    /**
     * Applies sticky immersive full screen to the video view; hideControls posts it 300 ms after
     * it runs.
     */
    public final Runnable hideSystemUiTask = new Runnable(){
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };
    /**
     * Only read by the play/pause click to choose the icon; this class never changes it.
     */
    public boolean isPlaying=false;
    /**
     * 0 clears FLAG_LAYOUT_NO_LIMITS and 1 adds it, after writing the current attributes back
     * unchanged; any other value does nothing.
     */
    public void setLayoutNoLimits(int set) {
        if (set == 0) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();

            Window window = getWindow();
            window.setAttributes(attrs);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } else if (set == 1) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            Window window = getWindow();
            window.setAttributes(attrs);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }
    /**
     * Sets up landscape mode and the system UI, installs the back and quality listeners, and
     * starts playback of videoPath. Any exception inside the try finishes the activity. Code
     * before the try runs unguarded, and onCreate catches its failures.
     */
    public final void initVideoPlayer() {

        videoView.setPortrait(false);
        WindowManager wm = ((WindowManager) getApplicationContext().getSystemService(
                getApplicationContext().WINDOW_SERVICE));
        if (wm != null) {

            if (Build.VERSION.SDK_INT >= 19) {
                videoView.getPlayerView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            }
        }
        videoView.setBackListener(new BackListener() {

            @Override
            public boolean onBack(View view, boolean flag) {
                // Back from the player view finishes the activity through finishPlayer.
                return finishPlayer();
            }
        });

        videoView.setPlayerListener(new PlayerListener() {

        });

        try {


            Uri mUri = Uri.parse(String.valueOf(Uri.fromFile(new File(videoPath))));
            SimpleSource source = new SimpleSource(mUri);
            // Only the last path component is shown: for /x/y/clip.mp4 the title is clip.mp4.
            titleView.setText(String.valueOf(new File(new File(videoPath).getName())));

            videoView.setQualitySelectionListener(new QualityListAdapter.QualitySelectionListener() {
                @Override
                public boolean onQualitySelected(Playable.Info info) {
                    // Whatever quality is picked, the info is pointed back at the same local file
                    // URI.
                    info.setUri(mUri);
                    return false;
                }
            });

            videoView.play(source, true);
        } catch (Exception e) {
            finish();
            Log.d("Videoplayer", "initvideoview in finish");

        }
    }

    /**
     * When run, it shows the action bar if there is one; hideControls cancels any pending run of
     * it.
     */
    public final Runnable hideActionBarTask = new Runnable(){
        @Override
        public void run() {
            androidx.appcompat.app.ActionBar bar = getSupportActionBar();
            if( bar != null ) {
                bar.show();
            }
        }
    };

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Removing first keeps at most one pending run. Controls hide 100 ms after onPostCreate,
        // and the system UI hides about 300 ms after that.
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 100);
        Log.d("Videoplayer", "onPostCreate");


    }

    public final Runnable hideControlsTask = new Runnable(){
        @Override
        public void run() {
            hideControls();
        }
    };

    /**
     * Hides the action bar, cancels a pending show, schedules the system UI hide 300 ms later, and
     * makes the more button invisible.
     */
    public void hideControls() {
        androidx.appcompat.app.ActionBar bar = getSupportActionBar();
        if( bar != null ) {
            bar.hide();
        }
        handler.removeCallbacks(hideActionBarTask);
        handler.postDelayed(hideSystemUiTask, 300);
        moreButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Only playPauseButton is kept in a field; if the layout lacks it, setting its listener in
     * onCreate throws and the activity finishes.
     */
    public void bindOverlayViews()
    {
        View dialogLayout = findViewById(R.id.superplayer_overlay);
        RelativeLayout videoTitleLay = (RelativeLayout) findViewById(R.id.superplayer_namelay);
        playPauseButton = (ImageView) findViewById(R.id.superplayer_videoplaypause);
    }

    /**
     * Finishes the activity and gives false back to the BackListener.
     */
    public boolean finishPlayer() {
        finish();
        return false;
    }
    @Override
    public void onBackPressed() {

        // While locked, a back press is ignored entirely. Unlocked, the superclass handles it and
        // the player is released.
        if (!isLocked) {
            super.onBackPressed();
            videoView.releasePlayer();
            this.finish();
            Log.d("Videoplayer", "onBackPressed finish");
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            isLocked = false;

            // 핸드폰 화면 여백 제거
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (Build.VERSION.SDK_INT >= 28)  this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (Build.VERSION.SDK_INT >= 28) this.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;


            setContentView(R.layout.tt_mbitt_videoplayerlayout);
            // The FULLSCREEN flag is set again after the content view is attached.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            Bundle extras = getIntent().getExtras();
            videoPath = getIntent().getStringExtra("medium");
            int videoposition = getIntent().getIntExtra("videoPos", 0);
            // finish() does not end this method, so setup continues. With a null path,
            // initVideoPlayer then throws and finishes again in its catch.
            if (videoPath == null || videoPath.equals("")) {
                Log.d("Videoplayer", "onCreate videopath finish");
                finish();
            }
            lockButton = (ImageView) findViewById(R.id.lockvideo);
            ImageView openWithButton = (ImageView) findViewById(R.id.playwith);
            backButton = (ImageView) findViewById(R.id.backbutton);
            titleView = (TextView) findViewById(R.id.titlename);
            moreButton = (ImageView) findViewById(R.id.morevideoop);
            moreButton.setVisibility(View.INVISIBLE);
            slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.righttoleft);
            rotateButton = (ImageView) findViewById(R.id.screnrotation);

            // The top bar starts GONE; the lock and more buttons later switch it between INVISIBLE
            // and VISIBLE.
            topLayout = (RelativeLayout) findViewById(R.id.uperlayout);
            topLayout.setVisibility(View.GONE);

            lockButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Locking hides the top bar and the rotate button and locks the view.
                    // Unlocking shows both and unlocks the view. The lock button itself stays
                    // visible, so the state can be toggled back.
                    if (!isLocked) {
                        topLayout.setVisibility(View.INVISIBLE);
                        rotateButton.setVisibility(View.INVISIBLE);
                        isLocked = true;
                        videoView.lock();
                    } else {
                        topLayout.setVisibility(View.VISIBLE);
                        rotateButton.setVisibility(View.VISIBLE);
                        videoView.unlock();
                        isLocked = false;

                    }

                }
            });
            rotateButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The first tap turns false into true and requests portrait; the next tap
                    // requests landscape.
                    isPortrait = !isPortrait;
                    setRequestedOrientation(isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            });

            moreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Hides the top bar and the rotate and lock buttons; the animation is started
                    // but is not attached to any view here.
                    slideInAnimation.start();
                    topLayout.setVisibility(View.INVISIBLE);
                    rotateButton.setVisibility(View.INVISIBLE);
                    lockButton.setVisibility(View.INVISIBLE);
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Finishes first, then releases the player.
                    finish();
                    videoView.releasePlayer();
                }
            });
            // Bound last in this block; the listeners above only use it on click, and
            // initVideoPlayer below needs it. A layout view of another type throws
            // ClassCastException, which the catch turns into finish and return.
            videoView=(TT_ExoVideoView) findViewById(R.id.exo_player_view);
        } catch (RuntimeException e) {
            e.printStackTrace();
            finish();
            Log.d("Videoplayer", "onCreate Runtime finish");
            return;
        }
        try {
            // Catches failures thrown outside initVideoPlayer's own try, such as from setPortrait
            // or the listener setup, and finishes.
            initVideoPlayer();
        } catch (Exception e) {
            try {
                finish();
                Log.d("Videoplayer", "initvideoview finish");
            } catch (RuntimeException r) {
                r.printStackTrace();
                finish();
                Log.d("Videoplayer", "onCreate Runtime finish");
                return;
            }
        }
        try {
            bindOverlayViews();


            playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playPauseButton.setVisibility(View.VISIBLE);
                    // The icon depends on isPlaying: btn_play_song when true, btn_pause_song
                    // otherwise. Since isPlaying is not changed in this class, the pause icon is
                    // what shows.
                    playPauseButton.setImageResource(isPlaying ? R.drawable.btn_play_song : R.drawable.btn_pause_song);
                    // Hide playPauseButton again after one second
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playPauseButton.setVisibility(View.INVISIBLE);
                        }
                    }, 1000);
                }
            });

        } catch (RuntimeException e) {
            e.printStackTrace();
            finish();
            Log.d("Videoplayer", "onCreate Runtime finish");
            return;
        }


    }


    @Override
    public void onStart() {
        super.onStart();
        Log.d("Exovideo", "onStart");

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("Exovideo", "onResume");
        // Resume and pause are passed straight to the view; onStop below releases the player every
        // time the activity stops.
        videoView.resume();

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("Exovideo", "onPause");
        videoView.pause();

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("Exovideo", "onStop");
        videoView.releasePlayer();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Log.d("Exovideo", "onDestroy");
            // The player is released again on destroy only above API 23, and any exception is only
            // printed.
            if (Build.VERSION.SDK_INT > 23) {
                videoView.releasePlayer();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
