// Stands in for ExoPlayer 2: com.google.android.exoplayer2.extractor.DefaultExtractorsFactory (MediaPlayer picks the extractor here).
package e.l.a.b.d1;

/**
 * Unlike ExoPlayer's DefaultExtractorsFactory, this stub creates no extractors.
 */
public final class e_2 {
}
