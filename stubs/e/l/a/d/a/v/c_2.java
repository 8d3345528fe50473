// Stand-in for play-services-ads com.google.android.gms.ads.formats.NativeAdOptions (a = Builder).
package e.l.a.d.a.v;

public final class c_2 {
    c_2(a builder) {
    }

    public static final class a {
        /** build */
        public c_2 a() {
            return new c_2(this);
        }
    }
}
