// Stand-in for play-services-ads com.google.android.gms.ads.formats.UnifiedNativeAd (a = OnUnifiedNativeAdLoadedListener).
package e.l.a.d.a.v;

import com.google.android.gms.ads.formats.NativeAd;

public abstract class j_2 {
    /** getHeadline */
    public abstract String e();

    /** getBody */
    public abstract String c();

    /** getCallToAction */
    public abstract String d();

    public abstract NativeAd.Image getIcon();

    /** destroy */
    public abstract void a();

    public interface a {
        /** onUnifiedNativeAdLoaded */
        void a(j_2 unifiedNativeAd);
    }
}
