// Stands in for ExoPlayer 2: com.google.android.exoplayer2.source.dash.DefaultDashChunkSource (h_2.a = its Factory).
package e.l.a.b.h1.n0;

import e.l.a.b.l1.j_2;

public final class h_2 {

    private h_2() {
    }

    public static final class a {

        /**
         * The data source factory is ignored here; ExoPlayer's Factory keeps it for loading
         * chunks.
         */
        public a(j_2.a dataSourceFactory) {
        }
    }
}
