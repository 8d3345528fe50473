// Stand-in for play-services-ads com.google.android.gms.ads.initialization.OnInitializationCompleteListener.
package e.l.a.d.a.y;

public interface c_2 {
    /** onInitializationComplete */
    void a(b initializationStatus);
}
