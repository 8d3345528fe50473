/*
 * Opens the "AppLangPref" SharedPreferences file with mode 0, which is Context.MODE_PRIVATE, and
 * keeps both the Context and the preferences.
 */
package app.instagram;

import android.content.Context;
import android.content.SharedPreferences;

public class LanguagePrefs {

    public SharedPreferences prefs;

    public int mode = 0;

    public Context context;

    public LanguagePrefs(Context c) {
        context = c;
        prefs = context.getSharedPreferences("AppLangPref", mode);
        prefs.edit();
    }
}
