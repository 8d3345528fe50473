/*
 * Draws a text one character at a time. Each character fades in and grows from size 0 to the full
 * text size, each starting a little after the one before, so the last character is complete
 * exactly when the duration ends. A 0-to-1 ValueAnimator drives progress, and draw turns progress
 * into each character's alpha and size.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.text.Layout;

public class TextZoomInEffect extends TextAnimationBase {
    public ValueAnimator animator;
    public float scale;
    public float spacing = 20.0f;

    /**
     * The first argument is passed to the base class as type. Duration and delay are in
     * milliseconds.
     */
    public TextZoomInEffect(int type, int time, int delay) {
        super(type);
        this.duration = time;
        this.delay = delay;
    }

    @Override
    public void setup() {
        // The text is set and refreshed before the size, colour and font are applied.
        this.progress = 0.0f;
        this.text = "Zoom in";
        this.textView.setText(this.text);
        refresh();
        setTextSize(30.0f);
        setTextColor(-1);
        setFont("Abril Fatface.ttf");
    }


    @Override
    public void reset() {
        // Empty text is treated as a single character, which makes scale equal to the duration.
        int len = this.text.length();
        if (len <= 0) {
            len = 1;
        }
        // Each character ramps over scale ms, and each starts scale/spacing ms after the previous
        // one. Example: "Zoom in" (7 characters) with a duration of 1000 gives scale ≈ 769.2 and a
        // step of ≈ 38.5 ms. The last character therefore starts at ≈ 230.8 ms and ends at 1000.
        this.scale = (((float) this.duration) * this.spacing) / (((float) (len - 1)) + this.spacing);
        this.progress = 0.0f;
        this.textView.invalidate();
    }

    @Override
    public void onProgress(int time) {

    }

    @Override
    public void draw(Canvas canvas) {
        Layout mLayout = this.textView.getLayout();
        int maxIndex = 0;
        int count = 0;

        // count and maxIndex run over the whole text, not per line. charWidths therefore needs one
        // entry for every character.
        for (int i = 0; i < mLayout.getLineCount(); i++) {
            int start = mLayout.getLineStart(i);
            int end = mLayout.getLineEnd(i);
            float mx = mLayout.getLineLeft(i);
            float my = (float) mLayout.getLineBaseline(i);

            String line = this.text.subSequence(start, end).toString();
            int index = 0;
            while (index < line.length()) {
                // Example with the figures above at progress 0.5 (500 ms): character 0 gives 500 ×
                // 255 / 769.2 ≈ 165, and character 6 gives (500 − 230.8) × 255 / 769.2 ≈ 89.
                // Values are clamped to 0–255.
                int lineAlpha = (int) (((this.progress * ((float) this.duration)) - (((float) count) * this.scale / this.spacing)) * (255.0f / this.scale));
                if (lineAlpha > 255) {
                    lineAlpha = 255;
                }
                if (lineAlpha < 0) {
                    lineAlpha = 0;
                }

                // Same ramp, scaled to the text size: at 500 ms with size 30, character 0 is ≈
                // 19.5 and character 6 ≈ 10.5.
                float textSize = ((this.progress * ((float) this.duration)) - (((float) count) * this.scale / this.spacing)) * (1.0f * this.textSize / this.scale);
                if (textSize > this.textSize) {
                    textSize = this.textSize;
                }
                if (textSize < 0.0f) {
                    textSize = 0.0f;
                }

                this.paint.setAlpha(lineAlpha);
                this.paint.setTextSize(textSize);
                canvas.drawText(String.valueOf(line.charAt(index)), mx, my, this.paint);
                count++;
                // The pen moves by the character's precomputed width rather than its current size,
                // so letters grow in place at their final positions.
                mx += this.charWidths[maxIndex];
                index++;
                maxIndex++;
            }
        }
    }

    @Override
    public void startAnimation() {

        // The animator and its listener are created once and reused. Delay and duration are
        // reapplied on every start.
        if (this.animator == null) {
            this.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            this.animator.addUpdateListener(new ZoomUpdateListener());
        }
        this.animator.setStartDelay(this.delay);
        this.animator.setDuration(this.duration);
        this.animator.start();
    }

    @Override
    public void stopAnimation() {
        if (this.animator != null) {
            // end() jumps progress to 1, so every character is drawn fully opaque at full size.
            this.animator.end();
        }
    }

    @Override
    public TextAnimationBase copy() {
        // Builds a fresh effect with the same startOffset, duration and delay. Progress and scale
        // are not carried over.
        return new TextZoomInEffect(this.startOffset, this.duration, this.delay);
    }

    public class ZoomUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // progress runs from 0 to 1; draw turns it into
            // per-character alpha and size.
            progress = (Float) valueAnimator.getAnimatedValue();
            textView.invalidate();
        }
    }
}
