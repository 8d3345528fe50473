/*
 * Reveals a rectangle that grows across an area of halfWidth by halfHeight in one of four
 * directions, drawing it into the shared path and canvas of ViewEffect. onStart picks the start
 * and end coordinates for the direction. onProgress seeks to a given time by applying the same
 * easing curve by hand. onStop plays the reveal with a ValueAnimator, and onDraw jumps a running
 * animator to its end. onStart must run before onProgress or the first onStop, because both read
 * startValue and endValue.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import android.view.animation.Interpolator;

public class ExpandOverlayAnimation extends ViewEffect {
    public ValueAnimator animator;
    public SlideDirection direction;
    public int endValue;
    public int startValue;

    public class RevealUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public RevealUpdateListener() {
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            ExpandOverlayAnimation.this.revealPath(((Float) animation.getAnimatedValue()).floatValue());
        }
    }

    /**
     * Two-part easing: a cubic ease-in covers the first half and reaches 0.7, then a cubic
     * ease-out covers the rest. For example, 0.25 gives 0.5³·0.7 = 0.0875; 0.5 gives 1 − 0³·0.3...
     * at exactly 0.5 the second branch gives 1 − 1·0.3 = 0.7, matching the first half's limit; 1.0
     * gives 1.
     */
    public class RevealInterpolator implements Interpolator {
        public RevealInterpolator() {
        }

        @Override
        public float getInterpolation(float currentPosition) {
            float playPosition = currentPosition * 2.0f;
            if (playPosition < 1.0f) {
                return (float) (Math.pow((double) playPosition, 3.0d) * 0.7d);
            }
            return (float) (1.0d - (Math.abs(Math.pow((double) (2.0f - playPosition), 3.0d)) * 0.3d));
        }
    }

    public ExpandOverlayAnimation(int duration, int delay, SlideDirection direction2) {
        this.duration = duration;
        this.delay = delay;
        this.direction = direction2;
    }

    /**
     * The argument is an absolute coordinate, not a fraction. For LEFT_TO_RIGHT, a value of 120
     * fills from x 0 to 120 over the full halfHeight. For RIGHT_TO_LEFT and BOT_TO_TOP it is the
     * moving near edge, while the far edge stays fixed.
     */
    public final void revealPath(float percentage) {
        // Only a known direction adds the rectangle to the shared path
        Path target = new Path();
        RectF reveal = new RectF();
        // Clearing the path drops the previous frame's rectangle; the canvas itself is not cleared
        // here.
        this.path.reset();
        if (this.direction == SlideDirection.LEFT_TO_RIGHT) {
            target = this.path;
            reveal = new RectF(0.0f, 0.0f, percentage, (float) this.halfHeight);
        } else if (this.direction == SlideDirection.RIGHT_TO_LEFT) {
            target = this.path;
            reveal = new RectF(percentage, 0.0f, (float) this.halfWidth, (float) this.halfHeight);
        } else if (this.direction == SlideDirection.TOP_TO_BOT) {
            target = this.path;
            reveal = new RectF(0.0f, 0.0f, (float) this.halfWidth, percentage);
        } else {
            // For BOT_TO_TOP and any other value, the path is closed, drawn and the view
            // invalidated here, then again after the rectangle is added below.
            if (this.direction == SlideDirection.BOT_TO_TOP) {
                target = this.path;
                reveal = new RectF(0.0f, percentage, (float) this.halfWidth, (float) this.halfHeight);
            } else {
                Log.d("lplplp", "call out of vaerticall");
            }
            this.path.close();
            this.canvas.drawPath(this.path, this.paint);
            this.view.invalidate();
        }
        // Zero corner radii make this a plain rectangle.
        target.addRoundRect(reveal, 0.0f, 0.0f, Path.Direction.CCW);
        this.path.close();
        this.canvas.drawPath(this.path, this.paint);
        this.view.invalidate();
    }

    @Override
    public void onProgress(int millisecond) {
        // A running animator is cancelled so that its updates cannot overwrite the position set by
        // this seek.
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.cancel();
        }
        int deltaTime = millisecond - this.delay;
        // Times before the delay or after delay + duration leave the last drawn frame unchanged.
        if (deltaTime >= 0 && deltaTime <= this.duration) {
            // The fraction is doubled to pick the half of the same curve RevealInterpolator uses.
            // For example, with delay 200, duration 1000, millisecond 450, start 0 and end 300:
            // delta is 250, doubled 0.5, eased 0.5³·0.7 = 0.0875, giving a coordinate of 26.25.
            float percentage = Math.min(((float) deltaTime) / ((float) this.duration), 1.0f) * 2.0f;
            if (percentage < 1.0f) {
                float start = (float) this.startValue;
                float range = (float) (this.endValue - this.startValue);
                revealPath(start + (range * ((float) (Math.pow((double) percentage, 3.0d) * 0.7d))));
                return;
            }
            float start = (float) this.startValue;
            float range = (float) (this.endValue - this.startValue);
            float eased = (float) (1.0d - (Math.abs(Math.pow((double) (2.0f - percentage), 3.0d)) * 0.3d));
            revealPath(start + (eased * range));
        }
    }

    @Override
    public void onStart() {
        // Leaving a direction unmatched keeps the previous start and end values.
        if (this.direction == SlideDirection.LEFT_TO_RIGHT) {
            this.startValue = 0;
            this.endValue = this.halfWidth;
        } else if (this.direction == SlideDirection.RIGHT_TO_LEFT) {
            this.startValue = this.halfWidth;
            this.endValue = 0;
        } else if (this.direction == SlideDirection.TOP_TO_BOT) {
            this.startValue = 0;
            this.endValue = this.halfHeight;
        } else if (this.direction == SlideDirection.BOT_TO_TOP) {
            this.startValue = this.halfHeight;
            this.endValue = 0;
        }
    }

    @Override
    public void onStop() {
        // The animator is built only once, so its value range is fixed at the first call; later
        // changes to startValue or endValue are not picked up. Duration and delay are reapplied on
        // each call.
        if (this.animator == null) {
            this.animator = ValueAnimator.ofFloat(new float[]{(float) this.startValue, (float) this.endValue});
            this.animator.addUpdateListener(new RevealUpdateListener());
            this.animator.setInterpolator(new RevealInterpolator());
        }
        this.animator.setDuration((long) this.duration);
        this.animator.setStartDelay((long) this.delay);
        this.animator.start();
    }

    @Override
    public void onDraw() {
        if (this.animator != null && this.animator.isRunning()) {
            // end() jumps to the final value, so the update listener draws the fully revealed
            // state.
            this.animator.end();
        }
    }

    @Override
    public void onFinish() {
    }
}
