/*
 * Holds one native ad for a screen. destroy calls the ad's a() and then clears the field, so later
 * destroy calls do nothing.
 */
package app.ads.control;

import e.l.a.d.a.v.j_2;

/**
 * Keeps the native ad a screen shows, so the screen can free it when it goes away.
 */
public class AdController {
    public j_2 nativeAd;

    public AdController(j_2 nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void destroy() {
        if (nativeAd != null) {
            nativeAd.a();
            nativeAd = null;
        }
    }
}
