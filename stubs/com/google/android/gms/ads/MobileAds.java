// Stand-in for play-services-ads com.google.android.gms.ads.MobileAds: initialization completes with no adapters.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import e.l.a.d.a.y.b;
import e.l.a.d.a.y.c_2;

public class MobileAds {
    public static void initialize(Context context, c_2 listener) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        b status = new b() {
        };
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a(status);
            }
        });
    }
}
