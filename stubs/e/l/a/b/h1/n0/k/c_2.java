// Stands in for ExoPlayer 2: com.google.android.exoplayer2.source.dash.manifest.DashManifestParser.
package e.l.a.b.h1.n0.k;

/**
 * Unlike ExoPlayer's DashManifestParser, this stub parses nothing.
 */
public final class c_2 {
}
