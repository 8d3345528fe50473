/*
 * Plays a chosen animation on a view: the builder collects duration, delay, pivot, repeat,
 * interpolator and listener settings. playOn copies them into the animator's AnimatorSet and
 * starts it immediately. Each builder creates its own animator instance from the AnimationType
 * when it is made.
 */
package app.photoedit.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point for a fluent animation: create(type) and then playOn(view).
 */
public class AnimatorHelper {

    public static AnimationBuilder create(AnimationType animationType) {
        return new AnimationBuilder(animationType);
    }

    /**
     * This does the same as create.
     */
    public static AnimationBuilder forType(AnimationType animationType) {
        return create(animationType);
    }

    public static final class AnimationBuilder {
        public BaseAnimator animation;
        public View target;
        public long duration = 1000l;
        public long startDelay = 0;
        public boolean started = false;
        public List<Animator.AnimatorListener> listeners = new ArrayList<Animator.AnimatorListener>();;
        public int repeatCount = 0;
        public int repeatMode = ValueAnimator.RESTART;
        /**
         * Float.MAX_VALUE is the unset marker, so that exact value cannot be used as a real pivot.
         */
        public float pivotX = Float.MAX_VALUE;
        public float pivotY = Float.MAX_VALUE;
        public Interpolator interpolator;


        private AnimationBuilder(AnimationType animationType) {
            animation = animationType.createAnimator();
        }

        public AnimationResult playOn(View view) {
            target = view;
            return start();
        }

        private AnimationResult start() {
            animation.setTarget(target);
            // An unset pivot defaults to the center of the view
            if (pivotX == Float.MAX_VALUE) {
                // The measured size is used, so a view that has not been measured has width and
                // height 0 and pivots at its top-left; a measured 200 by 80 view pivots at 100,
                // 40.
                target.setPivotX(target.getMeasuredWidth() / 2.0f);
            } else {
                target.setPivotX(pivotX);
            }
            if (pivotY == Float.MAX_VALUE) {
                target.setPivotY(target.getMeasuredHeight() / 2.0f);
            } else {
                target.setPivotY(pivotY);
            }
            animation.duration = duration;
            animation.repeatTimes = repeatCount;
            animation.animatorSet.setInterpolator(interpolator);
            animation.animatorSet.setStartDelay(startDelay);
            if (listeners.size() > 0) {
                for (Animator.AnimatorListener listener : listeners) {
                    animation.animatorSet.addListener(listener);
                }
            }
            // Repeats are set on each child because AnimatorSet has no repeat count of its own;
            // each ValueAnimator child plays repeatCount extra times and restarts from the
            // beginning each time.
            for (Animator animator : animation.animatorSet.getChildAnimations()) {
                if (animator instanceof ValueAnimator) {
                    ValueAnimator valueAnimator = (ValueAnimator) animator;
                    valueAnimator.setRepeatCount(animation.repeatTimes);
                    valueAnimator.setRepeatMode(ValueAnimator.RESTART);
                }
            }
            // AnimatorSet.setDuration overrides the duration of every child; for example, with the
            // default 1000 ms and repeatCount 2, each child runs 3 times, about 3000 ms after
            // startDelay.
            animation.animatorSet.setDuration(animation.duration);
            animation.animatorSet.start();
            return new AnimationResult(animation, target);
        }
    }

    public final static class AnimationResult {

        private AnimationResult(BaseAnimator animation, View target) {

        }
    }
}
