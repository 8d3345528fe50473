// Stand-in for play-services-ads com.google.android.gms.ads.AdRequest (a = AdRequest.Builder).
package e.l.a.d.a;

public final class e_2 {
    /** ERROR_CODE_NO_FILL: every load made with this stand-in ends with it. */
    static final int ERROR_CODE_NO_FILL = 3;
    static final String NO_FILL_MESSAGE = "No fill.";
    static final String DOMAIN = "com.google.android.gms.ads";

    /**
     * Nothing from the builder is kept, unlike AdRequest.
     */
    e_2(a builder) {
    }

    public static final class a {
        /** build */
        public e_2 a() {
            return new e_2(this);
        }
    }
}
