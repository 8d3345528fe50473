/*
 * Plays one video URL inside a view built entirely in code, using the player held by MediaManager,
 * which only one view can own at a time. setUp stores the URL. startPlayback gets a new player
 * from the manager and prepares it in the background, and onPrepared starts it. From then on the
 * MediaPlayer callbacks move currentState, and each change goes through updateUi, which shows or
 * hides the thumbnail, the centre button and the bottom bar. While the video plays, a runnable on
 * the main thread refreshes the time texts and the seek bar. Going to and from full screen moves
 * this view to a new parent, and switchingScreen keeps that detach from releasing the player or
 * dropping the surface texture.
 */
package com.seltenex.vombo.TT_OtherUtils.BMLFWT_JCVideoPlayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.magic.core.player.video.MediaManager;

import java.util.Locale;

/**
 * Video player view: a TextureView showing the shared MediaManager player, a thumbnail shown until
 * playback starts, a centre play/pause button and a bottom bar with the position, a seek bar, the
 * duration and a full screen button.
 *
 * State numbers: 0 idle, 1 preparing, 2 playing, 5 paused, 6 completed, 7 error. Screens move the
 * player between playing and paused themselves: they set a passing state with setState, pause or
 * start MediaManager's player, and then call onPaused (state 5) or onResumed (state 2).
 */
public class TTMagicJCVideoPlayerStandard extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public static final String TAG = "JCVideoPlayer";

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public static final int SCREEN_LAYOUT_NORMAL = 0;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;

    /**
     * The player now shown full screen, or null.
     */
    public static TTMagicJCVideoPlayerStandard fullScreenPlayer;

    /**
     * Holds one of the CURRENT_STATE_ values. Most changes go through setState, but setUp,
     * release, onCompletion and onError assign it directly and call updateUi themselves. The
     * progress loop still ends, because it reposts itself only while the state is playing.
     */
    public int currentState = CURRENT_STATE_NORMAL;
    public int currentScreen = SCREEN_LAYOUT_NORMAL;
    public String url;
    public String title;

    public TextureView textureView;
    /**
     * Wraps the TextureView's texture. It is null until the texture is available and again after
     * the texture is destroyed, so startPlayback may open a player with no surface and
     * onSurfaceTextureAvailable attaches one later.
     */
    public Surface surface;
    /**
     * Holds the texture kept by onSurfaceTextureDestroyed during a screen switch, until
     * restoreTexture gives it back; it is null at all other times.
     */
    public SurfaceTexture savedTexture;
    public ImageView thumbImageView;
    public ImageView startButton;
    public ImageView fullscreenButton;
    public TextView titleText;
    public LinearLayout bottomContainer;
    public SeekBar progressBar;
    public TextView currentTimeText;
    public TextView totalTimeText;

    /**
     * Last video size reported by the player. A value of 0 means the size is not known yet, and
     * fitTexture then makes the texture fill the whole view.
     */
    public int videoWidth;
    public int videoHeight;

    /**
     * Set while the view moves between its place in the layout and the full screen, so the detach
     * this causes does not release the player.
     */
    public boolean switchingScreen;
    /**
     * enterFullScreen records the parent, the child index and the layout params here, so that
     * exitFullScreen can put the view back in the same slot.
     */
    public ViewGroup normalParent;
    public int normalIndex;
    public ViewGroup.LayoutParams normalParams;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Refreshes the time texts and the seek bar, then reposts itself every 300 ms. It only reposts
     * while the state is playing, so any other state ends the loop after one last refresh.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (currentState == CURRENT_STATE_PLAYING) {
                handler.postDelayed(this, 300);
            }
        }
    };

    public TTMagicJCVideoPlayerStandard(Context context) {
        super(context);
        init(context);
    }

    public TTMagicJCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TTMagicJCVideoPlayerStandard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Converts density-independent pixels to pixels for this screen and truncates the result; for
     * example, 56 on a density 2.0 screen gives 112.
     */
    public int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Adds the children in drawing order: the video texture at the bottom, the thumbnail over it,
     * then the title, the centre button and the bottom bar. The thumbnail therefore hides the
     * video until updateUi sets it to GONE.
     */
    public void init(Context context) {
        setBackgroundColor(Color.BLACK);

        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        textureView.setOnClickListener(this);
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        thumbImageView.setOnClickListener(this);
        addView(thumbImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setPadding(dp(12), dp(8), dp(12), dp(8));
        addView(titleText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        bottomContainer = new LinearLayout(context);
        bottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        bottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        bottomContainer.setBackgroundColor(0x66000000);
        bottomContainer.setPadding(dp(8), 0, dp(8), 0);
        currentTimeText = new TextView(context);
        currentTimeText.setTextColor(Color.WHITE);
        currentTimeText.setText(formatTime(0));
        bottomContainer.addView(currentTimeText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = new SeekBar(context);
        // Progress is kept as a percentage from 0 to 100. updateProgress and the seek handlers
        // convert it to and from milliseconds using the duration.
        progressBar.setMax(100);
        progressBar.setOnSeekBarChangeListener(this);
        // A width of 0 with weight 1 gives the seek bar all the width left between the two time
        // texts.
        bottomContainer.addView(progressBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        totalTimeText = new TextView(context);
        totalTimeText.setTextColor(Color.WHITE);
        totalTimeText.setText(formatTime(0));
        bottomContainer.addView(totalTimeText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullscreenButton.setOnClickListener(this);
        bottomContainer.addView(fullscreenButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        addView(bottomContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44), Gravity.BOTTOM));

        // Shows the idle layout straight away.
        updateUi();
    }

    /**
     * Sets the video to play and its title. screen is SCREEN_LAYOUT_NORMAL or
     * SCREEN_WINDOW_FULLSCREEN. Nothing plays until startPlayback.
     */
    public void setUp(String url, int screen, String title) {
        // Calling again with the same URL while that video is under way leaves it running; any
        // other call resets this view to idle.
        if (this.url != null && this.url.equals(url) && currentState != CURRENT_STATE_NORMAL) {
            return;
        }
        // Releases the player only if this view owns it, so playback in another view is left
        // alone.
        if (MediaManager.getInstance().owner == this) {
            MediaManager.getInstance().releasePlayer();
        }
        this.url = url;
        this.title = title;
        this.currentScreen = screen;
        titleText.setText(title);
        // A null or empty title hides the title bar rather than leaving an empty strip.
        titleText.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        currentState = CURRENT_STATE_NORMAL;
        updateUi();
    }

    /**
     * Opens the video in the shared player and starts it as soon as it is prepared.
     */
    public void startPlayback() {
        if (url == null || url.length() == 0) {
            Log.e(TAG, "No url");
            return;
        }
        // The listeners are set on this new player, so all of its callbacks come back to this
        // view.
        MediaPlayer mediaPlayer = MediaManager.getInstance().newPlayer(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        // Clears the previous video's size, so fitTexture fills the view until the new video
        // reports its own size.
        videoWidth = 0;
        videoHeight = 0;
        // The state is set before the source is opened, so a failure below can move it on to
        // error.
        setState(CURRENT_STATE_PREPARING);
        try {
            mediaPlayer.setDataSource(url);
            // If there is no surface yet, the player is prepared without one and
            // onSurfaceTextureAvailable attaches it later.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Preparing runs in the background and ends in either onPrepared or onError.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "Cannot open " + url, e);
            setState(CURRENT_STATE_ERROR);
        }
    }

    public void startVideo() {
        startPlayback();
    }

    public MediaPlayer getPlayer() {
        MediaManager manager = MediaManager.getInstance();
        // Returns the manager's player only while this view owns it, so every caller treats a
        // player taken by another view as absent.
        return manager.owner == this ? manager.mediaPlayer : null;
    }

    /**
     * Stops and releases the player if it plays for this view, and shows the thumbnail again.
     */
    public void release() {
        // The progress loop is stopped first so it cannot read a player that is being released.
        handler.removeCallbacks(progressUpdater);
        if (MediaManager.getInstance().owner == this) {
            MediaManager.getInstance().releasePlayer();
        }
        // A view in full screen is put back into its layout before it is reset.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN && fullScreenPlayer == this) {
            exitFullScreen();
        }
        currentState = CURRENT_STATE_NORMAL;
        updateUi();
    }

    /**
     * Records the state and shows the controls for it.
     */
    public void setState(int state) {
        currentState = state;
        updateUi();
        // Removing the callback before posting it keeps a single progress loop, even when playing
        // is set twice in a row.
        handler.removeCallbacks(progressUpdater);
        if (state == CURRENT_STATE_PLAYING) {
            handler.post(progressUpdater);
        }
    }

    /**
     * Called once the screen has paused the shared player.
     */
    public void onPaused() {
        setState(CURRENT_STATE_PAUSE);
        // Refreshes once more so the bar shows the exact pause position, because setState has just
        // stopped the loop.
        updateProgress();
    }

    /**
     * Called once the screen has restarted the shared player.
     */
    public void onResumed() {
        setState(CURRENT_STATE_PLAYING);
    }

    public void onStatePause() {
        onPaused();
    }

    public void onStatePlaying() {
        onResumed();
    }

    public void updateUi() {
        // Each state sets all three controls, so the result never depends on the state before. The
        // centre button shows pause while playing, an alert icon on error, and play in every other
        // state.
        switch (currentState) {
            case CURRENT_STATE_PREPARING:
                thumbImageView.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.INVISIBLE);
                bottomContainer.setVisibility(View.INVISIBLE);
                break;
            case CURRENT_STATE_PLAYING:
                thumbImageView.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
                startButton.setImageResource(android.R.drawable.ic_media_pause);
                bottomContainer.setVisibility(View.VISIBLE);
                break;
            case CURRENT_STATE_PAUSE:
                thumbImageView.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
                startButton.setImageResource(android.R.drawable.ic_media_play);
                bottomContainer.setVisibility(View.VISIBLE);
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                thumbImageView.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.VISIBLE);
                startButton.setImageResource(android.R.drawable.ic_media_play);
                bottomContainer.setVisibility(View.VISIBLE);
                break;
            case CURRENT_STATE_ERROR:
                thumbImageView.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.VISIBLE);
                startButton.setImageResource(android.R.drawable.ic_dialog_alert);
                bottomContainer.setVisibility(View.INVISIBLE);
                break;
            default:
                thumbImageView.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.VISIBLE);
                startButton.setImageResource(android.R.drawable.ic_media_play);
                bottomContainer.setVisibility(View.INVISIBLE);
                break;
        }
        // In full screen the button shows a close icon; in the normal layout it shows the enter
        // icon.
        fullscreenButton.setImageResource(currentScreen == SCREEN_WINDOW_FULLSCREEN
                ? android.R.drawable.ic_menu_close_clear_cancel : android.R.drawable.ic_menu_crop);
    }

    public void updateProgress() {
        MediaPlayer mediaPlayer = getPlayer();
        if (mediaPlayer == null) {
            return;
        }
        try {
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            // A duration of 0 or less, as before the duration is known, leaves the bar unchanged
            // instead of dividing by zero. The long product keeps position * 100 from overflowing.
            // For example, 30000 ms of 120000 ms gives 25.
            if (duration > 0) {
                progressBar.setProgress((int) (position * 100L / duration));
            }
            currentTimeText.setText(formatTime(position));
            totalTimeText.setText(formatTime(duration));
        } catch (IllegalStateException e) {
            // The player was released between the check and the call.
        }
    }

    /**
     * Formats milliseconds as mm:ss, or as h:mm:ss from one hour up, and shows negative values as
     * zero. For example, 65000 gives 01:05 and 3725000 gives 1:02:05.
     */
    public static String formatTime(int millis) {
        if (millis < 0) {
            millis = 0;
        }
        int totalSeconds = millis / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    @Override
    public void onClick(View v) {
        // The full screen button switches screens and never touches playback.
        if (v == fullscreenButton) {
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                exitFullScreen();
            } else {
                enterFullScreen();
            }
            return;
        }
        // Tapping the video shows or hides the controls together, and only while the video plays.
        if (v == textureView) {
            if (currentState == CURRENT_STATE_PLAYING) {
                int shown = startButton.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
                startButton.setVisibility(shown);
                bottomContainer.setVisibility(shown);
            }
            return;
        }
        // The start button and the thumbnail.
        MediaPlayer mediaPlayer = getPlayer();
        // Tapping the centre button or the thumbnail acts on the current state. It pauses while
        // playing, resumes from pause, and restarts from 0 after completion. It ignores taps while
        // preparing, and opens the video anew from idle or error. If this view owns no player,
        // pause and completion also fall back to a fresh startPlayback.
        switch (currentState) {
            case CURRENT_STATE_PLAYING:
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    onPaused();
                }
                break;
            case CURRENT_STATE_PAUSE:
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    onResumed();
                } else {
                    startPlayback();
                }
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                    onResumed();
                } else {
                    startPlayback();
                }
                break;
            case CURRENT_STATE_PREPARING:
                break;
            default:
                startPlayback();
                break;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A prepare from a player the manager no longer holds is ignored, so a late callback
        // cannot start playback after the player was replaced or released.
        if (MediaManager.getInstance().mediaPlayer != mp) {
            return;
        }
        mp.start();
        totalTimeText.setText(formatTime(mp.getDuration()));
        setState(CURRENT_STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The bar and the current time are set to the end directly, because the last periodic
        // refresh may have run up to 300 ms before the end.
        handler.removeCallbacks(progressUpdater);
        progressBar.setProgress(100);
        currentTimeText.setText(totalTimeText.getText());
        // Completion keeps the player, so a tap can seek to 0 and play again without preparing.
        currentState = CURRENT_STATE_AUTO_COMPLETE;
        updateUi();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "onError " + what + " - " + extra);
        handler.removeCallbacks(progressUpdater);
        // The player is released only if it is still the manager's current one.
        if (MediaManager.getInstance().mediaPlayer == mp) {
            MediaManager.getInstance().releasePlayer();
        }
        currentState = CURRENT_STATE_ERROR;
        updateUi();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        // fitTexture is posted to run later on the view's thread, where it reads the view's
        // laid-out width and height.
        post(new Runnable() {
            @Override
            public void run() {
                fitTexture();
            }
        });
    }

    /**
     * Sizes the TextureView to the largest rectangle of the video's aspect ratio that fits in the
     * view, centred.
     */
    public void fitTexture() {
        int width = getWidth();
        int height = getHeight();
        LayoutParams params = (LayoutParams) textureView.getLayoutParams();
        // If the video size is unknown or the view has no size yet, the texture simply fills the
        // whole view.
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // Uses the smaller of the two ratios so the texture fits both ways. For example, a
            // 1920 x 1080 video in a 1080 x 1920 view gives a scale of min(0.5625, 1.78) = 0.5625,
            // so the texture is 1080 x 608.
            float scale = Math.min((float) width / videoWidth, (float) height / videoHeight);
            params.width = Math.round(videoWidth * scale);
            params.height = Math.round(videoHeight * scale);
        }
        params.gravity = Gravity.CENTER;
        textureView.setLayoutParams(params);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits only once a video size is known, and posts the work so it runs with the new size.
        if (videoWidth > 0 && videoHeight > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    fitTexture();
                }
            });
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface is made each time the texture becomes available, and it is handed to the
        // player only if this view owns one.
        surface = new Surface(surfaceTexture);
        MediaPlayer mediaPlayer = getPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    /**
     * While the view moves to or from full screen the texture is kept and given back to the
     * TextureView once it is attached again, so the picture goes on without a new surface.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false tells the TextureView not to release the texture, so restoreTexture can
        // still use it.
        if (switchingScreen) {
            savedTexture = surfaceTexture;
            return false;
        }
        // Otherwise the player is detached from the surface before the Surface is released, and
        // returning true lets the TextureView release the texture.
        MediaPlayer mediaPlayer = getPlayer();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setSurface(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user update the time text, which previews the target while the thumb
        // moves; the seek itself happens on release. For example, progress 25 of a 120000 ms video
        // shows 00:30.
        if (fromUser) {
            MediaPlayer mediaPlayer = getPlayer();
            if (mediaPlayer != null) {
                currentTimeText.setText(formatTime((int) ((long) progress * mediaPlayer.getDuration() / 100)));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the progress loop while the thumb is held, so the loop does not move the thumb
        // back under the finger.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        MediaPlayer mediaPlayer = getPlayer();
        // Seeks only in states where the player is prepared, turning the percentage back into
        // milliseconds with a long product.
        if (mediaPlayer != null && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
            mediaPlayer.seekTo((int) ((long) seekBar.getProgress() * mediaPlayer.getDuration() / 100));
        }
        // Restarts the loop only if the video is still playing.
        if (currentState == CURRENT_STATE_PLAYING) {
            handler.post(progressUpdater);
        }
    }

    /**
     * Walks down the chain of ContextWrappers to reach the Activity, because the view's context
     * may wrap it. Returns null if no Activity is found.
     */
    public Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Moves this view over the whole activity content.
     */
    public void enterFullScreen() {
        Activity activity = findActivity();
        // Needs an Activity and a ViewGroup parent; a view already in full screen does nothing.
        if (activity == null || currentScreen == SCREEN_WINDOW_FULLSCREEN || !(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        // The flag must be set before removeView, because the removal detaches the view. While it
        // is set, onDetachedFromWindow does not release the player and onSurfaceTextureDestroyed
        // keeps the texture.
        switchingScreen = true;
        normalParent.removeView(this);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Gives the saved texture back to the reattached TextureView before the flag is cleared
        // for later detaches.
        restoreTexture();
        switchingScreen = false;
        currentScreen = SCREEN_WINDOW_FULLSCREEN;
        fullScreenPlayer = this;
        updateUi();
    }

    /**
     * Puts this view back where it was in the layout.
     */
    public void exitFullScreen() {
        if (currentScreen != SCREEN_WINDOW_FULLSCREEN) {
            return;
        }
        switchingScreen = true;
        if (normalParent != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (normalParent != null) {
            // The index is clamped to the current child count, so a parent that has fewer children
            // now gets the view at the end. For example, index 3 with 2 children inserts at 2.
            normalParent.addView(this, Math.min(normalIndex, normalParent.getChildCount()), normalParams);
        }
        restoreTexture();
        switchingScreen = false;
        currentScreen = SCREEN_LAYOUT_NORMAL;
        if (fullScreenPlayer == this) {
            fullScreenPlayer = null;
        }
        updateUi();
    }

    /**
     * Does nothing if no texture was saved during the switch.
     */
    public void restoreTexture() {
        if (savedTexture != null) {
            textureView.setSurfaceTexture(savedTexture);
            savedTexture = null;
        }
    }

    /**
     * A view that leaves its window for good (the screen is closing) stops its video.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // During a screen switch the detach is part of the move, so nothing is released.
        if (!switchingScreen) {
            handler.removeCallbacks(progressUpdater);
            if (MediaManager.getInstance().owner == this) {
                MediaManager.getInstance().releasePlayer();
                currentState = CURRENT_STATE_NORMAL;
            }
            if (fullScreenPlayer == this) {
                fullScreenPlayer = null;
            }
        }
    }
}
