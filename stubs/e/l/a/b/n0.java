// Stands in for ExoPlayer 2: com.google.android.exoplayer2.PlaybackParameters.
package e.l.a.b;

/**
 * Holds no speed or pitch, unlike ExoPlayer's PlaybackParameters.
 */
public final class n0 {
}
