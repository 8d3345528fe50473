// Stands in for ExoPlayer 2: com.google.android.exoplayer2.metadata.Metadata.
package e.l.a.b.f1;

/**
 * Unlike ExoPlayer's Metadata, this stub holds no entries.
 */
public final class a {
}
