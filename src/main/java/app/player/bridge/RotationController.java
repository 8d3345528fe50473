/*
 * Stores the TT_ExoVideoView passed to its constructor in the final owner field, which is set once
 * and never replaced here.
 */
package app.player.bridge;

import com.seltenex.vombo.TT_Video_ExoPlayer_Control.TT_ExoVideoView;

import app.orientation.RotationCallback;

/**
 * Passes the orientation manager's changes on to the video view.
 */
public class RotationController implements RotationCallback {

    public final TT_ExoVideoView owner;

    public RotationController(TT_ExoVideoView owner) {
        this.owner = owner;
    }
}
