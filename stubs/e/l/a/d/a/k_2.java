// Stand-in for play-services-ads com.google.android.gms.ads.FullScreenContentCallback.
package e.l.a.d.a;

public abstract class k_2 {
    /** onAdDismissedFullScreenContent */
    public void a() {
    }

    /** onAdFailedToShowFullScreenContent */
    public void a(a adError) {
    }

    /** onAdShowedFullScreenContent */
    public void b() {
    }
}
