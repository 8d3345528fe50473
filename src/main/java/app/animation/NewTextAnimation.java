/*
 * Draws a border around the text view, set outside it by padding, with a gap that runs along each
 * side and closes. A ValueAnimator drives progress from 0 to 1, and every update stores the value
 * and invalidates the view. draw then rebuilds all corner and gap points from progress and the
 * view's current size, so nothing positional is cached between frames. setup must run before reset
 * or draw, because it creates the paint.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public class NewTextAnimation extends TextAnimationBase {
    public float strokeWidth;
    public Paint paint;
    public ValueAnimator animator;
    public PointF bottomRight = new PointF();
    public PointF bottomLeft = new PointF();
    /**
     * Opaque black, used as the border colour.
     */
    public int color = -16777216;
    public float padding = 20.0f;
    public PointF topEndPoint = new PointF();
    public PointF rightStartPoint = new PointF();
    public PointF rightEndPoint = new PointF();
    public PointF bottomStartPoint = new PointF();
    public PointF bottomEndPoint = new PointF();
    public PointF leftStartPoint = new PointF();
    public PointF leftEndPoint = new PointF();
    public PointF topStartPoint = new PointF();
    public PointF topLeft = new PointF();
    public PointF topRight = new PointF();

    public class ProgressListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Stores the value for draw to read, then forces a redraw.
            NewTextAnimation.this.progress = ((Float) animation.getAnimatedValue()).floatValue();
            NewTextAnimation.this.textView.invalidate();
        }
    }

    @Override
    public void setup() {
        // A 1.5dp stroke, converted to pixels for this screen.
        this.strokeWidth = DensityUtils.dpToPx(this.textView.getContext(), 1.5f);
        this.paint = new Paint();
        this.paint.setColor(this.color);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.text = "New";
        this.textView.setText("New");
        refresh();
        setTextSize(30.0f);
        // -1 is opaque white text.
        setTextColor(-1);
        setFont("Raleway Bold.ttf");
    }

    public NewTextAnimation(int startOffset, int duration, int delay) {
        super(startOffset);
        this.duration = duration;
        this.delay = delay;
    }

    @Override
    public void reset() {
        // At progress 0 the eased value is also 0, so draw shows a complete, closed border.
        this.paint.setColor(this.color);
        this.progress = 0.0f;
        this.textView.invalidate();
    }

    @Override
    public void onProgress(int elapsedMs) {
    }

    @Override
    public void draw(Canvas canvas) {
        // Eased progress for the trailing end of each border segment
        final float value = (float) (Math.sqrt(3.38f - (progress - 1.7f) * (progress - 1.7f)) - 0.7);
        // Each side is drawn in two pieces: from its corner to progress, and from value to its
        // next corner. The gap between them runs along the side. With width 200, padding 20 and
        // progress 0.5, value is about 0.693, so the top gap spans x 110 to about 152.4. At
        // progress 0 and 1, value equals progress and the side is whole.
        float inverseProgress = 1.0f - progress;
        float invertedValue = 1.0f - value;
        int height = textView.getHeight();
        int width = textView.getWidth();
        topLeft.x = 0 - padding;
        topLeft.y = 0 - padding;
        topRight.x = padding + width;
        topRight.y = 0 - padding;
        bottomRight.x = padding + width;
        bottomRight.y = padding + height;
        bottomLeft.x = 0 - padding;
        bottomLeft.y = padding + height;

        topEndPoint.x = topRight.x * value;
        topEndPoint.y = topRight.y;

        rightStartPoint.x = width + padding;
        rightStartPoint.y = (height + padding) * progress;

        rightEndPoint.x = width + padding;
        rightEndPoint.y = (height + padding) * value;

        bottomStartPoint.x = (width + padding) * inverseProgress - padding;
        bottomStartPoint.y = height + padding;

        bottomEndPoint.x = (width + padding) * invertedValue - padding;
        bottomEndPoint.y = height + padding;

        leftStartPoint.x = 0 - padding;
        leftStartPoint.y = (height + padding * 2.0f) * inverseProgress - padding;

        leftEndPoint.x = 0 - padding;
        leftEndPoint.y = (height + padding * 2.0f) * invertedValue - padding;

        topStartPoint.x = (width + padding) * progress;
        topStartPoint.y = 0 - padding;

        // The far end runs half a stroke past the corner so adjoining sides meet without a notch
        // at the joint.
        drawSegment(canvas, topEndPoint, new PointF(topRight.x + strokeWidth / 2, topRight.y));
        drawSegment(canvas, topRight, rightStartPoint);

        drawSegment(canvas, rightEndPoint, new PointF(bottomRight.x, bottomRight.y + strokeWidth / 2));
        drawSegment(canvas, bottomRight, bottomStartPoint);

        drawSegment(canvas, bottomEndPoint, new PointF(bottomLeft.x - strokeWidth / 2, bottomLeft.y));
        drawSegment(canvas, bottomLeft, leftStartPoint);

        drawSegment(canvas, leftEndPoint, new PointF(topLeft.x, topLeft.y - strokeWidth / 2));
        drawSegment(canvas, topLeft, topStartPoint);
    }

    public final void drawSegment(Canvas canvas, PointF p1, PointF p2) {
        canvas.drawLine(p1.x, p1.y, p2.x, p2.y, this.paint);
    }


    @Override
    public void startAnimation() {
        // The animator is made once and reused. Duration and delay are reapplied on every start,
        // so changes to them take effect.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.addUpdateListener(new ProgressListener());
        }
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.start();
    }

    @Override
    public void stopAnimation() {
        if (animator != null) {
            // end() jumps to the final value 1 and fires the update, leaving the full border
            // drawn.
            animator.end();
        }
    }

    @Override
    public TextAnimationBase copy() {
        // Only the timing is carried over; the copy has no paint or animator until its own setup
        // and start run.
        return new NewTextAnimation(startOffset, duration, delay);
    }
}
