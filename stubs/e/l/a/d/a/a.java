// Stand-in for play-services-ads com.google.android.gms.ads.AdError (a = code, b = message, c = domain).
package e.l.a.d.a;

public class a {
    public final int a;
    public final String b;
    public final String c;

    public a(int code, String message, String domain) {
        this.a = code;
        this.b = message;
        this.c = domain;
    }
}
