/*
 * A PointF with in-place normalization and a signed angle in degrees between two vectors.
 */
package app.gesture;

import android.annotation.SuppressLint;
import android.graphics.PointF;

@SuppressLint("ParcelCreator")
public class PointVector extends PointF {
    public PointVector(float x, float y) {
        super(x, y);
    }

    public void normalize() {
        float length = (float) Math.sqrt(x * x + y * y);
        x /= length;
        y /= length;
    }

    /**
     * Both arguments are normalized in place, changing the callers' vectors; the result is v's
     * direction minus u's, so u (1, 0) and v (0, 1) give 90.
     */
    public static float angleBetween(PointVector u, PointVector v) {
        u.normalize();
        v.normalize();

        // radians to degrees
        double angle = (Math.atan2(v.y, v.x) - Math.atan2(u.y, u.x)) * 57.29577951308232;
        return (float) angle;
    }
}
