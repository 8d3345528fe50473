/*
 * Plain mutable holder; the constructor takes height before name and width.
 */
package app.magic.image;

/**
 * Target size of a cropped picture and the file name it is saved under.
 */
public class ImageInfo {
    public int height;
    public String name;
    public int width;

    public ImageInfo(int height, String name, int width) {
        this.height = height;
        this.name = name;
        this.width = width;
    }
}
