// Stands in for ExoPlayer 2: com.google.android.exoplayer2.decoder.DecoderCounters.
package e.l.a.b.b1;

/**
 * Unlike ExoPlayer's DecoderCounters, this stub holds no counters.
 */
public final class d_2 {
}
