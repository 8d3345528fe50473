/*
 * Receives a pinch scale factor along with the focus point the scale is centred on.
 */
package app.animation;

public interface OnScaleCallback {
    void onScale(float scaleFactor, float focusX, float focusY);
}
