// Stand-in for the play-services-ads check and log helpers (Preconditions.checkNotNull, ads logging) that R8 moved here.
package e.l.a.b.m1;

import android.util.Log;

public final class c0 {
    private static final String TAG = "Ads";

    public static <T> T a(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static void c(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void d(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }
}
