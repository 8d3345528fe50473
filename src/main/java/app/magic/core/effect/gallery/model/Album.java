/*
 * Plain data holder. AlbumAdapter shows name as the row text and loads cover with Glide.
 */
package app.magic.core.effect.gallery.model;

/**
 * One folder of the device gallery: its name and the path of the picture shown as its cover.
 */
public class Album {
    public String name;
    public String cover;

    public Album(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }
}
