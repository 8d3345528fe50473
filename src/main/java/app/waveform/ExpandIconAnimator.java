/*
 * Drives the target view from a ValueAnimator. On each frame it copies the animated float into the
 * view's fraction, calls updateArrowPath, optionally updates the colour, and then calls refresh.
 */
package app.waveform;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import com.seltenex.vombo.TT_BMT_view.TT_BMT_ExpandIconView;

public class ExpandIconAnimator implements ValueAnimator.AnimatorUpdateListener {
    /**
     * A single evaluator is reused on every frame.
     */
    public final ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    public final TT_BMT_ExpandIconView view;

    public ExpandIconAnimator(TT_BMT_ExpandIconView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs an animator that produces Float values, such as one made with ofFloat.
        this.view.fraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.view.updateArrowPath();
        if (this.view.animateColor) {
            this.view.updateColor(this.colorEvaluator);
        }
        // Runs last, so the refresh sees the new fraction, path and colour.
        this.view.refresh();
    }
}
