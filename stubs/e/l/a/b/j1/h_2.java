// Stands in for ExoPlayer 2: com.google.android.exoplayer2.trackselection.TrackSelectionArray.
package e.l.a.b.j1;

/**
 * Holds no selections, unlike ExoPlayer's TrackSelectionArray.
 */
public final class h_2 {
}
