/*
 * Moves, scales and rotates a View from touch input. onTouch first passes every event to a
 * MultiTouchDetector, whose TransformGestureListener builds a TransformInfo on each two-pointer
 * move and hands it to applyTransform. The rest of onTouch drags the view with a single pointer
 * while no two-pointer transform is in progress. The enable flags and the scale limits are read
 * again on each move, so changing them takes effect on the next event.
 */
package app.gesture;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class TransformTouchListener implements View.OnTouchListener {
    public boolean rotationEnabled;
    public boolean translationEnabled;
    public boolean scaleEnabled;
    /**
     * Bounds that every applied scale is clamped to; they start at 0.5 and 10.
     */
    public float minimumScale;
    public float maximumScale;
    /**
     * Position of the tracked pointer when it went down or took over; single-pointer drags are
     * measured from it and it is not updated on move.
     */
    public float downX;
    public float downY;
    /**
     * -1 when no pointer is tracked for dragging.
     */
    public int activePointerId;
    public MultiTouchDetector detector;


    public TransformTouchListener() {
        rotationEnabled = true;
        translationEnabled = true;
        scaleEnabled = true;

        minimumScale = 0.5f;
        maximumScale = 10f;

        activePointerId = -1;

        detector = new MultiTouchDetector(new TransformGestureListener());
    }

    /**
     * Sets the pivot, then translates, scales and rotates the view by the deltas in info.
     */
    public void applyTransform(View view, TransformInfo info) {
        float px = info.pivotX, py = info.pivotY;
        // Moving the pivot alone would shift a scaled or rotated view, so the view origin is
        // mapped through the matrix before and after the change and the translation is pulled back
        // by the difference. Example: an origin that lands 10 px further right after the change
        // gets translationX reduced by 10.
        if (view.getPivotX() != px || view.getPivotY() != py) {
            float[] mappedPoints = new float[]{0.0f, 0.0f};
            view.getMatrix().mapPoints(mappedPoints);
            view.setPivotX(px);
            view.setPivotY(py);
            float[] newMappedPoints = new float[]{0.0f, 0.0f};
            view.getMatrix().mapPoints(newMappedPoints);
            float xDiff = newMappedPoints[0] - mappedPoints[0];
            float yDiff = newMappedPoints[1] - mappedPoints[1];
            view.setTranslationX(view.getTranslationX() - xDiff);
            view.setTranslationY(view.getTranslationY() - yDiff);
        }
        translateView(view, info.deltaX, info.deltaY);

        // Example: scale 2 with deltaScale 6 gives 12, which is clamped to 10.
        float scale = Math.max(info.minimumScale, Math.min(info.maximumScale, view.getScaleX() * info.deltaScale));
        view.setScaleX(scale);
        view.setScaleY(scale);

        // Keeps the rotation within -180 to 180; 170 plus 20 gives 190, which becomes -170.
        float rot = view.getRotation() + info.deltaAngle;
        if (rot > 180.f) rot -= 360.f;
        else if (rot < -180.f) rot += 360.f;
        view.setRotation(rot);
    }


    /**
     * Always returns true, so the view consumes every touch event.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        detector.onTouchEvent(view, event);

        if (translationEnabled) {
            int action = event.getAction();
            int actionCode = action & event.getActionMasked();
            switch (actionCode) {
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getX();
                    downY = event.getY();

                    Rect outRect = new Rect(view.getLeft(), view.getTop(),
                            view.getRight(), view.getBottom());

                    activePointerId = event.getPointerId(0);
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    // pointerId holds the pointer index taken from the action bits.
                    int pointerId = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    // Only the lifting of the tracked pointer hands the drag over.
                    if (event.getPointerId(pointerId) != activePointerId)
                        break;

                    // The other pointer takes over, and downX and downY are reset to its position
                    // so the drag continues from there.
                    int otherIndex = (pointerId == 0) ? 1 : 0;
                    downX = event.getX(otherIndex);
                    downY = event.getY(otherIndex);
                    activePointerId = event.getPointerId(otherIndex);
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    int index = event.findPointerIndex(activePointerId);
                    // Skips moves that do not contain the tracked pointer.
                    if (index == -1) break;

                    float x = event.getX(index);
                    float y = event.getY(index);
                    // No single-pointer drag while a two-pointer transform runs, so the view is
                    // not moved twice.
                    if (!detector.inProgress) {
                        float dx = x - downX, dy = y - downY;
                        translateView(view, dx, dy);
                    }
                    break;
                }

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activePointerId = -1;
                    break;
            }
        }

        return true;
    }

    /**
     * The values one gesture update hands to applyTransform: a scale multiplier, an angle in
     * degrees, a focus offset, the pivot and the scale bounds.
     */
    public class TransformInfo {
        public float deltaAngle;
        public float deltaScale;
        public float deltaX, deltaY;
        public float pivotX, pivotY;
        public float minimumScale, maximumScale;

        public TransformInfo() {
        }
    }

    /**
     * mapVectors applies the view's matrix without its translation, so an offset in the view's own
     * coordinates becomes a translation in the parent; with scale 2, an offset of 5 becomes 10.
     */
    public static void translateView(View view, float byX, float byY) {
        float[] mappedPoints = new float[]{byX, byY};
        view.getMatrix().mapVectors(mappedPoints);
        view.setTranslationX(view.getTranslationX() + mappedPoints[0]);
        view.setTranslationY(view.getTranslationY() + mappedPoints[1]);
    }

    public class TransformGestureListener extends MultiTouchDetector.NoopTransformListener {
        // Vector between the two pointers when the transform began
        public PointVector achieveVector = new PointVector(0, 0);

        // Focal point when the transform began
        public float lastFocusX;
        public float lastFocusY;

        /**
         * Stores the focus and the pair vector that later moves are measured from; returning true
         * puts the detector in progress.
         */
        @Override
        public boolean onTransformBegin(View view, MultiTouchDetector detector) {
            this.lastFocusX = detector.focusX;
            this.lastFocusY = detector.focusY;

            achieveVector.set(detector.currentVector);
            return true;
        }

        @Override
        public boolean onTransform(View view, MultiTouchDetector detector) {
            TransformInfo info = new TransformInfo();
            float scale;
            if (scaleEnabled) {
                // Ratio of the current to the previous pointer distance, computed lazily
                if (detector.scaleFactor == -1.0f) {
                    if (detector.currentDistance == -1.0f) {
                        float dx = detector.deltaX;
                        float dy = detector.deltaY;
                        detector.currentDistance = (float) Math.sqrt(dy * dy + dx * dx);
                    }
                    float currentDistance = detector.currentDistance;
                    if (detector.previousDistance == -1.0f) {
                        float px = detector.previousVectorX;
                        float py = detector.previousVectorY;
                        detector.previousDistance = (float) Math.sqrt(py * py + px * px);
                    }
                    detector.scaleFactor = currentDistance / detector.previousDistance;
                }
                scale = detector.scaleFactor;
            } else {
                scale = 1.0f;
            }
            info.deltaScale = scale;
            // angleBetween normalizes achieveVector and the detector's currentVector in place.
            info.deltaAngle = (rotationEnabled) ? PointVector.angleBetween(achieveVector, detector.currentVector) : 0;
            // Translation is the focus shift since the transform began.
            info.deltaX = (translationEnabled) ? detector.focusX - lastFocusX : 0;
            info.deltaY = (translationEnabled) ? detector.focusY - lastFocusY : 0;
            info.pivotX = lastFocusX;
            info.pivotY = lastFocusY;
            info.minimumScale = minimumScale;
            info.maximumScale = maximumScale;

            applyTransform(view, info);
            // Returning false keeps the detector's previousEvent at the begin event, so the scale
            // factor compares against the pair's distance at that moment.
            return false;
        }
    }
}
