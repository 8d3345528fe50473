/*
 * The single method, a, branches on task.d(). When it is true, a logs task.b() and reads each ad
 * id from AdHelper.remoteConfig by key; otherwise it only logs. The ids land in static AdHelper
 * fields, so later readers see whatever the last successful fetch stored.
 */
package app.magic.core.listeners;

import android.app.Activity;
import android.util.Log;

import app.magic.AdHelper;
import e.l.a.d.k.d_2;
import e.l.a.d.k.i_2;

/**
 * Completion listener of the splash's first remote config fetch. A successful fetch copies the
 * five ad unit ids into AdHelper; a failed one leaves the previous ids in place.
 */
public class RemoteConfigFetchListener implements d_2<Boolean> {
    public final Activity activity;

    public RemoteConfigFetchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void a(i_2<Boolean> task) {
        if (task.d()) {
            boolean updated = task.b();
            Log.d("AppOpenManager", "Fetch Succeeded, updated--" + updated);
            // Keys are used exactly as written, including the spelling admob_intestitial_id. They
            // must match the remote entries for the ids to be read.
            AdHelper.appOpenId = AdHelper.remoteConfig.a("admob_app_open");
            AdHelper.interstitialId = AdHelper.remoteConfig.a("admob_intestitial_id");
            AdHelper.nativeAdvanceId = AdHelper.remoteConfig.a("admob_native_advance");
            AdHelper.adaptiveBannerId = AdHelper.remoteConfig.a("admob_adaptive_banner");
            AdHelper.nativeId = AdHelper.remoteConfig.a("admob_native");
        } else {
            Log.d("AppOpenManager", "Fetch Failed");
        }
    }
}
