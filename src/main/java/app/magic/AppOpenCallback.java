/*
 * Keeps AppOpenManager's static ad and showing flag in step: b() marks an ad as showing, and a()
 * clears it and starts another fetch.
 */
package app.magic;

import com.seltenex.vombo.AppOpenManager;

import e.l.a.d.a.a;
import e.l.a.d.a.k_2;

public final class AppOpenCallback extends k_2 {
    // Ad closed: clear it and request the next one
    @Override
    public void a() {
        AppOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        AppOpenManager.fetchAd();
    }

    @Override
    public void b() {
        AppOpenManager.isShowingAd = true;
    }

    @Override
    public void a(a adError) {
    }
}
