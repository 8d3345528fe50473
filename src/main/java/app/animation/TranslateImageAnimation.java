/*
 * Slides the target view along X or Y, from startValue to endValue with a quintic ease-out. Both
 * values are fractions of the view's size. refresh caches the view's width and height once, and
 * move multiplies the current fraction by that size. start plays the slide with a new
 * ValueAnimator, while seek sets the position for a given time by hand. move yields no translation
 * until refresh has cached a non-zero size.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.util.Log;
import android.view.animation.Interpolator;

public class TranslateImageAnimation extends AnimationEffect {
    public ValueAnimator animator3;
    public Axis direction;
    public float endValue;
    public float startValue;
    public int viewHeight;
    public int viewWidth;

    public class MoveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public MoveUpdateListener() {
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            TranslateImageAnimation.this.move(((Float) animation.getAnimatedValue()).floatValue());
        }
    }

    public TranslateImageAnimation(int delay, int duration, int animationTime, Axis direction2, float f, float f2) {
        super(delay, duration, animationTime);
        this.direction = direction2;
        this.startValue = f;
        this.endValue = f2;
        Log.e("x25__onAnimationUpdate", "---s35--" + this.direction + "--f-" + this.startValue + "--f2--" + this.endValue);
    }

    @Override
    public void prepare() {
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void refresh() {
        // The size is read only while the cached width is still 0, so later layout changes are
        // ignored.
        if (this.viewWidth == 0) {
            this.viewWidth = this.target.getWidth();
            this.viewHeight = this.target.getHeight();
        }
    }

    @Override
    public void seek(int millisecond) {
        if (this.animator3 != null) {
            this.animator3.cancel();
        }
        int deltaTime = millisecond - this.delay;
        // Before the delay the view is left where it is; after delay + animationTime the fraction
        // clamps to 1. For example, with delay 0, animationTime 1000, millisecond 500, start 0,
        // end 1 and width 400: fraction 0.5, eased 1 − 0.5⁵ = 0.96875, translationX 387.5.
        if (deltaTime >= 0) {
            float fraction = Math.min(((float) deltaTime) / ((float) this.animationTime), 1.0f);
            float interpolatedTime = (float) (1.0d - Math.pow((double) (1.0f - fraction), 5.0d));
            float from = this.startValue;
            move((interpolatedTime * (this.endValue - from)) + from);
        }
    }

    @Override
    public void start() {
        // Each call builds a new animator with the current start and end values; animationTime,
        // not duration, sets its length.
        this.animator3 = ValueAnimator.ofFloat(new float[]{this.startValue, this.endValue});
        this.animator3.addUpdateListener(new MoveUpdateListener());
        this.animator3.setInterpolator(new EaseOutQuintInterpolator());
        this.animator3.setDuration((long) this.animationTime);
        this.animator3.setStartDelay((long) this.delay);
        this.animator3.start();
    }

    @Override
    public void stop() {
        if (this.animator3 != null) {
            this.animator3.end();
        }
    }

    /**
     * The argument is a fraction of the view's size, not a percentage: −1 on X shifts the view one
     * full width to the left. Any axis other than X or Y leaves the view unmoved.
     */
    public final void move(float percentage) {
        Axis axis = this.direction;
        Axis axis2 = Axis.X;
        if (axis == axis2) {
            this.target.setTranslationX((float) this.viewWidth * percentage);
        } else if (axis == Axis.Y) {
            this.target.setTranslationY((float) this.viewHeight * percentage);
        }
    }

    public class EaseOutQuintInterpolator implements Interpolator {
        public EaseOutQuintInterpolator() {
        }

        @Override
        public float getInterpolation(float v) {
            return (float) (1.0d - Math.pow((double) (1.0f - v), 5.0d));
        }
    }
}
