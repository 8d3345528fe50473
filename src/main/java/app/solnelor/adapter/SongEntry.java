/*
 * Holds one song's title, duration text and path; the constructor takes them in the order title,
 * duration, path.
 */
package app.solnelor.adapter;

public class SongEntry {
    public String title;
    public String path;
    public String duration;

    public SongEntry() {

    }

    public SongEntry(String title, String duration, String path) {
        this.title = title;
        this.path = path;
        this.duration = duration;
    }
}
