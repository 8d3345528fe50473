/*
 * Types the word "Type" one character at a time by limiting how many characters draw paints. Live
 * playback uses handler2 and TypeTask to raise visibleCount every interval ms, while scrubbing
 * through onProgress sets it straight from the time.
 */
package app.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.text.Layout;

public class TyperTextAnimation extends TextAnimationBase
{
    public int visibleCount;
    public int charCount;
    public int interval;
    public Handler handler2;
    public Runnable typeTask = new TypeTask();

    public class TypeTask implements Runnable
    {
        @Override
        public void run()
        {
            // Keeps reposting itself until stopAnimation removes it; counts past the text length
            // just draw the whole word.
            visibleCount ++;
            textView.invalidate();

            handler2.postDelayed(typeTask, interval);
        }
    }

    public TyperTextAnimation(int offset, int duration, int delay)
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
        // Integer division: duration 1000 over 4 characters gives a 250 ms interval.
        interval = duration / charCount;
        textView.invalidate();
    }

    @Override
    public void setup()
    {
        // handler2 must exist before startAnimation or stopAnimation runs, so setup creates it
        // first.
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
            // Not clamped: delay 0, duration 1000, 4 characters and time 600 give 2400 / 1000 = 2
            // visible, and later times may exceed 4, which draw tolerates. Before the delay, apart
            // from time 0, visibleCount keeps its last value.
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

        for (int i = 0; i < layout.getLineCount(); i ++)
        {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            float x = layout.getLineLeft(i);
            float y = layout.getLineBaseline(i);
            String charText = text.subSequence(start, end).toString();

            for (int j = 0; j < charText.length(); j ++)
            {
                // Stops at the first hidden character, so any later lines are skipped too.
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
        // The first character appears after delay + interval, for example 200 + 250 = 450 ms.
        handler2.postDelayed(typeTask, delay + interval);
    }

    @Override
    public void stopAnimation()
    {
        handler2.removeCallbacks(typeTask);

        // Stopping shows the full text.
        visibleCount = charCount;
        textView.invalidate();
    }

    @Override
    public TextAnimationBase copy()
    {
        TextAnimationBase anim = new TyperTextAnimation(startOffset, duration, delay);
        return anim;
    }
}
