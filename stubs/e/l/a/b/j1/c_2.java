// Stands in for ExoPlayer 2: com.google.android.exoplayer2.trackselection.DefaultTrackSelector (MediaPlayer selects the tracks here).
package e.l.a.b.j1;

public final class c_2 {

    /**
     * Both arguments are ignored and nothing is selected, unlike DefaultTrackSelector.
     */
    public c_2(c_3 parameters, a.d_2 trackSelectionFactory) {
    }

    /** DefaultTrackSelector.Parameters */
    public static final class c_3 {

        /** DEFAULT */
        public static final c_3 D = new c_3();

        private c_3() {
        }
    }
}
