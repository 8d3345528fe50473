/*
 * Wraps a bitmap as a Motion and caches its center, which Motion.draw uses as the rotation pivot.
 */
package app.editor.animation;

import android.graphics.Bitmap;

public class BitmapSprite extends Motion {

    public final Bitmap bitmap;
    public final float centerX;
    public final float centerY;

    public BitmapSprite(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.centerX = bitmap.getWidth() / 2f;
        this.centerY = bitmap.getHeight() / 2f;
    }
}
