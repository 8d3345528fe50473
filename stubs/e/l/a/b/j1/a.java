// Stands in for ExoPlayer 2: com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection (a.d_2 = its Factory).
package e.l.a.b.j1;

import e.l.a.b.l1.o_2;

public final class a {

    private a() {
    }

    public static final class d_2 {

        /**
         * The bandwidth meter is ignored, unlike ExoPlayer, which adapts to its estimates.
         */
        public d_2(o_2 bandwidthMeter) {
        }
    }
}
