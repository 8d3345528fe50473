/*
 * Owns one player shared by the picture view and the controller. play and selectQuality set
 * playingUri, resumePosition and playWhenReady, then call preparePlayer. preparePlayer builds a
 * player only when none exists, hands it to both views and the stored listener, and then passes it
 * the media source for playingUri, the position when above 0, and playWhenReady. The orientation
 * listener feeds changeOrientation through RotationController, and it is enabled only while the
 * view is attached to a window.
 */
package com.seltenex.vombo.TT_Video_ExoPlayer_Control;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import app.orientation.OrientationManager;
import app.player.MediaSourceFactory;
import app.player.Playable;
import app.player.PlayerController;
import app.player.SimpleSource;
import app.player.bridge.ExoControlClickListener;
import app.player.bridge.ExoQualityBridge;
import app.player.bridge.ExoViewBridge;
import app.player.bridge.GestureCallbackBridge;
import app.player.bridge.PlayerEventBridge;
import app.player.bridge.RotationController;
import app.player.gesture.PlayerGestureListener;
import app.player.quality.QualityListAdapter;
import app.shared.core.player.listeners.BackListener;
import app.shared.core.player.listeners.PlayerListener;
import d.w.v;
import e.l.a.b.w0;

/**
 * Video view on ExoPlayer: the picture (SimpleExoPlayerView) with a PlayerController laid over
 * it. A tap shows or hides the controls, swipes seek or change volume and brightness, and the
 * device's rotation turns the screen while system auto-rotate is on. The player is made on play()
 * and on resume() after releasePlayer(), which keeps the position to go on from.
 */
public class TT_ExoVideoView extends FrameLayout {

    public SimpleExoPlayerView playerView;
    public PlayerController controller;
    public MediaSourceFactory mediaSourceFactory;
    public OrientationManager orientationManager;
    public ExoViewBridge viewBridge;
    /**
     * Null before the first play and after releasePlayer. Every method that uses it checks for
     * null except preparePlayer, which creates it.
     */
    public w0 player;
    public SimpleSource source;
    public Uri playingUri;
    /**
     * 0 means start from the beginning; preparePlayer passes it on only when it is above 0.
     */
    public long resumePosition;
    /**
     * Kept so that a rebuilt player gets the same value; resume sets it true.
     */
    public boolean playWhenReady;
    /**
     * Starts true. changeOrientation compares against it to skip reports that change nothing.
     */
    public boolean isPortrait = true;
    public BackListener backListener;
    public PlayerListener playerListener;
    public QualityListAdapter.QualitySelectionListener qualitySelectionListener;

    public TT_ExoVideoView(Context context) {
        this(context, null);
    }

    public TT_ExoVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TT_ExoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        playerView = new SimpleExoPlayerView(context);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new PlayerController(context);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mediaSourceFactory = new MediaSourceFactory(context);
        viewBridge = new ExoViewBridge(this);

        controller.setOnClickListener(new ExoControlClickListener(this));
        controller.setOnTouchListener(new PlayerGestureListener(context, new GestureCallbackBridge(controller), new PlayerEventBridge(controller)));
        controller.qualityButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showQualities();
            }
        });
        orientationManager = new OrientationManager(context, new RotationController(this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Enabled only when the device can report orientation. It is disabled again on detach so
        // it does not run while the view is off the window.
        if (orientationManager.orientationListener.canDetectOrientation()) {
            orientationManager.orientationListener.enable();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        orientationManager.orientationListener.disable();
        super.onDetachedFromWindow();
    }

    public View getPlayerView() {
        return playerView;
    }

    public void setPortrait(boolean portrait) {
        isPortrait = portrait;
        controller.setPortrait(portrait);
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
        controller.setBackListener(backListener);
    }

    /**
     * The listener hears the player's events from the next player on, and from the current one.
     */
    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
        if (player != null) {
            player.a(playerListener);
        }
    }

    public void setQualitySelectionListener(QualityListAdapter.QualitySelectionListener listener) {
        qualitySelectionListener = listener;
    }

    /**
     * Plays source from its start; the quality button shows only when the source lists qualities.
     */
    public void play(SimpleSource source, boolean playWhenReady) {
        this.source = source;
        this.playingUri = source.uri;
        this.playWhenReady = playWhenReady;
        // Reset to 0 so a new source starts at its beginning, not at a position kept from the
        // previous one.
        resumePosition = 0;
        controller.setTitle(source.title);
        controller.qualityButton.setVisibility(source.items != null && !source.items.isEmpty() ? View.VISIBLE : View.GONE);
        preparePlayer();
        controller.show();
    }

    public void preparePlayer() {
        // An existing player is reused across sources, and only the media source passed to it
        // changes.
        if (player == null) {
            player = v.a(getContext(), mediaSourceFactory.trackSelector);
            if (playerListener != null) {
                player.a(playerListener);
            }
            playerView.setPlayer(player);
            controller.setPlayer(player);
        }
        player.a(mediaSourceFactory.createMediaSource(playingUri, null));
        // A resumePosition of 0 is skipped, so a fresh play starts at the source's start.
        if (resumePosition > 0) {
            player.a(resumePosition);
        }
        player.a(playWhenReady);
    }

    public void pause() {
        if (player != null) {
            player.a(false);
        }
    }

    /**
     * Plays on; a player released in the meantime is made again and goes on where it stopped.
     */
    public void resume() {
        if (player != null) {
            player.a(true);
        } else if (playingUri != null) {
            playWhenReady = true;
            preparePlayer();
        }
    }

    /**
     * Frees the player, keeping its position for resume(). Safe to call again.
     */
    public void releasePlayer() {
        if (player == null) {
            return;
        }
        // A position of 0 does not overwrite the kept value. For example, a player rebuilt to go
        // on at 30000 ms and released before it reports a position still keeps 30000.
        long position = player.getCurrentPosition();
        if (position > 0) {
            resumePosition = position;
        }
        // Both views drop the player before its f() call and before the field is set to null, so
        // neither view keeps a freed player.
        playerView.setPlayer(null);
        controller.release();
        player.f();
        player = null;
    }

    public void lock() {
        controller.lock();
    }

    public void unlock() {
        controller.unlock();
    }

    /**
     * A tap on the control layer shows or hides the controls; while locked it does nothing.
     */
    public void onControlClick() {
        if (!controller.isLocked) {
            controller.toggle();
        }
    }

    public void showQualities() {
        // Nothing opens without a source or a quality list. An empty list still shows the list
        // view with no rows.
        if (source == null || source.items == null) {
            return;
        }
        // A new adapter is built every time the list opens, from the current source's items.
        controller.qualityList.setAdapter(new QualityListAdapter(source.items, new ExoQualityBridge(this)));
        controller.qualityList.setVisibility(View.VISIBLE);
    }

    /**
     * The screen's listener may take the choice; if it does not (returns false), the chosen
     * quality's Uri plays on from the current position.
     */
    public boolean selectQuality(Playable.Info info) {
        controller.qualityList.setVisibility(View.GONE);
        boolean handled = qualitySelectionListener != null && qualitySelectionListener.onQualitySelected(info);
        // A quality with a null Uri is ignored unless the listener took it.
        if (!handled && info.getUri() != null) {
            // The position is read before preparePlayer swaps the source. With no player, the
            // earlier resumePosition is kept.
            resumePosition = player != null ? player.getCurrentPosition() : resumePosition;
            playingUri = info.getUri();
            playWhenReady = true;
            preparePlayer();
        }
        return handled;
    }

    /**
     * 0 portrait, 1 landscape, -1 no change, as the orientation manager reports them; the
     * screen turns with the device unless the player is locked.
     */
    public void changeOrientation(int orientation) {
        if (orientation == -1 || controller.isLocked) {
            return;
        }
        boolean portrait = orientation == 0;
        // Repeated reports of the same orientation are ignored, so several portrait reports in a
        // row request portrait only once.
        if (portrait == isPortrait) {
            return;
        }
        setPortrait(portrait);
        // The orientation is requested only when the context is an Activity. In any other context
        // only the controller's portrait flag changes.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(portrait
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }
}
