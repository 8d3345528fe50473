/*
 * Holds a list of media items; the constructor stores only that list.
 */
package app.model2;

import java.util.ArrayList;

public class Album {
    public ArrayList<MediaItem> items;

    public Album(String title, String thumbPath, ArrayList<MediaItem> items) {
        this.items = items;
    }
}
