/*
 * Gson fills the fields from the JSON keys src, config_width and config_height; the empty
 * constructor lets the object exist before filling, and the getters only return the fields.
 */
package app.instagram;

import java.io.Serializable;

/**
 * One size of a post image: its url and pixel size.
 */
public class DisplayResource implements Serializable {
    @com.google.gson.annotations.SerializedName("src")
    public String src;

    @com.google.gson.annotations.SerializedName("config_width")
    public int configWidth;

    @com.google.gson.annotations.SerializedName("config_height")
    public int configHeight;

    public DisplayResource() {
    }

    public String getSrc() {
        return src;
    }

    public int getConfigWidth() {
        return configWidth;
    }

    public int getConfigHeight() {
        return configHeight;
    }
}
