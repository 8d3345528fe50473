// Stand-in for play-services-ads com.google.android.gms.ads.VideoController (a = VideoLifecycleCallbacks).
package e.l.a.d.a;

public final class r {
    public static abstract class a {
        /** onVideoEnd */
        public void a() {
        }
    }
}
