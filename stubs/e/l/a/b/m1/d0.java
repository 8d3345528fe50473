// Stands in for ExoPlayer 2: com.google.android.exoplayer2.util.Util (inferContentType).
package e.l.a.b.m1;

import android.net.Uri;

import java.util.Locale;

public final class d0 {

    private d0() {
    }

    /** inferContentType(Uri): 0 DASH, 1 SmoothStreaming, 2 HLS, 3 other, from the Uri's path. */
    public static int a(Uri uri) {
        String path = uri.getPath();
        return path == null ? 3 : d(path);
    }

    /** inferContentType(fileName): 0 DASH, 1 SmoothStreaming, 2 HLS, 3 other. */
    public static int d(String fileName) {
        fileName = fileName.toLowerCase(Locale.US);
        if (fileName.endsWith(".mpd")) {
            return 0;
        } else if (fileName.endsWith(".m3u8")) {
            return 2;
        } else if (fileName.matches(".*\\.ism(l)?(/manifest(\\(.+\\))?)?")) {
            return 1;
        } else {
            return 3;
        }
    }
}
