// Stands in for ExoPlayer 2: com.google.android.exoplayer2.audio.AudioRendererEventListener.
package e.l.a.b.a1;

import e.l.a.b.b1.d_2;
import e.l.a.b.f0;

public interface m_2 {

    /** onAudioEnabled */
    default void a(d_2 counters) {
    }

    /** onAudioDisabled */
    default void b(d_2 counters) {
    }

    /** onAudioInputFormatChanged */
    default void a(f0 format) {
    }

    /** onAudioDecoderInitialized */
    default void a(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    /** onAudioSinkUnderrun */
    default void a(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    }
}
