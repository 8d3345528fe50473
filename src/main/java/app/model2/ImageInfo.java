/*
 * Holds a count and a title; the four-argument constructor stores only these two.
 */
package app.model2;

public class ImageInfo {
    public int count;
    public String title;

    public ImageInfo() {
    }

    public ImageInfo(int count, String title, String name, String encodedPath) {
        this.count = count;
        this.title = title;
    }
}
