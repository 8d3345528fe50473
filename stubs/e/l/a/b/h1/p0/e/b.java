// Stands in for ExoPlayer 2: com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser.
package e.l.a.b.h1.p0.e;

/**
 * Unlike ExoPlayer's SsManifestParser, this stub parses nothing.
 */
public final class b {
}
