/*
 * Fades the target between startAlpha and endAlpha, either by running a ValueAnimator after the
 * configured delay or by jumping straight to the alpha for a given moment with seek. refresh puts
 * the target back at startAlpha. start builds a new animator on every call, and stop ends it,
 * which leaves the alpha at endAlpha. seek cancels any running animator first so that it does not
 * overwrite the alpha seek sets.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;

public class AlphaImageAnimation extends AnimationEffect {
    public ValueAnimator animator2;
    public float startAlpha = 0f, endAlpha = 1f;

    public AlphaImageAnimation(int duration, int delay,
                               int animationTime) {
        super(duration, delay, animationTime);
    }

    @Override
    public void refresh() {
        target.setAlpha(startAlpha);
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void prepare() {
    }

    @Override
    public void start() {
        animator2 = ValueAnimator.ofFloat(startAlpha, endAlpha);
        animator2.addUpdateListener(new AlphaUpdateListener());
        animator2.setDuration(animationTime);
        animator2.setStartDelay(delay);
        animator2.start();
    }

    @Override
    public void stop() {
        if (animator2 != null) {
            animator2.end();
        }
    }

    @Override
    public void seek(int duration) {
        if (animator2 != null) {
            animator2.cancel();
        }
        duration -= delay;
        if (duration >= 0) {
            // Time after the delay as a fraction of animationTime, capped at 1; e.g. delay 200,
            // animationTime 1000, seek(700) gives 0.5 and alpha 0.5 for 0→1, while times before
            // the delay leave the alpha unchanged.
            float iFactor = Math.min((float) duration / (float) animationTime, 1.0f);
            float alpha = startAlpha + (endAlpha - startAlpha) * iFactor;
            target.setAlpha(alpha);
        }
    }

    public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            target.setAlpha((float) valueAnimator.getAnimatedValue());
        }
    }
}
