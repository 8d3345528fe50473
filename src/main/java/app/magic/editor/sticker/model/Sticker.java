/*
 * Base for everything on the sticker view. Subclasses supply the size and the drawing. Hit
 * testing, corner points, centre and scale are worked out here from the single matrix, which
 * callers change to move, scale or turn the sticker. Points in the sticker's frame go through
 * matrix to reach the view, and view points go through its inverse to come back.
 */
package app.magic.editor.sticker.model;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Something placed on the sticker view: its content is drawn in its own frame of
 * getWidth() x getHeight() pixels, which matrix moves, scales and turns onto the view.
 */
public abstract class Sticker {
    public final Matrix matrix = new Matrix();
    /**
     * Only swaps the left and right corners in getBoundPoints; the matrix itself is not changed
     * here.
     */
    public boolean flippedHorizontally;

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws the content; the matrix is applied here.
     */
    public abstract void draw(Canvas canvas);

    /**
     * Corners in the sticker's own frame: left top, right top, left bottom, right bottom (x, y
     * each).
     */
    public float[] getBoundPoints() {
        if (!flippedHorizontally) {
            return new float[]{0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        }
        // When flipped the x values trade places, so a 100 x 50 sticker gives (100,0), (0,0),
        // (100,50), (0,50).
        return new float[]{getWidth(), 0, 0, 0, getWidth(), getHeight(), 0, getHeight()};
    }

    /**
     * The corners of getBoundPoints() as they lie on the view.
     */
    public float[] getMappedBoundPoints() {
        float[] points = getBoundPoints();
        // mapPoints overwrites the array in place, which is why each call starts from a fresh
        // array from getBoundPoints.
        matrix.mapPoints(points);
        return points;
    }

    /**
     * The centre in the sticker's own frame, not mapped onto the view.
     */
    public PointF getCenterPoint() {
        return new PointF(getWidth() / 2.0f, getHeight() / 2.0f);
    }

    public PointF getMappedCenterPoint() {
        float[] point = {getWidth() / 2.0f, getHeight() / 2.0f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /**
     * Whether the view point lies on the sticker.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix with zero scale has no inverse; such a sticker is never hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return new RectF(0, 0, getWidth(), getHeight()).contains(point[0], point[1]);
    }

    /**
     * Scale of the matrix along x.
     */
    public float getCurrentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        float scaleX = values[Matrix.MSCALE_X];
        float skewY = values[Matrix.MSKEW_Y];
        // The length of the first column is the x scale whatever the rotation. A sticker scaled by
        // 2 and turned 90 degrees has scaleX 0 and skewY 2, which gives 2.
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }
}
