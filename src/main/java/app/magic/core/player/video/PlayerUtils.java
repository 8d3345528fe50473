/*
 * Routes screen events to the player views: a back press goes to the static full-screen player
 * first, and releasing videos goes through the shared MediaManager's current owner.
 */
package app.magic.core.player.video;

import com.seltenex.vombo.TT_OtherUtils.BMLFWT_JCVideoPlayer.TTMagicJCVideoPlayerStandard;

/**
 * Static helpers for the video player views.
 */
public class PlayerUtils {

    /**
     * A player shown full screen takes the back press to return to its place in the layout.
     * Returns true when it did so, false when the screen should handle the back press itself.
     */
    public static boolean handleBackPress() {
        TTMagicJCVideoPlayerStandard player = TTMagicJCVideoPlayerStandard.fullScreenPlayer;
        if (player != null) {
            player.exitFullScreen();
            return true;
        }
        return false;
    }

    /**
     * Same result as handleBackPress.
     */
    public static boolean backPress() {
        return handleBackPress();
    }

    /**
     * Stops whatever the shared player is playing and puts its view back to the idle state.
     */
    public static void releaseAllVideos() {
        Object owner = MediaManager.getInstance().owner;
        // Checked first so a player view handles its own release.
        if (owner instanceof TTMagicJCVideoPlayerStandard) {
            ((TTMagicJCVideoPlayerStandard) owner).release();
        } else {
            // Any other owner, or none at all, falls back to releasing the shared player directly,
            // which also clears the owner.
            MediaManager.getInstance().releasePlayer();
        }
    }
}
