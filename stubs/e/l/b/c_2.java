// Stand-in for Firebase com.google.firebase.FirebaseApp (a = initializeApp).
package e.l.b;

import android.content.Context;

public class c_2 {
    private static c_2 defaultApp;

    private final Context applicationContext;

    private c_2(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** initializeApp: makes the default app once; later calls return it. */
    public static synchronized c_2 a(Context context) {
        // The result is never null here. The real initializeApp gives null when no Firebase
        // options can be read from the app's resources.
        if (defaultApp == null) {
            Context appContext = context.getApplicationContext();
            defaultApp = new c_2(appContext != null ? appContext : context);
        }
        return defaultApp;
    }
}
