// Stand-in for play-services-ads com.google.android.gms.ads.AdLoader (+ AdLoader.Builder): loads fail with no fill.
package e.l.a.d.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class d_2 {
    private final c_2 adListener;

    d_2(Builder builder) {
        this.adListener = builder.adListener;
    }

    /** loadAd: no ad is served, so the ad listener hears onAdFailedToLoad(NO_FILL) on the main thread. */
    public void a(e_2 adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.a(e_2.ERROR_CODE_NO_FILL);
            }
        });
    }

    public static class Builder {
        private c_2 adListener;

        public Builder(Context context, String adUnitId) {
            if (context == null) {
                throw new NullPointerException("context cannot be null");
            }
        }

        /**
         * The listener is ignored, so no native ad ever reaches it, unlike AdLoader, which passes
         * each loaded ad to it.
         */
        public Builder forUnifiedNativeAd(e.l.a.d.a.v.j_2.a listener) {
            return this;
        }

        public Builder withAdListener(c_2 listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(e.l.a.d.a.v.c_2 options) {
            return this;
        }

        public d_2 build() {
            return new d_2(this);
        }
    }
}
