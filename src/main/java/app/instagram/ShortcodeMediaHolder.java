/*
 * Gson model linking the "graphql" object to its "shortcode_media" ShortcodeMedia.
 */
package app.instagram;

import java.io.Serializable;

public class ShortcodeMediaHolder implements Serializable {
    @com.google.gson.annotations.SerializedName("shortcode_media")
    public ShortcodeMedia shortcodeMedia;

    public ShortcodeMedia getShortcodeMedia() {
        return shortcodeMedia;
    }
}
