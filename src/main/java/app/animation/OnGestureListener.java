package app.animation;

/**
 * Drag, fling and pinch callbacks produced by TouchGestureHandler.
 */
public interface OnGestureListener {

    /**
     * The finger moved by dx, dy pixels since the last call.
     */
    void onDrag(float dx, float dy);

    /**
     * Velocities in pixels per second, already negated so they point the way content should
     * scroll.
     */
    void onFling(float velocityX, float velocityY);

    /**
     * scaleFactor is relative to the previous call; focusX/focusY is the pinch centre.
     */
    void onScale(float scaleFactor, float focusX, float focusY);
}
