// Stand-in for play-services-ads com.google.android.gms.ads.LoadAdError.
package e.l.a.d.a;

public class m_2 extends a {
    public m_2(int code, String message, String domain) {
        super(code, message, domain);
    }
}
