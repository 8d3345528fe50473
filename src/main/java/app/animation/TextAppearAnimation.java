/*
 * Fades text in one character at a time, letting several characters fade at once. reset derives
 * charStep from the text length and duration. startAnimation drives progress from 0 to 1 and
 * invalidates the view, and draw paints each character with an alpha computed from progress and
 * its index. reset must run after the text and duration are set, and before draw uses charStep.
 * setup installs sample text "Appear" with size 30, colour -1 (opaque white) and a font.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.text.Layout;

public class TextAppearAnimation extends TextAnimationBase {
    public ValueAnimator animator;
    public float charStep;
    public float spread = 10.0f;

    public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public AlphaUpdateListener() {
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            TextAppearAnimation.this.progress = ((Float) animation.getAnimatedValue()).floatValue();
            TextAppearAnimation.this.textView.invalidate();
        }
    }

    @Override
    public void startAnimation() {
        if (this.animator == null) {
            this.animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            this.animator.addUpdateListener(new AlphaUpdateListener());
        }
        this.animator.setStartDelay((long) this.delay);
        this.animator.setDuration((long) this.duration);
        this.animator.start();
    }

    @Override
    public void stopAnimation() {
        if (this.animator != null) {
            this.animator.end();
        }
    }

    @Override
    public void reset() {
        int length = this.text.length();
        if (length <= 0) {
            length = 1;
        }
        // charStep is each character's fade length in ms, chosen so the last character becomes
        // opaque exactly at the end. For example, with duration 1000, 11 characters and spread 10:
        // charStep = 10·1000/20 = 500. Character n starts at 50·n ms, so character 10 starts at
        // 500 and is opaque at 1000. Empty text counts as one character, so it fades over the
        // whole duration.
        this.charStep = (this.spread * ((float) this.duration)) / ((this.spread + ((float) length)) - 1.0f);
        this.progress = 0.0f;
        this.textView.invalidate();
    }

    public TextAppearAnimation(int startOffset, int duration, int delay) {
        super(startOffset);
        this.duration = duration;
        this.delay = delay;
    }

    @Override
    public void onProgress(int i) {
    }

    @Override
    public void draw(Canvas canvas) {
        Layout layout = this.textView.getLayout();
        int offLen = 0;
        int charsWroteSoFar = 0;
        // The character index carries across lines, so the fade continues in reading order over
        // wrapped lines.
        for (int j = 0; j < layout.getLineCount(); j++) {
            int lineStart = layout.getLineStart(j);
            int lineEnd = layout.getLineEnd(j);
            float lineOrigin = layout.getLineLeft(j);
            float lineBaseline = (float) layout.getLineBaseline(j);
            String str = this.text.subSequence(lineStart, lineEnd).toString();
            for (int charIndex = 0; charIndex < str.length(); charIndex++) {
                int idx = charsWroteSoFar;
                charsWroteSoFar++;
                // Alpha rises from 0 at the character's start time to 255 after charStep ms more,
                // then is clamped to 0..255.
                int alpha = (int) (((this.progress * ((float) this.duration)) - ((this.charStep * ((float) idx)) / this.spread)) * (255.0f / this.charStep));
                if (alpha > 255) {
                    alpha = 255;
                }
                if (alpha < 0) {
                    alpha = 0;
                }
                this.paint.setAlpha(alpha);
                canvas.drawText(String.valueOf(str.charAt(charIndex)), lineOrigin, lineBaseline, this.paint);
                // charWidths is indexed by the running character count over all lines, so it must
                // hold one width per character of the laid-out text.
                lineOrigin += this.charWidths[offLen];
                offLen++;
            }
        }
    }

    @Override
    public TextAnimationBase copy() {
        return new TextAppearAnimation(startOffset, duration, delay);
    }

    @Override
    public void setup() {
        this.progress = 0.0f;
        this.text = "Appear";
        this.textView.setText(this.text);
        refresh();
        setTextSize(30.0f);
        setTextColor(-1);
        setFont("Abril Fatface.ttf");
    }
}
