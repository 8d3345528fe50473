// Stands in for ExoPlayer 2: com.google.android.exoplayer2.metadata.MetadataOutput.
package e.l.a.b.f1;

public interface f_2 {

    /** onMetadata */
    void a(a metadata);
}
