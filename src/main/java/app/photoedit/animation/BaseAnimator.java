/*
 * Base for view animations. setTarget first resets the view's alpha, scale, translation and
 * rotation, then lets the subclass add its animators to the shared animatorSet, so each animation
 * starts from the same neutral state. The duration and repeatTimes fields are held for whoever
 * times and starts the set.
 */
package app.photoedit.animation;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * One view animation of AnimationType: its animators are put into animatorSet for the target,
 * and AnimatorHelper.AnimationBuilder times and starts the set.
 */
public abstract class BaseAnimator {
    /**
     * A single set per instance, which subclasses fill in animate().
     */
    public AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Defaults to one second with no repeats.
     */
    public long duration = 1000L;
    public int repeatTimes = 0;

    /**
     * Puts this animation's animators for the view into animatorSet.
     */
    public abstract void animate(View view);

    /**
     * Brings the view back to its plain state and prepares the animation on it.
     */
    public BaseAnimator setTarget(View target) {
        // Resetting first matters because ObjectAnimator reads no start values here; a view left
        // at scale 1.25 by an earlier run would otherwise jump.
        reset(target);
        animate(target);
        return this;
    }

    public void reset(View target) {
        target.setAlpha(1.0f);
        target.setScaleX(1.0f);
        target.setScaleY(1.0f);
        target.setTranslationX(0.0f);
        target.setTranslationY(0.0f);
        target.setRotation(0.0f);
        target.setRotationX(0.0f);
        target.setRotationY(0.0f);
    }
}
