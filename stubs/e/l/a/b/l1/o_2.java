// Stands in for ExoPlayer 2: com.google.android.exoplayer2.upstream.DefaultBandwidthMeter.
package e.l.a.b.l1;

/**
 * Measures nothing, unlike ExoPlayer's DefaultBandwidthMeter.
 */
public final class o_2 {
}
