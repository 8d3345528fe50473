// Stands in for ExoPlayer 2: com.google.android.exoplayer2.ExoPlaybackException.
package e.l.a.b;

public final class z extends Exception {

    /**
     * Carries no error type, unlike ExoPlaybackException.
     */
    z(Throwable cause) {
        super(cause);
    }
}
