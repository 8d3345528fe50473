// Stands in for ExoPlayer 2: com.google.android.exoplayer2.BasePlayer (r.a = BasePlayer.ListenerHolder).
package e.l.a.b;

public abstract class r implements p0 {

    /** Wraps a listener; two holders of the same listener are equal, so a list keeps it once. */
    public static final class a {

        final p0.c_2 listener;

        public a(p0.c_2 listener) {
            this.listener = listener;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof a && ((a) other).listener.equals(listener);
        }

        @Override
        public int hashCode() {
            return listener.hashCode();
        }
    }
}
