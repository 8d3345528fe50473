/*
 * Draws an expanding ring on a view's canvas in two phases. In the first, the radius grows from 0
 * to a seventh of the width. In the second, it grows from there to the half-diagonal, reaching the
 * corners. onStart computes both radii, and onStop plays the phases with ValueAnimators.
 * onProgress draws the frame for a given time directly, and onDraw jumps running animators to
 * their end.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.graphics.Path;

public class RippleEffect extends ViewEffect {
    public ValueAnimator endAnimator;
    public int endDelay;
    public int endDuration;
    public int endRadius;
    public int startDelay;
    public int startDuration;
    public int startRadius;
    public ValueAnimator startAnimator;

    public RippleEffect(int outDuration, int outDelay, int inDuration, int inDelay) {
        this.startDuration = outDuration;
        this.endDuration = inDuration;
        this.startDelay = outDelay;
        this.endDelay = inDelay;
        // The total length runs from time zero to the end of the second phase, that is, its delay
        // plus its duration.
        this.duration = inDuration + inDelay;
    }

    /**
     * The path is reset so each frame draws one circle, centred on the view. The view is then
     * invalidated to show what was drawn.
     */
    public final void drawRing(float mRadius) {
        this.path.reset();
        this.path.addCircle(this.width / 2, this.height / 2, mRadius, Path.Direction.CCW);
        this.canvas.drawPath(this.path, this.paint);
        this.view.invalidate();
    }

    @Override
    public void onProgress(int time) {
        if (this.startAnimator != null && this.startAnimator.isRunning()) {
            // Running animators are cancelled so their callbacks cannot draw over the frame for
            // the requested time.
            this.startAnimator.cancel();
        }
        if (this.endAnimator != null && this.endAnimator.isRunning()) {
            this.endAnimator.cancel();
        }
        int outStart = time - this.startDelay;
        int inStart = time - this.endDelay;
        // Example: startDelay 100, startDuration 400, startRadius 100. At time 300, outStart is
        // 200, and the radius is 100 × 0.5 = 50. Outside the phase window nothing is drawn.
        if (outStart >= 0 && outStart <= this.startDuration) {
            drawRing(((float) this.startRadius) * Math.min(((float) outStart) / ((float) this.startDuration), 1.0f));
        }
        // Example: endDelay 500, endDuration 500, radii 100 and 600. At time 750, rate is 0.5 and
        // the radius is 100 + 500 × 0.5 = 350. If the two windows overlap, both rings are drawn.
        if (inStart >= 0 && inStart <= this.endDuration) {
            float rate = Math.min(((float) inStart) / ((float) this.endDuration), 1.0f);
            int i = this.startRadius;
            drawRing(((float) i) + (((float) (this.endRadius - i)) * rate));
        }
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStart() {
        // Integer division is used. For a width of 700 and height of 400, startRadius is 100 and
        // endRadius is (int) sqrt(350² + 200²) = 403.
        this.startRadius = this.width / 7;
        this.endRadius = (int) Math.sqrt(Math.pow((double) (this.width / 2), 2.0d) + Math.pow((double) (this.height / 2), 2.0d));
    }

    @Override
    public void onStop() {
        // Each animator is created once, with the radii known at that moment. Later radius changes
        // do not reach it, but duration and delay are reapplied on every call. onStart must
        // therefore run first, or both ranges start at 0.
        if (this.startAnimator == null) {
            this.startAnimator = ValueAnimator.ofFloat(0.0f, (float) this.startRadius);
            this.startAnimator.addUpdateListener(new OuterRingListener());
        }
        this.startAnimator.setDuration((long) this.startDuration);
        this.startAnimator.setStartDelay((long) this.startDelay);
        this.startAnimator.start();
        if (this.endAnimator == null) {
            this.endAnimator = ValueAnimator.ofFloat((float) this.startRadius, (float) this.endRadius);
            this.endAnimator.addUpdateListener(new InnerRingListener());
        }
        this.endAnimator.setDuration((long) this.endDuration);
        this.endAnimator.setStartDelay((long) this.endDelay);
        this.endAnimator.start();
    }

    @Override
    public void onDraw() {
        if (this.startAnimator != null && this.startAnimator.isRunning()) {
            // end() jumps to the final value, so the update listener draws the ring at its full
            // radius.
            this.startAnimator.end();
        }
        if (this.endAnimator != null && this.endAnimator.isRunning()) {
            this.endAnimator.end();
        }
    }

    /**
     * Draws the first phase's ring at the animated radius.
     */
    public class OuterRingListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            RippleEffect.this.drawRing(((Float) animation.getAnimatedValue()));
        }
    }

    /**
     * Draws the second phase's ring at the animated radius.
     */
    public class InnerRingListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            RippleEffect.this.drawRing(((Float) animation.getAnimatedValue()));
        }
    }
}
