/*
 * Touches reach onTouch, which feeds two detectors. The pinch and drag detector
 * (TouchGestureHandler, reporting through GestureHandler) handles zoom and pan, and the platform
 * GestureDetector handles taps, double taps and flings. Every change edits suppMatrix.
 * checkAndDisplayMatrix then pulls the picture back inside the frame and hands baseMatrix followed
 * by suppMatrix to the view. baseMatrix is rebuilt on layout or scale-type changes and on update,
 * and each rebuild clears the user's zoom. Animated zoom and fling run as Runnables that repost
 * themselves on the view every frame.
 */
package app.animation;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * Gives an ImageView pinch zoom, drag, fling and double-tap zoom by driving its image matrix. The
 * view must use ScaleType.MATRIX; the scale type asked for by the caller is kept here and decides
 * how the picture is first fitted (the base matrix). The user's zoom and pan are a second matrix
 * on top of it.
 */
public class ImageZoomAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    /**
     * These limits apply to suppMatrix's scale only, so 1.0 means the base fit with no user zoom.
     */
    public static final float DEFAULT_MIN_SCALE = 1.0f;
    public static final float DEFAULT_MID_SCALE = 1.75f;
    public static final float DEFAULT_MAX_SCALE = 3.0f;
    /**
     * Length of an animated zoom, in milliseconds.
     */
    public static final int ZOOM_DURATION = 200;

    /**
     * Edge flags, one set per axis. NONE: the picture extends past both sides. LEFT or RIGHT: it
     * sits against its left (or top) or right (or bottom) side. BOTH: it fits inside the view.
     */
    public static final int EDGE_NONE = -1;
    public static final int EDGE_LEFT = 0;
    public static final int EDGE_RIGHT = 1;
    public static final int EDGE_BOTH = 2;

    public ImageView imageView;
    public GestureDetector gestureDetector;
    public TouchGestureHandler scaleDragDetector;
    /**
     * The fit computed from the scale type; it changes only in updateBaseMatrix.
     */
    public final Matrix baseMatrix = new Matrix();
    /**
     * Scratch result of baseMatrix followed by suppMatrix, rebuilt by getDrawMatrix and handed to
     * the view.
     */
    public final Matrix drawMatrix = new Matrix();
    /**
     * User zoom and pan in view pixels, applied after the base fit; it is reset whenever the base
     * is rebuilt.
     */
    public final Matrix suppMatrix = new Matrix();
    /**
     * Reused by every getDisplayRect call, so a returned rectangle is overwritten by the next
     * call; copy it to keep it.
     */
    public final RectF displayRect = new RectF();
    /**
     * Scratch array that getValue fills on each call.
     */
    public final float[] matrixValues = new float[9];
    public Interpolator interpolator = new AccelerateDecelerateInterpolator();
    public float minScale = DEFAULT_MIN_SCALE;
    public float midScale = DEFAULT_MID_SCALE;
    public float maxScale = DEFAULT_MAX_SCALE;
    /**
     * While false, only taps are recognised: no zoom, drag or fling.
     */
    public boolean zoomable = true;
    /**
     * When true, a drag that pushes the picture against an edge lets the parent intercept the
     * gesture.
     */
    public boolean allowParentInterceptOnEdge = true;
    /**
     * Set in onTouch when the current event neither continued nor started a pinch or drag; while
     * it is set, onDrag keeps the parent locked out.
     */
    public boolean blockParentIntercept = false;
    /**
     * Written only by checkMatrixBounds and read by onDrag.
     */
    public int horizontalScrollEdge = EDGE_BOTH;
    public int verticalScrollEdge = EDGE_BOTH;
    /**
     * Never MATRIX, because setScaleType refuses it; the view itself has to stay on MATRIX.
     */
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    /**
     * The fling in progress, if any; a new touch down cancels it.
     */
    public FlingRunnable currentFlingRunnable;

    public OnScaleCallback scaleChangeListener;
    /**
     * Any single tap on the view, with view coordinates.
     */
    public ViewPositioner viewTapListener;
    /**
     * A single tap on the view outside the picture.
     */
    public ImageConsumer outsidePhotoTapListener;
    /**
     * Each drag step, before it is applied.
     */
    public PointChangeListener dragListener;
    /**
     * A fling while the picture is not zoomed in.
     */
    public FlingListener singleFlingListener;

    /**
     * Shared by the pinch detector and AnimatedZoomRunnable, so an animated zoom obeys the same
     * scale limits as a pinch.
     */
    public OnGestureListener gestureListener = new GestureHandler();

    public ImageZoomAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // In the layout editor the detectors stay null, and the null checks in onTouch skip them.
        if (imageView.isInEditMode()) {
            return;
        }
        scaleDragDetector = new TouchGestureHandler(imageView.getContext(), gestureListener);
        gestureDetector = new GestureDetector(imageView.getContext(), new TapListener());
        // The same detector delivers single-tap confirmations and double taps to
        // DoubleTapListener.
        gestureDetector.setOnDoubleTapListener(new DoubleTapListener());
    }

    /**
     * Turns pinch and drag reports from TouchGestureHandler into changes of suppMatrix.
     */
    public class GestureHandler implements OnGestureListener {

        @Override
        public void onDrag(float dx, float dy) {
            // Finger motion during a pinch is ignored, so a shifting pinch centre does not also
            // pan the picture.
            if (scaleDragDetector.isScaling()) {
                return;
            }
            // The listener sees the raw delta, before the bounds clamp.
            if (dragListener != null) {
                dragListener.onPointChanged(dx, dy);
            }
            suppMatrix.postTranslate(dx, dy);
            // Clamps the pan and refreshes the edge flags that the block below reads.
            checkAndDisplayMatrix();

            // Once the picture is pushed against an edge, the parent (a pager or list) may take
            // over the gesture.
            ViewParent parent = imageView.getParent();
            if (allowParentInterceptOnEdge && !scaleDragDetector.isScaling() && !blockParentIntercept) {
                // The parent may take over when the picture fits horizontally, or when the drag
                // pushes toward a side already reached. Example: the picture is against its left
                // edge (EDGE_LEFT) and dx is 3 px to the right. The vertical checks use the same
                // constants for top and bottom.
                if (horizontalScrollEdge == EDGE_BOTH
                        || (horizontalScrollEdge == EDGE_LEFT && dx >= 1f)
                        || (horizontalScrollEdge == EDGE_RIGHT && dx <= -1f)
                        || (verticalScrollEdge == EDGE_LEFT && dy >= 1f)
                        || (verticalScrollEdge == EDGE_RIGHT && dy <= -1f)) {
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
            } else if (parent != null) {
                // Otherwise the parent stays locked out, so the pan keeps the gesture.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onFling(float velocityX, float velocityY) {
            // A new runnable for each fling, kept in the field so cancelFling can stop it.
            currentFlingRunnable = new FlingRunnable();
            // Velocities are cut to whole pixels per second for OverScroller.
            currentFlingRunnable.fling(getImageViewWidth(imageView), getImageViewHeight(imageView), (int) velocityX, (int) velocityY);
            imageView.post(currentFlingRunnable);
        }

        @Override
        public void onScale(float scaleFactor, float focusX, float focusY) {
            // Allows growing only below maxScale and shrinking only above minScale. For example,
            // at 3.0 a factor of 1.1 is ignored but 0.9 is applied.
            if ((getScale() < maxScale || scaleFactor < 1f) && (getScale() > minScale || scaleFactor > 1f)) {
                if (scaleChangeListener != null) {
                    scaleChangeListener.onScale(scaleFactor, focusX, focusY);
                }
                // Scales around the pinch centre, so the point under the fingers stays put, then
                // clamps again.
                suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
                checkAndDisplayMatrix();
            }
        }
    }

    public class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true makes gestureDetector report ACTION_DOWN as handled, so onTouch
            // returns true and the view keeps receiving this gesture.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only when zoom is on and the picture is not zoomed past 1.0 does the fling go to the
            // listener; a zoomed picture pans instead.
            if (singleFlingListener == null || !zoomable) {
                return false;
            }
            if (getScale() > DEFAULT_MIN_SCALE) {
                return false;
            }
            // Flings involving more than one finger are left out, as they belong to a pinch.
            if (e1 == null || e2 == null || e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                return false;
            }
            return singleFlingListener.onFling(e1, e2, velocityX, velocityY);
        }
    }

    public class DoubleTapListener implements GestureDetector.OnDoubleTapListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            float x = e.getX();
            float y = e.getY();
            if (viewTapListener != null) {
                // Every confirmed single tap reaches viewTapListener, whether it falls inside or
                // outside the picture.
                viewTapListener.moveView(imageView, x, y);
            }
            RectF rect = getDisplayRect();
            // With no drawable there is no rectangle, so the outside-tap callback is skipped.
            if (rect != null && !rect.contains(x, y) && outsidePhotoTapListener != null) {
                outsidePhotoTapListener.accept(imageView);
            }
            // Returning false leaves the tap unclaimed.
            return false;
        }

        /**
         * Steps through mid, max and back to min scale around the tapped point.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!zoomable) {
                return false;
            }
            float scale = getScale();
            float x = e.getX();
            float y = e.getY();
            // With the defaults, 1.0 goes to 1.75, 1.75 to 3.0, and 3.0 back to 1.0. setScale
            // throws for a target outside minScale..maxScale, so midScale must stay between them.
            if (scale < midScale) {
                setScale(midScale, x, y, true);
            } else if (scale >= midScale && scale < maxScale) {
                setScale(maxScale, x, y, true);
            } else {
                setScale(minScale, x, y, true);
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        boolean handled = false;
        // Without a drawable nothing here can act, so the touch is left unhandled.
        if (!hasDrawable((ImageView) v)) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = v.getParent();
                if (zoomable && parent != null) {
                    // Locks the parent out from the first touch; onDrag releases it once the
                    // picture reaches an edge.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // A new touch stops any fling that is still running.
                cancelFling();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Zoomed out below the minimum: spring back.
                if (zoomable && getScale() < minScale) {
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        // Animates from the current scale back to minScale around the picture's
                        // centre.
                        v.post(new AnimatedZoomRunnable(getScale(), minScale, rect.centerX(), rect.centerY()));
                        handled = true;
                    }
                }
                break;
        }
        if (zoomable && scaleDragDetector != null) {
            // Detector state is read before and after the event to tell whether this event belongs
            // to a pinch or a drag.
            boolean wasScaling = scaleDragDetector.isScaling();
            boolean wasDragging = scaleDragDetector.isDragging;
            handled = scaleDragDetector.onTouchEvent(ev);
            boolean didntScale = !wasScaling && !scaleDragDetector.isScaling();
            boolean didntDrag = !wasDragging && !scaleDragDetector.isDragging;
            // True when this event neither continued nor started a pinch or drag.
            blockParentIntercept = didntScale && didntDrag;
        }
        // Tap detection runs after the pinch detector and can only add to handled, never clear it.
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            handled = true;
        }
        return handled;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a real change of bounds refits the picture; a relayout with the same frame keeps
        // the user's zoom.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            updateBaseMatrix(imageView.getDrawable());
        }
    }

    public void setZoomable(boolean zoomable) {
        // Turning zoom off drops the current zoom and pan; turning it on refits the picture from
        // scratch.
        this.zoomable = zoomable;
        update();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // Ignores null, MATRIX and the current value, so setting the same type again keeps the
        // zoom.
        if (scaleType != null && scaleType != ImageView.ScaleType.MATRIX && scaleType != this.scaleType) {
            this.scaleType = scaleType;
            update();
        }
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * Refits a new or changed picture and drops any zoom or pan.
     */
    public void update() {
        if (zoomable) {
            updateBaseMatrix(imageView.getDrawable());
        } else {
            resetMatrix();
        }
    }

    public RectF getDisplayRect() {
        // Clamps suppMatrix first, so the rectangle reflects a valid position. The clamp is not
        // pushed to the view here.
        checkMatrixBounds();
        return getDisplayRect(getDrawMatrix());
    }

    public Matrix getImageMatrix() {
        // Returns the last composed matrix without recomputing it.
        return drawMatrix;
    }

    public float getScale() {
        // Length of the first column of suppMatrix, which equals its scale even under rotation.
        // For example, scale 2 with no rotation gives sqrt(4 + 0) = 2.
        return (float) Math.sqrt(Math.pow(getValue(suppMatrix, Matrix.MSCALE_X), 2) + Math.pow(getValue(suppMatrix, Matrix.MSKEW_Y), 2));
    }

    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        if (scale < minScale || scale > maxScale) {
            throw new IllegalArgumentException("Scale must be within the range of minScale and maxScale");
        }
        if (animate) {
            // The animated path goes frame by frame through AnimatedZoomRunnable. The direct path
            // replaces suppMatrix entirely, dropping any pan, and then clamps.
            imageView.post(new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
        } else {
            suppMatrix.setScale(scale, scale, focalX, focalY);
            checkAndDisplayMatrix();
        }
    }

    public Matrix getDrawMatrix() {
        // Base first, then the user's zoom, so suppMatrix works in view pixels.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    public final void cancelFling() {
        if (currentFlingRunnable != null) {
            // Forcing the scroller to finish makes the posted runnable return on its next run.
            currentFlingRunnable.cancelFling();
            currentFlingRunnable = null;
        }
    }

    public final void checkAndDisplayMatrix() {
        // Pushes the matrix to the view only when there is a drawable to bound.
        if (checkMatrixBounds()) {
            imageView.setImageMatrix(getDrawMatrix());
        }
    }

    /**
     * Keeps the picture from being dragged off its frame: centred when smaller than the view,
     * edge to edge otherwise. Also records which edges the picture touches.
     */
    public final boolean checkMatrixBounds() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;
        int viewHeight = getImageViewHeight(imageView);
        // Picture shorter than the view: it is placed by scale type. Example under FIT_CENTER:
        // view 1000, picture 600 with its top at 100 gives deltaY = (1000 - 600) / 2 - 100 = 100.
        if (height <= viewHeight) {
            switch (scaleType) {
                case FIT_START:
                    deltaY = -rect.top;
                    break;
                case FIT_END:
                    deltaY = viewHeight - height - rect.top;
                    break;
                default:
                    deltaY = (viewHeight - height) / 2 - rect.top;
                    break;
            }
            verticalScrollEdge = EDGE_BOTH;
        } else if (rect.top > 0) {
            verticalScrollEdge = EDGE_LEFT;
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            verticalScrollEdge = EDGE_RIGHT;
            deltaY = viewHeight - rect.bottom;
        } else {
            // Overflows both ends, so no shift is needed.
            verticalScrollEdge = EDGE_NONE;
        }
        int viewWidth = getImageViewWidth(imageView);
        // The same rules apply horizontally and refresh the flags onDrag reads.
        if (width <= viewWidth) {
            switch (scaleType) {
                case FIT_START:
                    deltaX = -rect.left;
                    break;
                case FIT_END:
                    deltaX = viewWidth - width - rect.left;
                    break;
                default:
                    deltaX = (viewWidth - width) / 2 - rect.left;
                    break;
            }
            horizontalScrollEdge = EDGE_BOTH;
        } else if (rect.left > 0) {
            horizontalScrollEdge = EDGE_LEFT;
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            horizontalScrollEdge = EDGE_RIGHT;
        } else {
            horizontalScrollEdge = EDGE_NONE;
        }
        // The correction goes into suppMatrix, so it persists into the next gesture.
        suppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    public final RectF getDisplayRect(Matrix matrix) {
        Drawable d = imageView.getDrawable();
        // The drawable's intrinsic size mapped through the matrix; null when there is no drawable.
        if (d != null) {
            displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(displayRect);
            return displayRect;
        }
        return null;
    }

    public final float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    /**
     * Clears zoom and pan, shows the plain base fit, then realigns suppMatrix to the frame.
     */
    public final void resetMatrix() {
        suppMatrix.reset();
        imageView.setImageMatrix(getDrawMatrix());
        checkMatrixBounds();
    }

    /**
     * The fit chosen by scaleType, computed from the view size and the picture's intrinsic size.
     */
    public final void updateBaseMatrix(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        float viewWidth = getImageViewWidth(imageView);
        float viewHeight = getImageViewHeight(imageView);
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        baseMatrix.reset();
        // Unknown sizes leave baseMatrix as identity: a view not laid out yet, or a drawable with
        // no intrinsic size.
        if (drawableWidth <= 0 || drawableHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            resetMatrix();
            return;
        }
        // Example: a 1000x500 view with a 500x500 drawable gives widthScale 2 and heightScale 1.
        float widthScale = viewWidth / drawableWidth;
        float heightScale = viewHeight / drawableHeight;
        // CENTER only centres, with no scaling, so a larger picture is cropped.
        if (scaleType == ImageView.ScaleType.CENTER) {
            baseMatrix.postTranslate((viewWidth - drawableWidth) / 2F, (viewHeight - drawableHeight) / 2F);
        } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // CENTER_CROP fills the view. In the example, scale 2 makes the picture 1000x1000 and
            // shifts it up by 250.
            float scale = Math.max(widthScale, heightScale);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F, (viewHeight - drawableHeight * scale) / 2F);
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            // CENTER_INSIDE never enlarges, because the scale is capped at 1. In the example it
            // gives scale 1, centred at (250, 0).
            float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F, (viewHeight - drawableHeight * scale) / 2F);
        } else {
            // The FIT_ types map the whole picture into the view rectangle; any other type falls
            // back to the centred fit.
            RectF tempSrc = new RectF(0, 0, drawableWidth, drawableHeight);
            RectF tempDst = new RectF(0, 0, viewWidth, viewHeight);
            switch (scaleType) {
                case FIT_START:
                    baseMatrix.setRectToRect(tempSrc, tempDst, Matrix.ScaleToFit.START);
                    break;
                case FIT_END:
                    baseMatrix.setRectToRect(tempSrc, tempDst, Matrix.ScaleToFit.END);
                    break;
                case FIT_XY:
                    baseMatrix.setRectToRect(tempSrc, tempDst, Matrix.ScaleToFit.FILL);
                    break;
                default:
                    baseMatrix.setRectToRect(tempSrc, tempDst, Matrix.ScaleToFit.CENTER);
                    break;
            }
        }
        // Every rebuild ends by clearing the user's zoom.
        resetMatrix();
    }

    public final int getImageViewWidth(ImageView imageView) {
        // Content size without padding; all bounds and fling ranges use it.
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    public final int getImageViewHeight(ImageView imageView) {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    public static boolean hasDrawable(ImageView imageView) {
        return imageView.getDrawable() != null;
    }

    /**
     * Eases the scale from zoomStart to zoomEnd over ZOOM_DURATION, posting itself again each
     * frame.
     */
    public class AnimatedZoomRunnable implements Runnable {
        public final float focalX;
        public final float focalY;
        public final long startTime;
        public final float zoomStart;
        public final float zoomEnd;

        public AnimatedZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
            this.focalX = focalX;
            this.focalY = focalY;
            this.startTime = System.currentTimeMillis();
            this.zoomStart = currentZoom;
            this.zoomEnd = targetZoom;
        }

        @Override
        public void run() {
            float t = interpolate();
            // Each frame applies the ratio of the wanted scale to the current one, so onScale's
            // limits still hold. For example, current 1.2 and wanted 1.375 gives a factor of about
            // 1.146.
            float scale = zoomStart + t * (zoomEnd - zoomStart);
            float deltaScale = scale / getScale();
            gestureListener.onScale(deltaScale, focalX, focalY);
            // Stops once the time fraction reaches 1, which is the frame that lands on zoomEnd.
            if (t < 1f) {
                imageView.postOnAnimation(this);
            }
        }

        public final float interpolate() {
            // Elapsed fraction, capped at 1. For example, 100 ms in gives 0.5, which the default
            // ease also maps to 0.5.
            float t = 1f * (System.currentTimeMillis() - startTime) / ZOOM_DURATION;
            t = Math.min(1f, t);
            return interpolator.getInterpolation(t);
        }
    }

    /**
     * Drives the pan from an OverScroller in scroll coordinates, where x is how far the picture's
     * left edge lies left of the view.
     */
    public class FlingRunnable implements Runnable {
        public final OverScroller scroller;
        public int currentX;
        public int currentY;

        public FlingRunnable() {
            scroller = new OverScroller(imageView.getContext());
        }

        public void cancelFling() {
            scroller.forceFinished(true);
        }

        public void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            // Example: a picture 1500 wide in a 1000 view, with its left edge at -200, gives
            // startX 200 and a range of 0..500.
            int startX = Math.round(-rect.left);
            int minX;
            int maxX;
            int minY;
            int maxY;
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                // Picture fits on this axis, so the range is pinned to the start and the fling
                // cannot move it.
                minX = maxX = startX;
            }
            int startY = Math.round(-rect.top);
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }
            currentX = startX;
            currentY = startY;
            // Nothing to fling when the picture fits the view on both axes.
            if (startX != maxX || startY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            if (scroller.isFinished()) {
                // A cancelled or finished fling stops here without posting again.
                return;
            }
            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                // Applies only the change since the last frame, negated. A step from 200 to 250
                // moves the picture 50 px left.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                checkAndDisplayMatrix();
                currentX = newX;
                currentY = newY;
                // Posts itself again each animation frame until the scroller finishes or is
                // cancelled.
                imageView.postOnAnimation(this);
            }
        }
    }
}
