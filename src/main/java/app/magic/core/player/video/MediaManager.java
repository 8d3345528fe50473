/*
 * Keeps one shared MediaPlayer and the view it plays for in a lazily created singleton. newPlayer
 * releases the old player before building a new one, so only one exists through this class;
 * releasePlayer clears player and owner together.
 */
package app.magic.core.player.video;

import android.media.MediaPlayer;

/**
 * Owns the one MediaPlayer that every video player view plays through, so opening a second video
 * stops the first. Screens pause and restart it directly through getInstance().mediaPlayer.
 */
public class MediaManager {
    public static MediaManager instance;

    public MediaPlayer mediaPlayer;
    /**
     * The player view that the current mediaPlayer plays for; null when nothing is loaded.
     */
    public Object owner;

    public static synchronized MediaManager getInstance() {
        // Synchronized so concurrent first calls cannot build two managers.
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    /**
     * Releases the current player, if any, and returns a fresh one owned by the given view.
     */
    public MediaPlayer newPlayer(Object owner) {
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        this.owner = owner;
        return mediaPlayer;
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                // Errors are printed and swallowed so both fields still get cleared below.
                e.printStackTrace();
            }
        }
        mediaPlayer = null;
        owner = null;
    }
}
