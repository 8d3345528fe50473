/*
 * Plain pair of a song's display name and path, with no Gson mapping.
 */
package app.models;

public class TrackItem {
    public String name;
    public String path;

    public TrackItem(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
