/*
 * Builds a rubber-band squash-and-stretch by running scaleX and scaleY keyframes together in the
 * inherited animatorSet.
 */
package app.photoedit.animation;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Stretches the view wide and flat, then tall and narrow, settling back to its size like a
 * rubber band.
 */
public class RubberBandAnimator extends BaseAnimator {
    @Override
    public void animate(View view) {
        // The two axes move opposite each other, with keyframes spread evenly over the duration;
        // at the second keyframe the view is 1.25 wide and 0.75 tall, and both axes end at 1.0.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.25f, 0.75f, 1.15f, 1.0f),
                ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.75f, 1.25f, 0.85f, 1.0f)
        );
    }
}
