/*
 * Erases a widening band from the overlay bitmap so the overlay looks like two halves sliding
 * apart. onStart sets the final gap size from the inherited half-size dimensions. After that,
 * onProgress draws the gap for a given time, or onStop plays it with a reused ValueAnimator whose
 * updates arrive through OpeningUpdateListener. Both paths end in openGap and shape the motion
 * with OpeningInterpolator. Erasing is cumulative, so each wider band just clears more.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.view.animation.Interpolator;

/**
 * Splits the overlay in two halves that move apart from the middle, uncovering what lies under it:
 * left and right halves for HORIZONTAL, top and bottom for VERTICAL, and the two triangles either
 * side of the top-left to bottom-right diagonal for DIAGONAL. The gap is erased on the half-size
 * bitmap with the clearing paint that MaskView supplies.
 */
public class SeparateOverlayAnimation extends ViewEffect {
    /**
     * Created on the first onStop and reused after that; its range, duration and delay are set
     * again on every start.
     */
    public ValueAnimator animator;
    public OverlayType type;

    /**
     * Size of the gap, in bitmap pixels, once the halves are fully apart.
     */
    public float maxOpening;

    public SeparateOverlayAnimation(int duration, int delay, OverlayType type) {
        this.duration = duration;
        this.delay = delay;
        this.type = type;
    }

    public class OpeningUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The values come from ofFloat or setFloatValues, so the cast holds; the value is a
            // gap width in bitmap pixels, not a fraction.
            SeparateOverlayAnimation.this.openGap((Float) animation.getAnimatedValue());
        }
    }

    /**
     * Ease-in-out cubic: slow start and finish.
     */
    public class OpeningInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float t) {
            // Example: t = 0.25 gives 0.0625 and t = 0.75 gives f = 0.5, so 1 − 0.125 / 2 =
            // 0.9375; both branches give 0.5 at t = 0.5.
            if (t < 0.5f) {
                return 4.0f * t * t * t;
            }
            float f = -2.0f * t + 2.0f;
            return 1.0f - f * f * f / 2.0f;
        }
    }

    /**
     * Erases a band of the given width centred on the split line.
     */
    public final void openGap(float opening) {
        // Before the bitmap and its canvas exist, a call does nothing.
        if (canvas == null) {
            return;
        }
        float half = opening / 2.0f;
        path.reset();
        if (type == OverlayType.HORIZONTAL) {
            // Example: halfWidth 400 and opening 100 erase x from 150 to 250; the full opening of
            // 400 clears 0 to 400.
            float centerX = halfWidth / 2.0f;
            path.addRect(centerX - half, 0.0f, centerX + half, halfHeight, Path.Direction.CW);
        } else if (type == OverlayType.VERTICAL) {
            float centerY = halfHeight / 2.0f;
            path.addRect(0.0f, centerY - half, halfWidth, centerY + half, Path.Direction.CW);
        } else {
            // Band around the diagonal from (0,0) to (w,h), widened along the x axis.
            path.moveTo(-half, 0.0f);
            path.lineTo(half, 0.0f);
            // With half = w (opening 2w), the corners are (−w,0), (w,0), (2w,h) and (0,h); the
            // left edge stays at or before x = 0 and the right edge at or after x = w, so the
            // whole bitmap is cleared.
            path.lineTo(halfWidth + half, halfHeight);
            path.lineTo(halfWidth - half, halfHeight);
            path.close();
        }
        canvas.drawPath(path, paint);
        view.invalidate();
    }

    /**
     * The gap must reach the far corners, so it ends at the full width, height or, for the
     * diagonal, twice the width.
     */
    @Override
    public void onStart() {
        if (type == OverlayType.HORIZONTAL) {
            maxOpening = halfWidth;
        } else if (type == OverlayType.VERTICAL) {
            maxOpening = halfHeight;
        } else {
            maxOpening = halfWidth * 2.0f;
        }
    }

    @Override
    public void onProgress(int time) {
        // The running animator is cancelled first so it cannot overwrite the gap that this
        // explicit time sets.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // Example with delay 500 and duration 1000: time 750 gives fraction 0.25, so the gap is
        // 0.0625 × maxOpening. Before time 500, or with a zero duration, nothing is drawn.
        // maxOpening stays 0 until onStart has run.
        int elapsed = time - delay;
        if (elapsed >= 0 && duration > 0) {
            float fraction = Math.min((float) elapsed / (float) duration, 1.0f);
            openGap(new OpeningInterpolator().getInterpolation(fraction) * maxOpening);
        }
    }

    /**
     * Starts the opening animation after the delay.
     */
    @Override
    public void onStop() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.addUpdateListener(new OpeningUpdateListener());
            animator.setInterpolator(new OpeningInterpolator());
        }
        // Replaces the 0 to 1 range given at creation, so update values run from 0 up to
        // maxOpening pixels.
        animator.setFloatValues(0.0f, maxOpening);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.start();
    }

    /**
     * Jumps a running animation to its end, leaving the overlay fully open.
     */
    @Override
    public void onDraw() {
        if (animator != null && animator.isRunning()) {
            // end() jumps to the final value, so the update listener erases the full gap.
            animator.end();
        }
    }

    @Override
    public void onFinish() {
    }
}
