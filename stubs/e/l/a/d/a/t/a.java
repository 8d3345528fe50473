// Stand-in for play-services-ads com.google.android.gms.ads.appopen.AppOpenAd (a_2 = AppOpenAdLoadCallback): loads fail with no fill.
package e.l.a.d.a.t;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import e.l.a.d.a.e_2;
import e.l.a.d.a.k_2;
import e.l.a.d.a.m_2;

public abstract class a {
    /** load: no ad is served, so the callback hears onAppOpenAdFailedToLoad(NO_FILL) on the main thread. */
    public static void a(Context context, String adUnitId, e_2 adRequest, int orientation, a_2 loadCallback) {
        if (context == null || adUnitId == null || adRequest == null) {
            throw new NullPointerException("Context, ad unit id and request cannot be null.");
        }
        // The real load can pass a filled ad to onAppOpenAdLoaded. Here that method is never
        // called, so no ad is ever handed back to show.
        new Handler(Looper.getMainLooper()).post(() ->
                loadCallback.a(new m_2(3, "No fill.", "com.google.android.gms.ads")));
    }

    /** show */
    public abstract void a(Activity activity, k_2 fullScreenContentCallback);

    public static abstract class a_2 {
        /** onAppOpenAdLoaded */
        public void a(a ad) {
        }

        /** onAppOpenAdFailedToLoad */
        public void a(m_2 loadAdError) {
        }
    }
}
