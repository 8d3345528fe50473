// Stand-in for play-services-ads com.google.android.gms.ads.InterstitialAd: loads fail with no fill, nothing ever shows.
package e.l.a.d.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class l_2 {
    private String adUnitId;
    private c_2 adListener;

    public l_2(Context context) {
    }

    /** setAdUnitId */
    public void a(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on InterstitialAd.");
        }
        this.adUnitId = adUnitId;
    }

    /** setAdListener */
    public void a(c_2 adListener) {
        this.adListener = adListener;
    }

    /** isLoaded: no ad is ever served. */
    public boolean a() {
        // The real isLoaded turns true once a load succeeds. Here loadAd only ever fails, so this
        // stays false and show only logs.
        return false;
    }

    public void loadAd(e_2 adRequest) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.a(e_2.ERROR_CODE_NO_FILL);
            }
        });
    }

    public void show() {
        Log.w("Ads", "The interstitial has not loaded.");
    }
}
