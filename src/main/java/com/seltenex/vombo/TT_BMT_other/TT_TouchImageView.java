/*
 * Shows one picture through a matrix that holds both the fit-to-view scale and the user's zoom and
 * pan. fitImage rebuilds the matrix from scratch whenever the drawable or the view size changes;
 * every later change is a post-translate or post-scale on top of it, followed by keepInBounds and
 * setImageMatrix. currentScale is the zoom relative to the fitted size, so fittedWidth *
 * currentScale is the on-screen width used by the bounds and pager checks. Every touch passes
 * through the scale detector, the gesture detector and the pan logic in handleTouch, in that
 * order.
 */
package com.seltenex.vombo.TT_BMT_other;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that shows its picture fitted and centred, zooms with a pinch or a double tap (1x to
 * 3x) and pans while zoomed. It tells a parent pager it can scroll only while the zoomed picture
 * has room left to move, so swipes at the edges still turn pages.
 */
public class TT_TouchImageView extends AppCompatImageView {

    public static final float MIN_SCALE = 1f;
    public static final float MAX_SCALE = 3f;
    public static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Mutated in place; after each change setImageMatrix must be called again for the view to draw
     * with it.
     */
    public final Matrix imageMatrix = new Matrix();
    /**
     * Scratch buffer for Matrix.getValues, shared by keepInBounds and canScrollHorizontally so
     * neither allocates per event.
     */
    public final float[] matrixValues = new float[9];
    /**
     * Relative to the fitted picture, not to the drawable's own pixels; fitImage resets it to 1.
     */
    public float currentScale = MIN_SCALE;
    /** Size of the picture once fitted into the view, at scale 1. */
    public float fittedWidth, fittedHeight;
    /**
     * Set only in onSizeChanged, so they stay 0 until the first layout and fitImage does nothing
     * before then.
     */
    public int viewWidth, viewHeight;
    /**
     * Finger position that the next pan step is measured from.
     */
    public final PointF lastTouch = new PointF();
    public boolean dragging;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    public TT_TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TT_TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TT_TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        super.setClickable(true);
        // Only with MATRIX does ImageView draw through the matrix given to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles: any zoom above 1 goes back to 1, and 1 goes to 2. At 2.5 the factor is
                // 1 / 2.5 = 0.4; at 1 it is 2 / 1 = 2.
                float target = currentScale > MIN_SCALE ? MIN_SCALE : DOUBLE_TAP_SCALE;
                zoomBy(target / currentScale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed only once a double tap is ruled out, so a double tap never also
                // clicks.
                return performClick();
            }
        });
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // handleTouch always returns true, so the view's own onTouchEvent is never
                // reached.
                return handleTouch(event);
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Refits after the super call so getDrawable already returns the new picture; any zoom is
        // lost.
        fitImage();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Refitting on every size change also resets the zoom to 1.
        fitImage();
    }

    /**
     * Scales the picture to fit the view and centres it; the zoom goes back to 1.
     */
    public void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || viewWidth == 0 || viewHeight == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        // The smaller ratio makes the whole picture fit: a 2000x1000 picture in a 1080x1920 view
        // gets min(0.54, 1.92) = 0.54, is shown 1080x540 and is moved down by (1920 - 540) / 2 =
        // 690.
        float scale = Math.min((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
        fittedWidth = scale * imageWidth;
        fittedHeight = scale * imageHeight;
        currentScale = MIN_SCALE;
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate((viewWidth - fittedWidth) / 2f, (viewHeight - fittedHeight) / 2f);
        setImageMatrix(imageMatrix);
    }

    public boolean handleTouch(MotionEvent event) {
        // Both detectors see every event, pan moves included, so pinches and double taps are
        // recognised alongside dragging.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(event.getX(), event.getY());
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // No panning at scale 1 or during a pinch, but lastTouch is still updated below,
                // so the first pan step after either starts from the current finger, not an old
                // position.
                if (dragging && !scaleDetector.isInProgress() && currentScale > MIN_SCALE) {
                    float dx = event.getX() - lastTouch.x;
                    float dy = event.getY() - lastTouch.y;
                    imageMatrix.postTranslate(dx, dy);
                    keepInBounds();
                    setImageMatrix(imageMatrix);
                }
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger becomes the reference, so the picture does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                // With two fingers down, lifting index 0 leaves index 1 and lifting any other
                // leaves index 0.
                lastTouch.set(event.getX(remaining), event.getY(remaining));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    /**
     * Multiplies the zoom by factor around the focus point, kept within MIN_SCALE and MAX_SCALE.
     */
    public void zoomBy(float factor, float focusX, float focusY) {
        // Clamping first and deriving the factor back from it keeps the matrix and currentScale in
        // step: at 2.5 a pinch factor of 1.6 gives 4.0, clamped to 3, so the matrix is scaled by 3
        // / 2.5 = 1.2.
        float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, currentScale * factor));
        factor = newScale / currentScale;
        currentScale = newScale;
        // Scaling about the focus keeps the point under the fingers or the tap in place before
        // bounds are fixed.
        imageMatrix.postScale(factor, factor, focusX, focusY);
        keepInBounds();
        setImageMatrix(imageMatrix);
    }

    /**
     * A picture smaller than the view stays centred on that axis; a larger one may not leave a
     * gap at either edge.
     */
    public void keepInBounds() {
        // The translation is the picture's top-left corner on screen, since the matrix only ever
        // scales and translates.
        imageMatrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        // On-screen size comes from the fitted size times the zoom rather than from the matrix
        // scale, which also holds the fit scale.
        float width = fittedWidth * currentScale;
        float height = fittedHeight * currentScale;
        float fixX = boundFix(transX, viewWidth, width);
        float fixY = boundFix(transY, viewHeight, height);
        if (fixX != 0 || fixY != 0) {
            imageMatrix.postTranslate(fixX, fixY);
        }
    }

    public static float boundFix(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            // Centres a picture that fits: view 1000, picture 600 and translation 50 give 200 - 50
            // = 150, moving it to 200.
            return (viewSize - contentSize) / 2f - trans;
        }
        // A larger picture whose near edge is inside the view is pulled back to 0: view 1000,
        // picture 2000 and translation 100 give -100.
        if (trans > 0) {
            return -trans;
        }
        // A far edge inside the view is pulled out to meet the view's edge: translation -1200
        // gives 1000 - 2000 + 1200 = 200, ending at -1000.
        if (trans < viewSize - contentSize) {
            return viewSize - contentSize - trans;
        }
        return 0;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // At scale 1 the pager always gets the swipe.
        if (currentScale <= MIN_SCALE) {
            return false;
        }
        imageMatrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float width = fittedWidth * currentScale;
        if (width <= viewWidth) {
            return false;
        }
        if (direction < 0) {
            // The 1-pixel margins keep rounding in the matrix from leaving a picture that is
            // already at an edge scrollable: with a 1000-wide view and a 2000-wide picture,
            // direction > 0 holds only while the translation is above -999.
            return transX < -1f;
        }
        return transX > viewWidth - width + 1f;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The detector's factor is relative to its previous event, so zoomBy multiplies it
            // onto the current zoom.
            zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }
}
