/*
 * Declares no members of its own; the nested Info exposes a title and a settable URI.
 */
package app.player;

import android.net.Uri;

public interface Playable {

    public interface Info {
        CharSequence getTitle();

        void setUri(Uri uri);

        Uri getUri();
    }
}
