// Stands in for ExoPlayer 2: com.google.android.exoplayer2.Timeline (x0.c_2 = Timeline.Window).
package e.l.a.b;

public final class x0 {

    /** The one window of the prepared media, or null for the empty timeline. */
    private final c_2 window;

    x0(c_2 window) {
        this.window = window;
    }

    /** isEmpty */
    public boolean e() {
        return window == null;
    }

    /** getWindow */
    public c_2 a(int windowIndex, c_2 out) {
        if (window == null || windowIndex != 0) {
            throw new IndexOutOfBoundsException("window " + windowIndex);
        }
        out.b = window.b;
        return out;
    }

    /**
     * Only isSeekable is kept; ExoPlayer's Window also holds the duration and more.
     */
    public static final class c_2 {

        /** isSeekable */
        public boolean b;
    }
}
