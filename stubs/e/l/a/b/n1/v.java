// Stands in for ExoPlayer 2: com.google.android.exoplayer2.video.VideoRendererEventListener.
package e.l.a.b.n1;

import android.view.Surface;

import e.l.a.b.b1.d_2;
import e.l.a.b.f0;

public interface v {

    /** onVideoSizeChanged */
    default void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    /** onDroppedFrames */
    default void a(int count, long elapsedMs) {
    }

    /** onRenderedFirstFrame */
    default void a(Surface surface) {
    }

    /** onVideoEnabled */
    default void c(d_2 counters) {
    }

    /** onVideoDisabled */
    default void d(d_2 counters) {
    }

    /** onVideoInputFormatChanged */
    default void b(f0 format) {
    }

    /** onVideoDecoderInitialized */
    default void b(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }
}
