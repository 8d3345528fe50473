/*
 * Holds one video's display name, Uri, file path and duration text exactly as given to the
 * constructor.
 */
package app.media.picker;

import android.net.Uri;

public class VideoItem {
    public String duration;
    public String name;
    public String path;
    public Uri uri;

    public VideoItem(String str, Uri uri2, String str2, String str3) {
        this.name = str;
        this.uri = uri2;
        this.path = str2;
        this.duration = str3;
    }
}
