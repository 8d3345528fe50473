/*
 * Plain holder of a song's title and file path; both fields are public and mutable, and the
 * getters just return them.
 */
package app.magic.editor.audio;

/**
 * One song of the device's music library: its title and the path of its file.
 */
public class SongItem {
    public String title;
    public String path;

    public SongItem(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
