// Stands in for ExoPlayer 2: com.google.android.exoplayer2.Player (p0.c_2 = Player.EventListener).
package e.l.a.b;

import e.l.a.b.h1.j0;
import e.l.a.b.j1.h_2;

/**
 * Declares only four of Player's methods, whereas ExoPlayer's Player also has playback, seek and
 * listener calls.
 */
public interface p0 {

    /** getCurrentTimeline */
    x0 P();

    /** getCurrentWindowIndex */
    int T();

    long getDuration();

    long getCurrentPosition();

    /** Player.EventListener; every callback does nothing unless overridden. */
    interface c_2 {

        /** onTimelineChanged(timeline, reason): hands on to the three-argument form. */
        default void a(x0 timeline, int reason) {
            q0.a(this, timeline, reason);
        }

        /** onTimelineChanged(timeline, manifest, reason) */
        default void a(x0 timeline, Object manifest, int reason) {
        }

        /** onTracksChanged */
        default void a(j0 trackGroups, h_2 trackSelections) {
        }

        /** onLoadingChanged */
        default void a(boolean isLoading) {
        }

        /** onPlayerStateChanged: 1 idle, 2 buffering, 3 ready, 4 ended */
        default void a(boolean playWhenReady, int playbackState) {
        }

        /** onPositionDiscontinuity */
        default void a(int reason) {
        }

        default void b(int value) {
        }

        default void c(int value) {
        }

        default void d(int value) {
        }

        default void b(boolean value) {
        }

        default void c(boolean value) {
        }

        /** onPlayerError */
        default void a(z error) {
        }

        /** onPlaybackParametersChanged */
        default void a(n0 playbackParameters) {
        }

        /** onSeekProcessed */
        default void j() {
        }
    }
}
