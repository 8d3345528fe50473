/*
 * Reveals the word "Type" character by character; draw paints only the first visibleCount
 * characters. In live playback handler2 runs TypeTaskV2, adding one character every interval ms,
 * and when scrubbed, onProgress recomputes visibleCount from the time.
 */
package app.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.text.Layout;

public class TypewriterEffectV2 extends TextAnimationBase
{

    public int visibleCount;
    public int charCount;
    public int interval;
    public Handler handler2;
    public Runnable typeTask = new TypeTaskV2();

    public class TypeTaskV2 implements Runnable
    {
        @Override
        public void run()
        {
            // Reposts itself each time, so it keeps counting until stopAnimation removes it; draw
            // stops at the end of the text anyway.
            visibleCount++;
            textView.invalidate();

            handler2.postDelayed(typeTask, interval);
        }
    }


    public TypewriterEffectV2(int offset, int duration, int delay)
    {
        super(offset);
        this.duration = duration;
        this.delay = delay;
    }

    @Override
    public void reset()
    {
        visibleCount = 0;
        charCount = textView.getText().length();
        // Integer division per character: duration 800 over 4 characters gives 200 ms.
        interval = duration / charCount;
        textView.invalidate();
    }

    @Override
    public void setup()
    {
        // Must exist before startAnimation or stopAnimation runs, so it is created before the
        // other setup steps.
        handler2 = new Handler();
        text = "Type";
        textView.setText("Type");
        refresh();
        setTextSize(30);
        setTextColor(Color.WHITE);
        setFont("Abril Fatface.ttf");
    }

    @Override
    public void onProgress(int time)
    {
        if (time == 0)
        {
            visibleCount = 0;
            textView.invalidate();
        }

        int timeOffset = time - delay;

        if (timeOffset >= 0)
        {
            // For example, delay 100, duration 800, 4 characters and time 500 give (400 * 4) / 800
            // = 2 visible. The count is unclamped, so later times can exceed the length, and
            // before the delay, apart from time 0, it is left unchanged.
            int count = (timeOffset * charCount) / duration;
            visibleCount = count;
            textView.invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas)
    {
        Layout layout = textView.getLayout();
        int charIndex = 0;
        int visibleIndex = 0;

        for (int i = 0; i < layout.getLineCount(); i++)
        {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            float x = layout.getLineLeft(i);
            float y = layout.getLineBaseline(i);
            String charText = text.subSequence(start, end).toString();

            for (int j = 0; j < charText.length(); j ++)
            {
                // Returns at the first character past visibleCount, skipping any later lines.
                if (visibleIndex > visibleCount - 1)
                {
                    return;
                }
                char charAt = charText.charAt(j);
                canvas.drawText(String.valueOf(charAt), x, y, paint);
                x += charWidths[charIndex];

                charIndex ++;
                visibleIndex ++;
            }
        }
    }

    @Override
    public void startAnimation()
    {
        // A delay of 100 and an interval of 200 put the first character at 300 ms.
        handler2.postDelayed(typeTask, delay + interval);
    }

    @Override
    public void stopAnimation()
    {
        handler2.removeCallbacks(typeTask);
        // Shows every character once stopped.
        visibleCount = charCount;
        textView.invalidate();
    }

    @Override
    public TextAnimationBase copy()
    {
        TextAnimationBase anim = new TypewriterEffectV2(startOffset, duration, delay);
        return anim;
    }
}
