/*
 * Draws text so each character fades in and rises to its baseline in a staggered wave. setup loads
 * the default text and styling. reset derives the per-character timing and the text height from
 * the current text and size. A ValueAnimator from 0 to 1 drives progress and redraws the view on
 * each update. draw walks the view's layout line by line, places glyphs using the base class
 * charWidths, and relies on charStep and textHeight from reset.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;

public class EvaporateTextAnimation extends TextAnimationBase {

    public float spread = 10;
    public float charStep;
    public int textHeight;
    public ValueAnimator animator;

    @Override
    public void setup() {
        text = "Evaporate";
        this.textView.setText(this.text);
        this.refresh();
        this.setTextSize(30);
        this.setTextColor(Color.WHITE);
        this.setFont("Aleo.otf");
    }

    public EvaporateTextAnimation(int duration,
                                  int animationTime, int delay) {
        // The first argument goes to the base constructor, but the duration field ends up holding
        // animationTime, which reset, draw and startAnimation use.
        super(duration);
        this.duration = animationTime;
        this.delay = delay;
    }

    @Override
    public void reset() {
        int count = text.length();
        if (count <= 0)
            count = 1;
        // Sized so the last character finishes exactly at duration: with characters starting
        // charStep/spread apart, the last ends at (count-1)*charStep/spread + charStep = duration;
        // e.g. 1000 ms and 9 characters give charStep ≈ 555.6 and a 55.6 ms stagger. Empty text
        // counts as one character.
        charStep = (duration * spread / (count + spread - 1));
        Rect bounds = new Rect();
        paint.setTextSize(textView.getTextSize());
        paint.getTextBounds(text.toString(), 0, text.length(), bounds);
        textHeight = bounds.height();
        progress = 0;
        textView.invalidate();
    }

    @Override
    public void onProgress(int delta) {
    }

    @Override
    public void draw(Canvas canvas) {
        Layout layout = textView.getLayout();
        int index = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            float x = layout.getLineLeft(i);
            float y = layout.getLineBaseline(i);
            String temp = text.subSequence(start, end).toString();
            for (int j = 0; j < temp.length(); j++) {
                // Time since this character's start, scaled so 0 maps to 0 and charStep to 255,
                // then clamped; e.g. progress 0.5, index 2: (500 − 111.1) × 0.459 ≈ 178.
                int alpha = (int) ((progress * duration - charStep * index
                        / spread) * (255f / charStep));
                if (alpha > 255) {
                    alpha = 255;
                }
                if (alpha < 0) {
                    alpha = 0;
                }
                paint.setAlpha(alpha);
                // The same elapsed time scaled to textHeight; the glyph is drawn 2*textHeight −
                // 2*dropline below the baseline, so it starts two text heights low and rises into
                // place. The negated test also turns NaN into 0.
                float dropline = (progress * duration - charStep * index / spread) * ((float) textHeight / charStep);
                if (dropline > textHeight) {
                    dropline = textHeight;
                }
                if (!(dropline >= 0)) {
                    dropline = 0;
                }
                canvas.drawText(String.valueOf(temp.charAt(j)), x,
                        y + 2 * textHeight - 2 * dropline, paint);
                x += charWidths[index];
                index++;
            }
        }
    }

    @Override
    public void startAnimation() {
        // The animator is created once and reused, and delay and duration are reapplied on every
        // start so changes to them take effect.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, 1);
            animator.addUpdateListener(new AnimatorUpdate());
        }
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        animator.start();
    }

    public class AnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            progress = (float) animation.getAnimatedValue();
            textView.invalidate();
        }

    }

    @Override
    public void stopAnimation() {
        if (animator != null) {
            animator.end();
        }
    }

    @Override
    public TextAnimationBase copy() {
        // Passes startOffset as the first argument and the current duration as animationTime, so
        // the copy times itself like this one.
        return new EvaporateTextAnimation(startOffset, duration, delay);
    }
}
