/*
 * Abstract base for timed animation effects on a photo preview. Subclasses supply refresh, seek,
 * start, stop and prepare. reset ties them together: it ends the shared animator, calls the
 * subclass stop, and puts the target back at full opacity.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import e.b.b.a.a;
import app.view.image.PhotoPreviewView;

public abstract class AnimationEffect implements Effect{
    public int animationTime;
    public PhotoPreviewView target;
    public int duration;
    public int delay;
    public ValueAnimator animator;
    public ImageView view;

    public AnimationEffect(int animationTime, int delay, int duration){
        this.animationTime = animationTime;
        this.delay = delay;
        this.duration = duration;

        a.append(a.of("time_animation----")
                .append(this.animationTime)
                .append("-----time_delay--")
                .append(this.delay)
                .append("----duration--"), this.duration, "b35_onAnimationUpdate");

    }

    public abstract void refresh();

    public abstract void seek(int time);

    public abstract void start();

    public abstract void stop();

    public abstract void prepare();

    /**
     * End runs the animator straight to its final value before stop is called. Restoring alpha to
     * 1 afterwards means a fade left part-way, or ended on its last frame, does not leave the
     * target hidden. Both null checks let reset run before prepare or before a target is attached.
     */
    public void reset() {
        if (this.animator != null) {
            this.animator.end();
        }
        stop();
        if (target != null) {
            target.setAlpha(1.0f);
        }
    }

    /**
     * Sets the target's alpha from the animated value. The animator must therefore be built with
     * ofFloat, or the Float cast fails.
     */
    public class UpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            target.setAlpha((Float) valueAnimator.getAnimatedValue());
        }
    }
}
