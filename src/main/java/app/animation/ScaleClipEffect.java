/*
 * Zooms a view from 1.15× down to 1.0×, while clipping the target's drawing to a rectangle the
 * size of the target. prepare must run before refresh, because it creates the clip path that
 * refresh fills and draw applies. The zoom either plays through start, or is set for a given time
 * through seek.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

public class ScaleClipEffect extends AnimationEffect {

    public float endScale;
    public float startScale;
    public ValueAnimator scaleAnimator;
    public int clipWidth;
    public int clipHeight;
    public Path clipPath;

    public ScaleClipEffect(int time_animation, int delay, int duration) {
        super(time_animation, delay, duration);
        this.startScale = 1.15f;
        this.endScale = 1.0f;
    }

    @Override
    public void refresh() {
        // The clip size is taken from the target's first non-zero width. Until the target has been
        // measured, each refresh tries again.
        if (this.clipWidth == 0) {
            this.clipWidth = this.target.getWidth();
            this.clipHeight = this.target.getHeight();
        }
        this.clipPath.reset();
        // Both corner radii are 0, so the clip is a plain rectangle.
        this.clipPath.addRoundRect(new RectF(0.0f, 0.0f, (float) this.clipWidth, (float) this.clipHeight), 0.0f, 0.0f, Path.Direction.CW);
        this.target.invalidate();

    }

    @Override
    public void seek(int time) {
        // Example: duration 1000, time 500 gives 1.15 − 0.15 × 0.5 = 1.075. A time past the
        // duration leaves the current scale unchanged.
        if (time <= this.duration) {
            float scale = this.startScale - ((this.startScale - this.endScale) * (((float) time) / ((float) this.duration)));
            this.view.setScaleX(scale);
            this.view.setScaleY(scale);
        }

    }

    @Override
    public void draw(Canvas canvas) {
        // Before prepare has run, no clip is applied.
        if (this.clipPath != null) {
            canvas.clipPath(this.clipPath);
        }

    }

    @Override
    public void start() {
        // A new animator is made on every start, with no start delay.
        this.scaleAnimator = ValueAnimator.ofFloat(this.startScale, this.endScale);
        this.scaleAnimator.addUpdateListener(new ScaleUpdateListener());
        this.scaleAnimator.setDuration(this.duration);
        this.scaleAnimator.start();

    }

    @Override
    public void stop() {
        if (this.scaleAnimator != null) {
            // end() jumps the scale to 1.0 through the update listener.
            this.scaleAnimator.end();
        }

    }

    @Override
    public void prepare() {
        this.clipPath = new Path();
    }

    public class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float scale = (Float) valueAnimator.getAnimatedValue();
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
