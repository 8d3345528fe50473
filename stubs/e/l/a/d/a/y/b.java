// Stand-in for play-services-ads com.google.android.gms.ads.initialization.InitializationStatus.
package e.l.a.d.a.y;

public interface b {
}
