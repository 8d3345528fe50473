/*
 * Keeps at most one loaded object in the static appOpenAd, with two flags beside it. fetchAd
 * starts one request through a.a, passing AdHelper.appOpenId and the application instance. The
 * callback override that receives an a stores it, the one that receives an m_2 logs its b field,
 * and both clear isLoadingAd.
 */
package com.seltenex.vombo;

import android.util.Log;

import app.magic.AdHelper;
import e.l.a.d.a.e_2;
import e.l.a.d.a.m_2;
import e.l.a.d.a.t.a;

/**
 * Holds the app-open ad shared by the whole app. fetchAd loads one with the remote-config unit id
 * when none is held; AppOpenCallback clears it when it closes and asks for the next one.
 */
public class AppOpenManager {
    public static a appOpenAd = null;
    public static boolean isShowingAd = false;
    public static boolean isLoadingAd = false;

    public static boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public static void fetchAd() {
        // A held object or a request still in flight ends the call, so only one request runs at a
        // time.
        if (isAdAvailable() || isLoadingAd) {
            return;
        }
        if (AdHelper.appOpenId == null || AdHelper.appOpenId.equals("") || TT_BMLFWT_MyApplication.instance == null) {
            Log.d("AppOpenManager", "no app open id");
            return;
        }
        // Set before the request starts and cleared in both callback overrides, so a second
        // fetchAd during loading does nothing.
        isLoadingAd = true;
        a.a_2 loadCallback = new a.a_2() {
            @Override
            public void a(a ad) {
                isLoadingAd = false;
                appOpenAd = ad;
            }

            @Override
            public void a(m_2 loadAdError) {
                isLoadingAd = false;
                Log.d("AppOpenManager", "error in loading--" + loadAdError.b);
            }
        };
        e_2 request = new e_2.a().a();
        a.a(TT_BMLFWT_MyApplication.instance, AdHelper.appOpenId, request, 1, loadCallback);
    }
}
