/*
 * Fades the word "Opacity" in as one block. A ValueAnimator runs progress from 0 to 1 through
 * OpacityUpdater, and draw turns progress into a single alpha shared by every character. setup
 * computes alphaStep from the duration and the letter count, so the constructor must have stored
 * the duration first.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;

public class OpacityText extends TextAnimationBase
{

    public float alphaStep;
    public float alphaRange = 100;
    public ValueAnimator animator;

    public class OpacityUpdater implements ValueAnimator.AnimatorUpdateListener
    {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator)
        {
            progress = (Float) valueAnimator.getAnimatedValue();
            textView.invalidate();
        }
    }

    public OpacityText(int offset, int duration, int delay)
    {
        super(offset);
        this.duration = duration;
        this.delay = delay;
    }

    @Override
    public void reset()
    {
        progress = 0;
        textView.invalidate();
    }

    @Override
    public void setup()
    {
        text = "Opacity";
        textView.setText("Opacity");
        refresh();
        setTextSize(30);
        setTextColor(Color.WHITE);
        setFont("Edo SZ.ttf");
        int count = text.length() > 0 ? text.length() : 1;
        // For 7 letters and duration 1000, alphaStep = 1000 * 100 / 106 ≈ 943. Empty text counts
        // as one letter, which makes alphaStep equal to the duration.
        this.alphaStep = (float) duration * alphaRange / (alphaRange + (count - 1));
    }

    @Override
    public void onProgress(int time)
    {

    }

    @Override
    public void draw(Canvas canvas)
    {
        Layout layout = textView.getLayout();
        int charIndex = 0;
        for (int i = 0; i < layout.getLineCount(); i ++)
        {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            float x = layout.getLineLeft(i);
            float y = layout.getLineBaseline(i);
            String charText = text.subSequence(start, end).toString();

            for (int j = 0; j < charText.length(); j ++)
            {
                // With those numbers, alpha = (progress * 1000 - 9.4) * 0.27. That is about 132 at
                // progress 0.5, and it is clamped to 255 from progress ≈ 0.95.
                int alpha = (int) ((progress * duration - alphaStep / alphaRange) * (255f / alphaStep));
                if (alpha > 255) alpha = 255;
                if (alpha < 0) alpha = 0;

                paint.setAlpha(alpha);
                char charAt = charText.charAt(j);
                canvas.drawText(String.valueOf(charAt), x, y, paint);
                // x advances by measured widths, and charIndex spans all lines, so charWidths must
                // match the current text.
                x += charWidths[charIndex];

                charIndex ++;
            }
        }
    }

    @Override
    public void startAnimation()
    {
        if (animator == null)
        {
            animator = ValueAnimator.ofFloat(0, 1);
            animator.addUpdateListener(new OpacityUpdater());
        }

        animator.setStartDelay(delay);
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    public void stopAnimation()
    {
        if (animator != null)
        {
            // end() jumps to progress 1, leaving the text fully opaque.
            animator.end();
        }
    }

    @Override
    public TextAnimationBase copy()
    {
        TextAnimationBase anim = new OpacityText(startOffset, duration, delay);
        return anim;
    }
}
