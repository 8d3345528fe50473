// Stands in for ExoPlayer 2: the companion of Player.EventListener's default methods (what super.onX(...) runs).
package e.l.a.b;

public final class q0 {

    private q0() {
    }

    public static void a(p0.c_2 listener, int value) {
    }

    public static void a(p0.c_2 listener, boolean value) {
    }

    /** The sources here carry no manifest, so the three-argument form gets null. */
    public static void a(p0.c_2 listener, x0 timeline, int reason) {
        listener.a(timeline, null, reason);
    }
}
