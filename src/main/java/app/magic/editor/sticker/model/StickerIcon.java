/*
 * An icon is a circle of radius pixels centred at (x, y), with its drawable fitted into the
 * circle's bounding square. The view moves x and y, draws the icon and tests touches against the
 * same circle.
 */
package app.magic.editor.sticker.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * A round button at one corner of the selected sticker; a touch on it runs its animator.
 */
public class StickerIcon {
    /**
     * The corner order matches the point order of Sticker.getBoundPoints.
     */
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    public final Drawable drawable;
    /**
     * Corner of the sticker the icon sits at (LEFT_TOP ... RIGHT_BOTTOM).
     */
    public final int gravity;
    /**
     * The constructor does not set it, so it stays null until assigned.
     */
    public StickerAnimator animator;
    public float radius = 30.0f;
    /**
     * Centre of the icon on the view, set each time the view is drawn.
     */
    public float x;
    public float y;

    public StickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void draw(Canvas canvas, Paint paint) {
        canvas.drawCircle(x, y, radius, paint);
        if (drawable != null) {
            // The bounds cover the square around the circle: radius 30 at (100, 100) gives 70 to
            // 130 on both axes.
            drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
            drawable.draw(canvas);
        }
    }

    public boolean contains(float touchX, float touchY) {
        float dx = touchX - x;
        float dy = touchY - y;
        // Squared distances are compared, so no square root is needed; a touch exactly on the rim
        // counts as inside.
        return dx * dx + dy * dy <= radius * radius;
    }
}
