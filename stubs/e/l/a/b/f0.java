// Stands in for ExoPlayer 2: com.google.android.exoplayer2.Format.
package e.l.a.b;

/**
 * Unlike ExoPlayer's Format, this stub carries no fields such as width or bitrate.
 */
public final class f0 {
}
