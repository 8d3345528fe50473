/*
 * Holds one folder's sample image path, its name and its image count.
 */
package app.video.model;

import android.text.TextUtils;

public class ImageData {
    public String imagePath;
    public String folderName;
    public int imageCount = 0;

    /**
     * With no imagePath set, the default Object text is returned instead of the field listing.
     */
    @Override
    public String toString() {
        if (TextUtils.isEmpty(imagePath)) {
            return super.toString();
        }
        return "ImageData { "
                + "imagePath=" + imagePath
                + ",folderName=" + folderName
                + ",imageCount=" + imageCount + " }";
    }
}
