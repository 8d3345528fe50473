/*
 * Turns raw touch events into drag, fling and pinch-scale calls on a listener, which it casts to
 * ImageZoomAttacher.GestureHandler. Each event goes first to a ScaleGestureDetector and then
 * through handleTouch. handleTouch tracks one active pointer, treats movement as a drag once it
 * passes the touch slop, and on release reports a fling when the velocity tracker measures enough
 * speed. activePointerIndex is recomputed after every event and read by getCurrentX/Y, so
 * coordinates follow the active pointer when pointers change.
 */
package app.animation;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class TouchGestureHandler {

    public float lastX;
    public float lastY;
    public boolean isDragging;

    public OnGestureListener listener;
    public final ScaleGestureDetector scaleDetector;
    public final float touchSlop;
    public final float minFlingVelocity;

    public int activePointerIndex = 0;
    public int activePointerId = -1;
    public VelocityTracker velocityTracker;

    public TouchGestureHandler(Context context, OnGestureListener listener) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        this.minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        this.touchSlop = viewConfiguration.getScaledTouchSlop();
        this.listener = listener;
        this.scaleDetector = new ScaleGestureDetector(context, new GestureScaleListener());
    }

    public boolean onTouchEvent(MotionEvent mv) {
        try {
            scaleDetector.onTouchEvent(mv);
            return handleTouch(mv);
        } catch (IllegalArgumentException argumentex) {
            return true;
        }
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    public final boolean handleTouch(MotionEvent mv) {
        final int action = mv.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Starts a gesture: the first pointer becomes active, a fresh tracker is obtained,
                // and any earlier drag state is dropped.
                activePointerId = mv.getPointerId(0);
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(mv);
                }
                lastX = getCurrentX(mv);
                lastY = getCurrentY(mv);
                isDragging = false;
                break;

            case MotionEvent.ACTION_MOVE:

                final float x = getCurrentX(mv);
                final float y = getCurrentY(mv);

                final float dx = x - lastX;
                final float dy = y - lastY;

                if (!isDragging) {
                    // lastX/Y stay at the down point until dragging starts, so small moves add up;
                    // e.g. with a slop of 8 px, a move of (6, 6) is about 8.49 px from the down
                    // point and starts the drag.
                    isDragging = Math.sqrt((dx * dx)
                            + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    ((ImageZoomAttacher.GestureHandler) listener).onDrag(dx, dy);

                    // Updated only while dragging, so each onDrag gets the change since the
                    // previous drag event. The first one includes all movement since the down
                    // point.
                    lastX = x;
                    lastY = y;

                    if (null != velocityTracker) {
                        velocityTracker.addMovement(mv);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                if (isDragging) {
                    if (null != velocityTracker) {
                        lastX = getCurrentX(mv);
                        lastY = getCurrentY(mv);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(mv);
                        // Pixels per second, the same unit as the scaled minimum fling velocity it
                        // is compared with.
                        velocityTracker.computeCurrentVelocity(1000);

                        // Only the faster axis must reach minFlingVelocity. Both components are
                        // negated before they reach onFling.
                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();

                        // If the velocity reaches minVelocity, perform a fling
                        if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity)) {
                            ((ImageZoomAttacher.GestureHandler) listener).onFling(-vX, -vY);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Pointer index from the action's index bits. If the active pointer lifted, the
                // other of the first two pointers takes over, and lastX/Y jump to it so the next
                // move does not count the distance between fingers as a drag.
                final int pointerIndex = (mv.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = mv.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = mv.getPointerId(newPointerIndex);
                    lastX = mv.getX(newPointerIndex);
                    lastY = mv.getY(newPointerIndex);
                }
                break;
        }

        // The tracker is released once the gesture ends with an up or cancel event
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && null != velocityTracker) {
            // The tracker goes back to the pool after an up or cancel and stays null until the
            // next down.
            velocityTracker.recycle();
            velocityTracker = null;
        }

        // With no active pointer this looks up id 0. If the id is not in this event,
        // findPointerIndex gives -1, and getCurrentX/Y then fall back to the event's first pointer
        // through their catch.
        activePointerIndex = mv.findPointerIndex(activePointerId != -1 ? activePointerId : 0);

        return true;
    }

    public final float getCurrentX(MotionEvent mv) {
        try {
            return mv.getX(activePointerIndex);
        } catch (Exception ex) {
            return mv.getX();
        }
    }

    public final float getCurrentY(MotionEvent mv) {
        try {
            return mv.getY(activePointerIndex);
        } catch (Exception ex) {
            return mv.getY();
        }
    }

    public class GestureScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        public GestureScaleListener() {
            super();
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            // Returning true lets the detector go on to deliver onScale calls for this gesture.
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            final float scale = detector.getScaleFactor();

            // Returning false makes the detector keep accumulating span instead of treating this
            // unusable factor as handled.
            if (Float.isNaN(scale) || Float.isInfinite(scale)) {
                return false;
            }

            // Negative factors are dropped; every other finite factor reaches the listener along
            // with the current focus point.
            if (scale >= 0) {
                ((ImageZoomAttacher.GestureHandler) listener).onScale(scale, detector.getFocusX(), detector.getFocusY());
            }

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        }
    }
}
