/*
 * Plain holder. The constructor takes height first, file name second and width last, unlike the
 * order of the fields.
 */
package app.magic.core.image;

/**
 * Output of one crop: the aspect (width x height) the crop frame keeps and the file name the
 * cropped picture is saved under.
 */
public class CropInfo {
    public int width;
    public int height;
    public String fileName;

    public CropInfo(int height, String fileName, int width) {
        this.height = height;
        this.fileName = fileName;
        this.width = width;
    }
}
