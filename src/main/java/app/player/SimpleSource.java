/*
 * Holds one URI as a Playable; title and items stay null until assigned.
 */
package app.player;

import android.net.Uri;

import java.util.List;

public class SimpleSource implements Playable {

    public Uri uri;
    public String title;
    public List<Playable.Info> items;

    public SimpleSource(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri2() {
        return uri;
    }
}
