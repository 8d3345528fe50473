/*
 * Rotates the target view and slides it along one axis, with the slide given as a fraction of the
 * view's size. There are two ways to drive it. start plays a rotation and a translation
 * ValueAnimator together with the same duration and delay. seek cancels them and sets both
 * properties directly by linear interpolation from elapsed time. refresh caches the view size and
 * restores the start pose, so it must run after layout for the slide to move anything.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.util.Log;

public class RotateSlideAnimation extends AnimationEffect {
    public float startRotation;
    public float endRotation;
    public float startTranslation;
    public float endTranslation;
    public Axis axis;
    public ValueAnimator rotationAnimator;
    public ValueAnimator translationAnimator;
    public int viewWidth;
    public int viewHeight;

    /**
     * Translations are fractions of the view size, applied through applyTranslation.
     */
    public RotateSlideAnimation(int startOffsetMs, int delayMs, int durationMs, float startRotation, float endRotation, Axis axis, float startTranslation, float endTranslation) {
        super(startOffsetMs, delayMs, durationMs);
        this.startRotation = startRotation;
        this.endRotation = endRotation;
        this.axis = axis;
        this.startTranslation = startTranslation;
        this.endTranslation = endTranslation;
        Log.e("y25__onAnimationUpdate", "---f--" + this.startRotation + "--f2-" + this.endRotation + "--s35--" + this.axis + "--f3--" + this.startTranslation + "--f4--" + this.endTranslation);
    }

    @Override
    public void prepare() {
    }

    @Override
    public void refresh() {
        // Size is read once. A zero width, meaning not yet laid out, is read again on the next
        // refresh, but later size changes are not picked up.
        if (viewWidth == 0) 
        {
            viewWidth = target.getWidth();
            viewHeight = target.getHeight();
        }
        target.setRotation(startRotation);
        applyTranslation(startTranslation);
    }

    @Override
    public void seek(int elapsedMs) {
        // Running animators are cancelled so their updates cannot overwrite the pose set below.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
        if (translationAnimator != null) {
            translationAnimator.cancel();
        }
        // Before the delay nothing changes and the view keeps its current pose. With delay 200,
        // animationTime 1000 and elapsed 700, progress is 0.5, so a rotation from 0 to 90 sets 45.
        int alphaElapsed = elapsedMs - delay;
        if (alphaElapsed >= 0) {
            // Clamped at 1, so seeking past the end holds the end pose.
            float progress = Math.min((float) alphaElapsed / animationTime, 1.0F);
            target.setRotation(startRotation + (endRotation - startRotation) * progress);
        }
        int translationElapsed = elapsedMs - delay;
        if (translationElapsed >= 0) {
            float progress = Math.min((float) translationElapsed / animationTime, 1.0F);
            float translation = startTranslation + (endTranslation - startTranslation) * progress;
            applyTranslation(translation);
        }
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void start() {
        // Each animator is created lazily and reused. Duration and delay are set again on every
        // start.
        if (rotationAnimator == null) {
            rotationAnimator = ValueAnimator.ofFloat(startRotation, endRotation);
            rotationAnimator.addUpdateListener(new RotationListener());
        }
        rotationAnimator.setDuration(animationTime);
        rotationAnimator.setStartDelay(delay);
        if (translationAnimator == null) {
            translationAnimator = ValueAnimator.ofFloat(startTranslation, endTranslation);
            translationAnimator.addUpdateListener(new TranslationListener());
        }
        translationAnimator.setDuration(animationTime);
        translationAnimator.setStartDelay(delay);
        // Started back to back so both run in step over the same span.
        rotationAnimator.start();
        translationAnimator.start();
    }

    @Override
    public void stop() {
        if (rotationAnimator != null) {
            // end() jumps each animator to its final value, leaving the end pose.
            rotationAnimator.end();
        }
        if (translationAnimator != null) {
            translationAnimator.end();
        }
    }

    public final void applyTranslation(float progress) {
        // The argument is a fraction of the size: with viewWidth 400 and 0.5, translationX becomes
        // 200. The other axis is left untouched.
        if (axis == Axis.X) {
            target.setTranslationX(viewWidth * progress);
        } else if (axis == Axis.Y) {
            target.setTranslationY(viewHeight * progress);
        }
    }

    public class RotationListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            target.setRotation(((Float) animation.getAnimatedValue()).floatValue());
        }
    }

    public class TranslationListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            applyTranslation(((Float) animation.getAnimatedValue()).floatValue());
        }
    }
}
