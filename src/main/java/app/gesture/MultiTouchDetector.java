/*
 * Tracks two pointers through a stream of MotionEvents and turns their positions into a pair
 * vector, a focal point, summed pressures and lazily filled distance and scale caches, which a
 * TransformListener reads back from the public fields. onTouchEvent is the entry point:
 * ACTION_DOWN records the primary pointer, the next ACTION_POINTER_DOWN picks the secondary,
 * stores previousEvent and calls onTransformBegin, and each later ACTION_MOVE runs
 * updateStateByEvent against previousEvent before calling onTransform. Lifting pointers, adding a
 * third one and cancelling end the transform through NoopTransformListener.onTransformEnd and may
 * start a new one on a different pointer pair. reset releases both stored events and clears the
 * pointer ids.
 */
package app.gesture;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class MultiTouchDetector {
    /**
     * Sums of both tracked pointers' pressures in currentEvent and previousEvent, written at the
     * end of each successful updateStateByEvent; their ratio gates ACTION_MOVE.
     */
    public float currentPressure, previousPressure;
    /**
     * Secondary minus primary position in previousEvent, used by the listener to derive
     * previousDistance.
     */
    public float previousVectorX, previousVectorY;
    /**
     * Secondary minus primary position in currentEvent; set to (0, 0) at the start of every update
     * and kept that way when the stream turns invalid.
     */
    public PointVector currentVector = new PointVector(0, 0);
    /**
     * -1 means not computed yet; updateStateByEvent puts both back to -1 and the listener fills
     * them on demand.
     */
    public float previousDistance, currentDistance;
    /**
     * Holds the same values as currentVector, the offset between the two pointers, not a movement
     * between events.
     */
    public float deltaX, deltaY;
    /**
     * -1 until the listener computes currentDistance / previousDistance for the current update.
     */
    public float scaleFactor;
    /**
     * Midpoint of the two pointers in currentEvent, except after a two-to-one ACTION_POINTER_UP,
     * which overwrites it with the remaining pointer's position.
     */
    public float focusX, focusY;

    /**
     * Several paths cast this to NoopTransformListener to call onTransformEnd, so the listener
     * passed in must be of that type.
     */
    public final TransformListener listener;

    /**
     * -1 after reset; otherwise the id of the pointer that the pair vector starts from.
     */
    public int primaryPointerId;
    /**
     * -1 after reset; otherwise the id of the pointer that the pair vector points to.
     */
    public int secondaryPointerId;

    /**
     * Read only when a third pointer goes down during a transform: false keeps the old secondary
     * as the new primary, true keeps the old primary.
     */
    public boolean firstPointerChanged;

    /**
     * Holds the result of onTransformBegin; while true, events go through the first switch in
     * onTouchEvent.
     */
    public boolean inProgress;
    /**
     * Set when a tracked pointer id is missing from an event; every call then returns false until
     * the next ACTION_DOWN resets it.
     */
    public boolean invalidStream;

    /**
     * Copies made with MotionEvent.obtain and owned by the detector; each is recycled before it is
     * replaced or by reset.
     */
    public MotionEvent previousEvent, currentEvent;

    public MultiTouchDetector(TransformListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the lowest pointer index that is neither excludeIndex nor the index of the pointer
     * whose id is passed as originalPointerIndex, or -1 if there is none. Example: ids 0, 1, 2 at
     * indices 0, 1, 2, original id 1 and exclude 0 give 2; passing -1 as exclude skips only the
     * original pointer.
     */
    public final int findNewPointerIndex(MotionEvent ev, int originalPointerIndex, int excludeIndex) {
        int newIndex = -1;
        int pointerCount = ev.getPointerCount();
        int originalIndex = ev.findPointerIndex(originalPointerIndex);
        for (int i = 0; i < pointerCount; i++) {
            if (i != excludeIndex && i != originalIndex) {
                newIndex = i;
                break;
            }
        }
        return newIndex;
    }

    /**
     * Leaves firstPointerChanged, focus, vectors and pressures untouched, so callers that still
     * need the pointer ids copy them before calling this.
     */
    public final void reset() {
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        inProgress = false;
        primaryPointerId = -1;
        secondaryPointerId = -1;
        invalidStream = false;
    }

    /**
     * Returns false only once the stream has been marked invalid; every other event returns true.
     */
    public boolean onTouchEvent(View view, MotionEvent event) {
        int action = event.getActionMasked();

        // Start fresh on every new gesture
        if (action == MotionEvent.ACTION_DOWN) {
            reset();
        }

        // ACTION_DOWN has just cleared the flag, so a bad stream is ignored only until the next
        // gesture starts.
        if (invalidStream) {
            return false;
        }

        if (inProgress) {
            switch (action) {
                // A final lift during a transform resets without calling onTransformEnd.
                case MotionEvent.ACTION_UP:
                    reset();
                    return true;

                // A third pointer ends the current transform and restarts it on a new pair, with
                // the new pointer as the secondary.
                case MotionEvent.ACTION_POINTER_DOWN: {
                    ((NoopTransformListener) listener).onTransformEnd(view, this);
                    // The ids are saved because reset sets both to -1.
                    int previousPrimary = primaryPointerId;
                    int previousSecondary = secondaryPointerId;

                    reset();
                    previousEvent = MotionEvent.obtain(event);
                    // Example: primary 0, secondary 1, firstPointerChanged false and pointer 2
                    // going down give primary 1 and secondary 2.
                    primaryPointerId = (!firstPointerChanged) ? previousSecondary : previousPrimary;

                    secondaryPointerId = event.getPointerId(event.getActionIndex());
                    firstPointerChanged = false;

                    // If the chosen primary is absent from this event or equals the new pointer,
                    // the lowest other index becomes the primary.
                    if (event.findPointerIndex(primaryPointerId) < 0 ||
                            primaryPointerId == secondaryPointerId) {
                        primaryPointerId = event.getPointerId(
                                findNewPointerIndex(event, secondaryPointerId, -1));
                    }

                    updateStateByEvent(view, event);
                    inProgress = listener.onTransformBegin(view, this);
                    return true;
                }

                // With more than two pointers, a lifted tracked pointer is swapped for another
                // one; with exactly two, the transform ends and the remaining pointer becomes the
                // sole primary.
                case MotionEvent.ACTION_POINTER_UP:
                    final int pointerCount = event.getPointerCount();
                    final int index = event.getActionIndex();
                    final int activePointerId = event.getPointerId(index);
                    // The event still counts the lifting pointer, so 3 here means two stay down.
                    if (pointerCount > 2) {
                        // Replaces a lifted primary with a pointer that is neither the secondary
                        // nor the lifting index, and restarts the transform with
                        // firstPointerChanged true.
                        if (activePointerId == primaryPointerId) {
                            int newIndex = findNewPointerIndex(event, secondaryPointerId, index);
                            if (newIndex >= 0) {
                                ((NoopTransformListener) listener).onTransformEnd(view, this);
                                primaryPointerId = event.getPointerId(newIndex);
                                firstPointerChanged = true;
                                previousEvent = MotionEvent.obtain(event);
                                updateStateByEvent(view, event);
                                inProgress = listener.onTransformBegin(view, this);
                                // previousEvent is moved to this event so the next ACTION_MOVE
                                // measures from the new pair.
                                previousEvent.recycle();
                                previousEvent = MotionEvent.obtain(event);
                                updateStateByEvent(view, event);
                            }
                        } else {
                            // Replaces a lifted secondary in the same way; when the lifted pointer
                            // is not tracked, nothing but the rebasing below happens.
                            if (activePointerId == secondaryPointerId) {
                                int newIndex = findNewPointerIndex(event, primaryPointerId, index);
                                if (newIndex >= 0) {
                                    ((NoopTransformListener) listener).onTransformEnd(view, this);
                                    secondaryPointerId = event.getPointerId(newIndex);
                                    firstPointerChanged = false;
                                    previousEvent = MotionEvent.obtain(event);
                                    updateStateByEvent(view, event);
                                    inProgress = listener.onTransformBegin(view, this);
                                }
                            }
                            previousEvent.recycle();
                            previousEvent = MotionEvent.obtain(event);
                            updateStateByEvent(view, event);
                        }
                        // Every branch with more than two pointers ends by rebasing previousEvent
                        // and currentEvent on this event.
                        previousEvent.recycle();
                        previousEvent = MotionEvent.obtain(event);
                        updateStateByEvent(view, event);
                        return true;
                    }
                    // Determine focal point
                    updateStateByEvent(view, event);
                    // The pointer that stays down is the tracked one that was not lifted; its
                    // position replaces the midpoint as the focus.
                    int newPointerId = (activePointerId == primaryPointerId) ?
                            secondaryPointerId : primaryPointerId;
                    int newX = event.findPointerIndex(newPointerId);
                    focusX = event.getX(newX);
                    focusY = event.getY(newX);

                    ((NoopTransformListener) listener).onTransformEnd(view, this);
                    // reset does not clear focusX and focusY, so the remaining pointer's position
                    // stays readable.
                    reset();
                    // The remaining pointer becomes the primary of the next gesture, which the
                    // next ACTION_POINTER_DOWN pairs with a new secondary.
                    primaryPointerId = newPointerId;
                    firstPointerChanged = true;
                    return true;

                case MotionEvent.ACTION_MOVE: {
                    updateStateByEvent(view, event);

                    // Ratio of the current to the previous summed pressure; at 0.67 or below the
                    // move is skipped. Example: 1.2 before and 0.7 now give 0.58, so the listener
                    // is not called and previousEvent stays.
                    float touchAngle = currentPressure / previousPressure;
                    boolean fingersEndWork = touchAngle <= 0.67f;

                    if (!fingersEndWork) {
                        // previousEvent advances only when onTransform returns true;
                        // TransformGestureListener returns false, so with it every move is
                        // measured against the event stored when the transform began.
                        if (listener.onTransform(view, this)) {
                            previousEvent.recycle();
                            previousEvent = MotionEvent.obtain(event);
                        }
                    }
                    break;
                }

                // A cancel ends the transform and clears all state.
                case MotionEvent.ACTION_CANCEL:
                    ((NoopTransformListener) listener).onTransformEnd(view, this);
                    reset();
                    break;
            }

        } else {
            switch (action) {
                // reset has already run above, so the first pointer simply becomes the primary.
                case MotionEvent.ACTION_DOWN:
                    primaryPointerId = event.getPointerId(0);
                    firstPointerChanged = true;
                    break;

                // A second pointer starts the transform.
                case MotionEvent.ACTION_POINTER_DOWN: {
                    if (previousEvent != null)
                        previousEvent.recycle();
                    // Stored as previousEvent and then copied to currentEvent by
                    // updateStateByEvent, so the first update compares the event with itself: both
                    // vectors match, the pressure ratio is 1 and the scale factor works out to 1.
                    previousEvent = MotionEvent.obtain(event);
                    int pointerIndex = event.getActionIndex();
                    int primaryIndex = event.findPointerIndex(primaryPointerId);
                    secondaryPointerId = event.getPointerId(pointerIndex);

                    // If the primary is absent or is the pointer that just went down, the lowest
                    // other index becomes the primary.
                    if (primaryIndex < 0 || primaryIndex == pointerIndex) {
                        primaryPointerId = event.getPointerId(
                                findNewPointerIndex(event, secondaryPointerId, -1));
                    }

                    firstPointerChanged = false;
                    updateStateByEvent(view, event);
                    inProgress = listener.onTransformBegin(view, this);
                    break;
                }

                // A lone pointer lifting without a transform just clears state.
                case MotionEvent.ACTION_UP:
                    reset();
                    break;
            }
        }
        return true;
    }

    /**
     * Requires previousEvent to be set, since it is dereferenced directly; on a missing pointer id
     * it marks the stream invalid and ends any running transform.
     */
    public final void updateStateByEvent(View view, MotionEvent event) {
        final MotionEvent previous = previousEvent;

        // Keep a copy of the current event and clear the cached values
        if (currentEvent != null)
            currentEvent.recycle();
        currentEvent = MotionEvent.obtain(event);
        // -1 marks the distance and scale caches as stale, so the listener recomputes them for
        // this event.
        currentDistance = -1;
        previousDistance = -1;
        scaleFactor = -1;
        currentVector.set(0, 0);

        // All four index lookups must succeed; any -1 means one of the tracked pointers is not in
        // one of the two events.
        int prevPrimaryIndex = previous.findPointerIndex(primaryPointerId);
        int prevSecondaryIndex = previous.findPointerIndex(secondaryPointerId);

        int currPrimaryIndex = event.findPointerIndex(primaryPointerId);
        int currSecondaryIndex = event.findPointerIndex(secondaryPointerId);

        if (prevPrimaryIndex < 0 || prevSecondaryIndex < 0 ||
                currPrimaryIndex < 0 || currSecondaryIndex < 0) {
            invalidStream = true;
            Log.e("XXX", "Invalid MotionEvent stream detected.", new Throwable());
            if (inProgress) {
                ((NoopTransformListener) listener).onTransformEnd(view, this);
            }
            return;
        }

        float px0 = previous.getX(prevPrimaryIndex);
        float py0 = previous.getY(prevPrimaryIndex);
        float px1 = previous.getX(prevSecondaryIndex);
        float py1 = previous.getY(prevSecondaryIndex);
        float cx0 = event.getX(currPrimaryIndex);
        float cy0 = event.getY(currPrimaryIndex);
        float cx1 = event.getX(currSecondaryIndex);
        float cy1 = event.getY(currSecondaryIndex);

        // Example: primary at (100, 200) and secondary at (300, 200) give the vector (200, 0) and
        // the focus (200, 200).
        float currVectorX = cx1 - cx0;
        float currVectorY = cy1 - cy0;
        currentVector.set(currVectorX, currVectorY);
        previousVectorX = px1 - px0;
        previousVectorY = py1 - py0;

        // Set deltaX, deltaY and the focal point
        deltaX = currVectorX;
        deltaY = currVectorY;
        focusX = cx0 + currVectorX * 0.5f;
        focusY = cy0 + currVectorY * 0.5f;

        long time = event.getEventTime();

        long prevTime = previous.getEventTime();

        // Summing both pointers lets one finger easing off lower the ratio checked in ACTION_MOVE.
        currentPressure = event.getPressure(currPrimaryIndex) + event.getPressure(currSecondaryIndex);
        previousPressure = previous.getPressure(prevPrimaryIndex) + previous.getPressure(prevSecondaryIndex);
    }

    /**
     * The result of onTransformBegin becomes inProgress; the result of onTransform decides whether
     * previousEvent advances.
     */
    public interface TransformListener {
        boolean onTransformBegin(View view, MultiTouchDetector d);

        boolean onTransform(View view, MultiTouchDetector d);
    }

    /**
     * Adds an empty onTransformEnd, which the detector reaches through a cast.
     */
    public static abstract class NoopTransformListener implements TransformListener {
        public void onTransformEnd(View view, MultiTouchDetector d) {
        }
    }

}
