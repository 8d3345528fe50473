// Stand-in for play-services-ads com.google.android.gms.ads.AdListener.
package e.l.a.d.a;

/**
 * Lacks onAdClicked and onAdImpression, which AdListener has.
 */
public abstract class c_2 {
    /** onAdClosed */
    public void a() {
    }

    /** onAdFailedToLoad(errorCode) */
    public void a(int errorCode) {
    }

    /** onAdLeftApplication */
    public void c() {
    }

    /** onAdLoaded */
    public void d() {
    }

    /** onAdOpened */
    public void e() {
    }
}
