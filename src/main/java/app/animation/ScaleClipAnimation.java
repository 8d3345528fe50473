/*
 * Plays two nested scales while the canvas is clipped to the target's original rectangle. The
 * outer target scales from startScale to endScale after a delay, while the inner view shrinks from
 * 1.15 to 1.0 over duration. Call order matters: prepare creates the clip path, refresh fills it
 * and sets starting scales, and start or seek then moves the scales. start drives the scales by
 * animators, while seek computes them from elapsed time for scrubbing.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.animation.Interpolator;

public class ScaleClipAnimation extends AnimationEffect {
    public float endScale;
    public float innerEndScale = 1.0f;
    public float innerStartScale = 1.15f;
    public ValueAnimator innerScaleAnimator;
    public Path clipPath;
    public int clipHeight;
    public int clipWidth;
    public ValueAnimator scaleAnimator;
    public float startScale;

    public class EaseOutInterpolator implements Interpolator {
        /**
         * 1-(1-t)^6: at t 0.5 it gives about 0.984, so most of the scaling happens early.
         */
        @Override
        public float getInterpolation(float input) {
            return (float) (1.0d - Math.pow((double) (1.0f - input), 6.0d));
        }
    }

    public class InnerScaleListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float scale = ((Float) animation.getAnimatedValue()).floatValue();
            // Moves the inner view, not the target.
            ScaleClipAnimation.this.view.setScaleX(scale);
            ScaleClipAnimation.this.view.setScaleY(scale);
        }
    }

    public class OuterScaleListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float scale = ((Float) animation.getAnimatedValue()).floatValue();
            // Moves the outer target.
            ScaleClipAnimation.this.target.setScaleX(scale);
            ScaleClipAnimation.this.target.setScaleY(scale);
        }
    }

    public ScaleClipAnimation(int startOffset, int duration, int totalDuration, float startScale, float endScale) {
        super(startOffset, duration, totalDuration);
        this.startScale = startScale;
        this.endScale = endScale;
    }

    @Override
    public void refresh() {
        // The size is cached the first time it is nonzero, so the clip keeps the unscaled size
        // while the target is scaled later.
        if (this.clipWidth == 0) {
            this.clipWidth = this.target.getWidth();
            this.clipHeight = this.target.getHeight();
        }
        this.clipPath.reset();
        // Zero corner radii make this a plain rectangle from the origin to the cached size.
        this.clipPath.addRoundRect(new RectF(0.0f, 0.0f, (float) this.clipWidth, (float) this.clipHeight), 0.0f, 0.0f, Path.Direction.CW);
        // Forces a redraw so draw applies the rebuilt clip.
        this.target.invalidate();
        this.target.setScaleX(this.startScale);
        this.target.setScaleY(this.startScale);
        // The inner view starts enlarged and eases down to innerEndScale.
        this.view.setScaleX(this.innerStartScale);
        this.view.setScaleY(this.innerStartScale);
    }

    @Override
    public void seek(int elapsedMs) {
        int i = elapsedMs - this.delay;
        // The outer scale follows 1-(1-p)^3 here. With delay 100, animationTime 400 and elapsed
        // 300, p is 0.5 and the curve gives 0.875, so a scale from 1 to 2 reaches 1.875. Before
        // the delay, the outer scale is left untouched.
        if (i >= 0) {
            float progress = (float) Math.min(((float) i) / ((float) this.animationTime), 1.0f);
            float scale = this.startScale + (this.endScale - this.startScale) * (float) (1.0d - Math.pow((double) (1.0f - progress), 3.0d));
            this.target.setScaleX(scale);
            this.target.setScaleY(scale);
        }
        // The inner scale is linear and ignores the delay. With duration 500 and elapsed 250 it is
        // 1.15 - 0.15 × 0.5 = 1.075. Past duration it is left at its last value.
        if (elapsedMs <= this.duration) {
            float elapsed = (float) elapsedMs;
            float fraction = elapsed / ((float) this.duration);
            float startInner = this.innerStartScale;
            float innerScale = startInner - ((startInner - this.innerEndScale) * fraction);
            this.view.setScaleX(innerScale);
            this.view.setScaleY(innerScale);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Before prepare there is no path, so nothing is clipped.
        if (this.clipPath != null) {
            canvas.clipPath(this.clipPath);
        }
    }

    @Override
    public void prepare() {
        // Has to run before refresh, which resets and refills this path.
        this.clipPath = new Path();
    }

    @Override
    public void start() {
        // Each call builds fresh animators rather than reusing earlier ones.
        this.scaleAnimator = ValueAnimator.ofFloat(new float[]{this.startScale, this.endScale});
        this.scaleAnimator.addUpdateListener(new OuterScaleListener());
        this.scaleAnimator.setDuration((long) this.animationTime);
        this.scaleAnimator.setStartDelay((long) this.delay);
        this.scaleAnimator.setInterpolator(new EaseOutInterpolator());
        this.scaleAnimator.start();
        // The inner animator has no start delay and uses the default interpolator over duration.
        this.innerScaleAnimator = ValueAnimator.ofFloat(new float[]{this.innerStartScale, this.innerEndScale});
        this.innerScaleAnimator.addUpdateListener(new InnerScaleListener());
        this.innerScaleAnimator.setDuration((long) this.duration);
        this.innerScaleAnimator.start();
    }

    @Override
    public void stop() {
        if (this.scaleAnimator != null) {
            // end() jumps both animators to their final scales.
            this.scaleAnimator.end();
        }
        if (this.innerScaleAnimator != null) {
            this.innerScaleAnimator.end();
        }
    }
}
