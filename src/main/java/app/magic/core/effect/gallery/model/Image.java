/*
 * Mutable holder. ImageAdapter uses id as the item id, path for loading, and selected to dim a
 * cell to half opacity.
 */
package app.magic.core.effect.gallery.model;

/**
 * One picture of the device gallery, as read from MediaStore.
 */
public class Image {
    public long id;
    public String name;
    public String path;
    public boolean selected;

    public Image(long id, String name, String path, boolean selected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.selected = selected;
    }
}
