/*
 * Reveals a view by growing a rectangular clip from one edge while shrinking its scale from 1.15
 * to 1.0. prepare and refresh set an empty clip, so draw hides everything until the reveal begins.
 * refresh also stores the full reveal length: height for vertical directions, width otherwise.
 * start drives updateClip and the scale through two ValueAnimators, while seek computes the same
 * values for a given time without animators.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import android.view.animation.Interpolator;

public class ExpandImageAnimation extends AnimationEffect {
    public Path clipPath;
    public SlideDirection direction;
    public float endScale = 1.0f;
    public int revealLength;
    public ValueAnimator sizeAnimator;
    public float startScale = 1.15f;
    public ValueAnimator scaleAnimator;

    public ExpandImageAnimation(int delay, int duration, int animationTime, SlideDirection direction) {
        super(delay, duration, animationTime);
        this.direction = direction;
        Log.e("v25_onAnimationUpdate", "---t35--" + this.direction);
    }

    @Override
    public void prepare() {
        this.clipPath = new Path();
        this.clipPath.addRoundRect(new RectF(0.0f, 0.0f, 0.0f, 0.0f), 0.0f, 0.0f, Path.Direction.CW);
        this.target.invalidate();
    }

    @Override
    public void refresh() {
        this.clipPath.reset();
        this.clipPath.addRoundRect(new RectF(0.0f, 0.0f, 0.0f, 0.0f), 0.0f, 0.0f, Path.Direction.CW);
        this.target.invalidate();
        SlideDirection directionType = this.direction;
        // revealLength must be set here before the first start, since start reads it when it
        // builds sizeAnimator.
        this.revealLength = (directionType == SlideDirection.BOT_TO_TOP || directionType == SlideDirection.TOP_TO_BOT) ? this.target.getHeight() : this.target.getWidth();
    }

    /**
     * f is the revealed length in pixels, measured from the starting edge; on a 200 by 300 view
     * with f = 50, TOP_TO_BOT clips to (0, 0, 200, 50) and BOT_TO_TOP clips to (0, 250, 200, 300).
     */
    public final void updateClip(float f, SlideDirection directionType) {
        this.clipPath.reset();
        Path path = null;
        RectF rectF = null;
        if (directionType == SlideDirection.TOP_TO_BOT) {
            path = this.clipPath;
            rectF = new RectF(0.0f, 0.0f, (float) this.target.getWidth(), f);
        } else if (directionType == SlideDirection.BOT_TO_TOP) {
            path = this.clipPath;
            rectF = new RectF(0.0f, (float) this.target.getHeight() - f, (float) this.target.getWidth(), (float) this.target.getHeight());
        } else if (directionType == SlideDirection.LEFT_TO_RIGHT) {
            path = this.clipPath;
            rectF = new RectF(0.0f, 0.0f, f, (float) this.target.getHeight());
        } else {
            if (directionType == SlideDirection.RIGHT_TO_LEFT) {
                path = this.clipPath;
                rectF = new RectF((float) this.target.getWidth() - f, 0.0f, (float) this.target.getWidth(), (float) this.target.getHeight());
            }
            this.target.invalidate();
        }
        path.addRoundRect(rectF, 0.0f, 0.0f, Path.Direction.CW);
        this.target.invalidate();
    }

    public class EaseOutInterpolator implements Interpolator {
        EaseOutInterpolator() {
        }

        @Override
        public float getInterpolation(float f) {
            // Cubic ease-out 1 - (1 - f)^3: f = 0.5 gives 0.875, so the reveal slows toward its
            // end.
            return (float) (1.0d - Math.pow((double) (1.0f - f), 3.0d));
        }
    }

    public class SizeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        SizeUpdateListener() {
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            ExpandImageAnimation.this.updateClip(((Float) valueAnimator.getAnimatedValue()).floatValue(), ExpandImageAnimation.this.direction);
        }
    }

    public class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        ScaleUpdateListener() {
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            ExpandImageAnimation.this.view.setScaleX(floatValue);
            ExpandImageAnimation.this.view.setScaleY(floatValue);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.clipPath != null) {
            canvas.clipPath(this.clipPath);
        }
    }

    @Override
    public void start() {
        if (this.sizeAnimator == null) {
            // The range and start delay are fixed when this animator is first built, so a later
            // refresh changes revealLength for seek but not for this animator; only the duration
            // is reapplied on each start.
            this.sizeAnimator = ValueAnimator.ofFloat(0.0f, (float) this.revealLength);
            this.sizeAnimator.addUpdateListener(new SizeUpdateListener());
            this.sizeAnimator.setStartDelay((long) this.delay);
            this.sizeAnimator.setInterpolator(new EaseOutInterpolator());
        }
        this.sizeAnimator.setDuration((long) this.animationTime);
        this.sizeAnimator.start();
        if (this.scaleAnimator == null) {
            // The scale animator has no start delay and runs over duration, whereas the reveal
            // runs over animationTime after delay.
            this.scaleAnimator = ValueAnimator.ofFloat(this.startScale, this.endScale);
            this.scaleAnimator.addUpdateListener(new ScaleUpdateListener());
        }
        this.scaleAnimator.setDuration((long) this.duration);
        this.scaleAnimator.start();
    }

    @Override
    public void stop() {
        ValueAnimator valueAnimator = this.sizeAnimator;
        if (valueAnimator != null) {
            // end jumps each animator to its final value, leaving the clip fully open and the
            // scale at endScale.
            valueAnimator.end();
        }
        ValueAnimator valueAnimator2 = this.scaleAnimator;
        if (valueAnimator2 != null) {
            valueAnimator2.end();
        }
    }

    @Override
    public void seek(int i) {
        // i is a time in the same units as delay; nothing is revealed before delay has elapsed.
        int i2 = i - this.delay;
        if (i2 >= 0) {
            // Same curve as EaseOutInterpolator: with delay 100, animationTime 400, revealLength
            // 1000 and i = 300, t is 0.5 and the clip length is 875. t is capped at 1, so later
            // times give the full length.
            updateClip((float) (1.0d - Math.pow((double) (1.0f - Math.min((float) i2 / ((float) this.animationTime), 1.0f)), 3.0d)) * ((float) this.revealLength), this.direction);
        }
        if (i <= this.duration) {
            // Linear scale between startScale and endScale: i at half of duration gives 1.075, and
            // past duration the scale is left as it was.
            float f = this.startScale - ((this.startScale - this.endScale) * (((float) i) / ((float) this.duration)));
            this.view.setScaleX(f);
            this.view.setScaleY(f);
        }
    }
}
