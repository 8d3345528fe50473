/*
 * Static values shared between screens. rootDir is copied from ox1.v once, when the class is first
 * loaded. selectedAudioPath stays null until some caller writes it. isEnabled returns ox1.a's
 * answer unchanged.
 */
package app.ads;

import android.content.Context;

import e.l.a.d.g.a.ox1;

/**
 * Song folder and one-time tip flags of the lyrical editor screens.
 */
public class BannerAdHelper {
    /**
     * App folder on external storage; downloaded songs go to rootDir + "/mp3/".
     */
    public static String rootDir = ox1.v;
    /**
     * Local path of the song last made ready by the add-music dialog.
     */
    public static String selectedAudioPath;

    /**
     * Whether the one-time tip with this key is still to be shown (see ox1.a(Context, String)).
     */
    public static boolean isEnabled(Context context, String key) {
        return ox1.a(context, key);
    }
}
