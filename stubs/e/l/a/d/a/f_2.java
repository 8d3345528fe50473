// Stand-in for play-services-ads com.google.android.gms.ads.AdSize (a = getCurrentOrientationAnchoredAdaptiveBannerAdSize).
package e.l.a.d.a;

import android.content.Context;
import android.util.DisplayMetrics;

public final class f_2 {
    final int width;
    final int height;

    f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Anchored adaptive banner: full width, 15% of the screen height kept between 50 and 90 dp. */
    public static f_2 a(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeightDp = Math.round(metrics.heightPixels / metrics.density);
        int height = Math.max(50, Math.min(90, Math.round(screenHeightDp * 0.15f)));
        return new f_2(width, height);
    }
}
