// Stands in for ExoPlayer 2: com.google.android.exoplayer2.source.MediaSourceEventListener (z.b = LoadEventInfo, z.c_2 = MediaLoadData).
package e.l.a.b.h1;

import java.io.IOException;

public interface z {

    /** onMediaPeriodCreated */
    default void a(int windowIndex, x.a mediaPeriodId) {
    }

    /** onMediaPeriodReleased */
    default void b(int windowIndex, x.a mediaPeriodId) {
    }

    /** onReadingStarted */
    default void c(int windowIndex, x.a mediaPeriodId) {
    }

    /** onLoadStarted */
    default void a(int windowIndex, x.a mediaPeriodId, b loadEventInfo, c_2 mediaLoadData) {
    }

    /** onLoadCompleted */
    default void b(int windowIndex, x.a mediaPeriodId, b loadEventInfo, c_2 mediaLoadData) {
    }

    /** onLoadCanceled */
    default void c(int windowIndex, x.a mediaPeriodId, b loadEventInfo, c_2 mediaLoadData) {
    }

    /** onLoadError */
    default void a(int windowIndex, x.a mediaPeriodId, b loadEventInfo, c_2 mediaLoadData, IOException error, boolean wasCanceled) {
    }

    /** onUpstreamDiscarded */
    default void a(int windowIndex, x.a mediaPeriodId, c_2 mediaLoadData) {
    }

    /** onDownstreamFormatChanged */
    default void b(int windowIndex, x.a mediaPeriodId, c_2 mediaLoadData) {
    }

    /**
     * Unlike ExoPlayer's LoadEventInfo and MediaLoadData, this and c_2 carry no fields such as the
     * loaded uri or track type.
     */
    final class b {
    }

    final class c_2 {
    }
}
