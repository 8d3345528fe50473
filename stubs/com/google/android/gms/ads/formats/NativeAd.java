// Stand-in for play-services-ads com.google.android.gms.ads.formats.NativeAd (only its Image type).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public static abstract class Image {
        public abstract Drawable getDrawable();
    }
}
