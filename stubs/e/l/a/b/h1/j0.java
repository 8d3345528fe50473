// Stands in for ExoPlayer 2: com.google.android.exoplayer2.source.TrackGroupArray.
package e.l.a.b.h1;

/**
 * Unlike ExoPlayer's TrackGroupArray, this stub holds no track groups.
 */
public final class j0 {
}
