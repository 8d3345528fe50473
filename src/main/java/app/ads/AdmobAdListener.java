/*
 * Writes each integer code passed to a(int) to the debug log.
 */
package app.ads;

import android.util.Log;

public final class AdmobAdListener extends e.l.a.d.a.c_2 {
    @Override
    public void a(int err) {
        Log.d("EditMagicalAds", "AdmobNative-code" + err);
    }
}
