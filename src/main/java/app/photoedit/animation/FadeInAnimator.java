/*
 * Adds a single alpha animation to the set, taking the view from fully transparent to fully
 * opaque.
 */
package app.photoedit.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class FadeInAnimator extends BaseAnimator {
    @Override
    public void animate(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1)
        );
    }
}
