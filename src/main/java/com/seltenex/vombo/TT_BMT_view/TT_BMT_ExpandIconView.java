/*
 * Draws an up/down chevron whose shape comes entirely from fraction. onSizeChanged fixes the
 * centre, the two unrotated end points and the stroke width from the view's smaller side.
 * updateArrowPath then rotates those ends into path by an angle derived from fraction, and onDraw
 * only strokes path after shifting it by centerTranslation. setState and switchState go through
 * setFraction, which applies the value at once or starts a ValueAnimator from the current fraction
 * whose updates go to ExpandIconAnimator with this view.
 */
package com.seltenex.vombo.TT_BMT_view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.waveform.ExpandIconAnimator;

/**
 * A chevron that turns between pointing down ("more", fraction 0) and pointing up ("less",
 * fraction 1), drawn as two strokes meeting in the middle. Switching state animates the fraction
 * through ExpandIconAnimator; with animateColor the stroke colour moves from colorMore to
 * colorLess on the way.
 */
public class TT_BMT_ExpandIconView extends View {

    public static final int MORE = 0;
    public static final int LESS = 1;
    /**
     * Only set by setFraction for values strictly between 0 and 1; passing it to setState changes
     * the state field and nothing else.
     */
    public static final int INTERMEDIATE = 2;

    public static final float MORE_STATE_ALPHA = -45f;
    public static final float DELTA_ALPHA = 90f;
    /**
     * Stroke width as a share of the arrow's width; the padding below is a share of the view's
     * smaller side. onSizeChanged applies both.
     */
    public static final float THICKNESS_PROPORTION = 5f / 36f;
    public static final float PADDING_PROPORTION = 4f / 24f;
    /**
     * Milliseconds for a full turn from 0 to 1; shorter turns get a proportional part of it.
     */
    public static final long DEFAULT_ANIMATION_DURATION = 150;

    public int state = MORE;
    /**
     * 0 points down, 1 points up; values between are the frames of the turn.
     */
    public float fraction = 0f;
    /**
     * Degrees derived from fraction in updateArrowPath: -45 at 0, 0 at 0.5, +45 at 1.
     */
    public float arrowAlpha = MORE_STATE_ALPHA;
    /**
     * Vertical shift applied in onDraw so the chevron, whose ends rise or fall with the angle,
     * stays centred in the view.
     */
    public float centerTranslation = 0f;
    public boolean animateColor = false;
    public int colorMore = Color.WHITE;
    /**
     * Only used when animateColor is true; setColor sets both to one value, which removes any
     * colour change.
     */
    public int colorLess = Color.WHITE;
    public long animationDuration = DEFAULT_ANIMATION_DURATION;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ends of the flat, unrotated arrow, fixed by onSizeChanged; the temp points receive their
     * rotated copies on each rebuild so no Point is allocated per frame.
     */
    public final Point left = new Point();
    public final Point right = new Point();
    public final Point center = new Point();
    public final Point tempLeft = new Point();
    public final Point tempRight = new Point();
    public final Path path = new Path();
    public ValueAnimator arrowAnimator;

    public TT_BMT_ExpandIconView(Context context) {
        super(context);
        init();
    }

    public TT_BMT_ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TT_BMT_ExpandIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        paint.setColor(colorMore);
        paint.setStyle(Paint.Style.STROKE);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void switchState() {
        switchState(true);
    }

    public void switchState(boolean animate) {
        // INTERMEDIATE counts as not LESS, so a half-turned arrow switches to LESS.
        setState(state == LESS ? MORE : LESS, animate);
    }

    public void setState(int newState, boolean animate) {
        // setFraction sets state again from the fraction, with the same result for MORE and LESS.
        state = newState;
        if (newState == MORE) {
            setFraction(0f, animate);
        } else if (newState == LESS) {
            setFraction(1f, animate);
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Turns the arrow to the given fraction (0..1), at once or animated.
     */
    public void setFraction(float newFraction, boolean animate) {
        // Out-of-range values are rejected before any field changes.
        if (newFraction < 0f || newFraction > 1f) {
            throw new IllegalArgumentException("Fraction value must be from 0 to 1f, fraction=" + newFraction);
        }
        if (newFraction == 0f) {
            state = MORE;
        } else if (newFraction == 1f) {
            state = LESS;
        } else {
            state = INTERMEDIATE;
        }
        if (arrowAnimator != null) {
            // A running turn is stopped first so two animators never write fraction at once; the
            // new one starts from wherever the old one left it.
            arrowAnimator.cancel();
        }
        if (animate && fraction != newFraction) {
            arrowAnimator = ValueAnimator.ofFloat(fraction, newFraction);
            arrowAnimator.addUpdateListener(new ExpandIconAnimator(this));
            arrowAnimator.setInterpolator(new DecelerateInterpolator());
            // Duration scales with the distance left: at 150 ms, a turn from 0.5 to 1 takes 75 ms.
            arrowAnimator.setDuration((long) (animationDuration * Math.abs(newFraction - fraction)));
            arrowAnimator.start();
        } else {
            // Also taken when fraction already equals the target, so a repeated setState only
            // redraws.
            fraction = newFraction;
            updateArrowPath();
            if (animateColor) {
                // Without animateColor the paint keeps whatever setColor or init gave it.
                updateColor(new ArgbEvaluator());
            }
            refresh();
        }
    }

    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    public void setColor(int color) {
        colorMore = color;
        colorLess = color;
        paint.setColor(color);
        refresh();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // path is kept unshifted; the vertical shift is applied only at draw time.
        canvas.translate(0, centerTranslation);
        canvas.drawPath(path, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 48x48 view: padding 8, arrow width 32, stroke (int)(32 * 5 / 36) = 4, centre (24,
        // 24), ends (8, 24) and (40, 24).
        int arrowMaxWidth = Math.min(w, h);
        int padding = (int) (PADDING_PROPORTION * arrowMaxWidth);
        int arrowWidth = arrowMaxWidth - 2 * padding;
        paint.setStrokeWidth((int) (arrowWidth * THICKNESS_PROPORTION));
        center.set(w / 2, h / 2);
        left.set(center.x - arrowWidth / 2, center.y);
        right.set(center.x + arrowWidth / 2, center.y);
        updateArrowPath();
    }

    /**
     * Rebuilds the two strokes for the current fraction: each end point is turned about the centre
     * by -45 degrees (down) through +45 degrees (up).
     */
    public void updateArrowPath() {
        // At fraction 0 in a 48x48 view the left end (8, 24) turned by +45 lands at (12, 12) and
        // the right end at (35, 12), both above the centre, so the tip points down;
        // centerTranslation (24 - 12) / 2 = 6 moves the shape down so it is centred.
        arrowAlpha = MORE_STATE_ALPHA + fraction * DELTA_ALPHA;
        path.reset();
        rotate(left, -arrowAlpha, tempLeft);
        rotate(right, arrowAlpha, tempRight);
        centerTranslation = (center.y - tempLeft.y) / 2f;
        path.moveTo(tempLeft.x, tempLeft.y);
        path.lineTo(center.x, center.y);
        path.lineTo(tempRight.x, tempRight.y);
    }

    public void rotate(Point startPosition, double degrees, Point target) {
        double angle = Math.toRadians(degrees);
        // 2D rotation about center with screen y pointing down, so positive degrees turn clockwise
        // on screen; results are truncated to whole pixels.
        int x = (int) (center.x + (startPosition.x - center.x) * Math.cos(angle)
                - (startPosition.y - center.y) * Math.sin(angle));
        int y = (int) (center.y + (startPosition.x - center.x) * Math.sin(angle)
                + (startPosition.y - center.y) * Math.cos(angle));
        target.set(x, y);
    }

    public void updateColor(ArgbEvaluator colorEvaluator) {
        // Blends each channel linearly by fraction: at 0.5 the colour lies halfway between
        // colorMore and colorLess.
        paint.setColor((Integer) colorEvaluator.evaluate(fraction, colorMore, colorLess));
    }

    public void refresh() {
        // Schedules a redraw for the next animation frame; the post form can be called from any
        // thread.
        postInvalidateOnAnimation();
    }
}
