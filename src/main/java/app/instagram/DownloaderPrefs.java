/*
 * A lazily created single holder of an app-private SharedPreferences file; getInstance opens it
 * with the first Context passed, and later calls return the same object whatever Context they
 * pass.
 */
package app.instagram;

import android.content.Context;
import android.content.SharedPreferences;

public class DownloaderPrefs {

    public SharedPreferences prefs;

    public static DownloaderPrefs instance;

    public DownloaderPrefs(Context context) {
        prefs = context.getSharedPreferences("AllInOneDownloader", Context.MODE_PRIVATE);
    }

    public static DownloaderPrefs getInstance(Context context) {
        if (instance == null)
            instance = new DownloaderPrefs(context);
        return instance;
    }
}
