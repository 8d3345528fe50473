/*
 * Stores the given Context in a public field for callers; the constructor also requests that
 * context's default SharedPreferences.
 */
package app.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceManager;

@SuppressLint({"NewApi"})
public class SettingsHolder {
    public Context context;

    static {
        String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    public SettingsHolder(Context context) {
        this.context = context;
        PreferenceManager.getDefaultSharedPreferences(context);
    }
}
