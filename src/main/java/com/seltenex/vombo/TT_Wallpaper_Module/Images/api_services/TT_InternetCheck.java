/*
 * Reports whether the device has an active network that is connected; a missing connectivity
 * service or no active network counts as offline.
 */
package com.seltenex.vombo.TT_Wallpaper_Module.Images.api_services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TT_InternetCheck {

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
