/*
 * Gson model of a story reel response: a status string and tray entries typed as Object, which
 * Gson fills with its generic maps and lists.
 */
package app.instagram;

import java.io.Serializable;
import java.util.ArrayList;

public class StoryTray implements Serializable {

    @com.google.gson.annotations.SerializedName("status")
    public String status;

    @com.google.gson.annotations.SerializedName("tray")
    public ArrayList<Object> tray;

    public StoryTray() {
    }
}
