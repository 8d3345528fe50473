/*
 * Declares something that draws itself onto a given Canvas.
 */
package app.animation;

import android.graphics.Canvas;

public interface Effect {
    void draw(Canvas canvas);
}
