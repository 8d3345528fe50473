/*
 * Shared timing, styling and fade-out logic for text effects drawn over a TT_JSTextView. refresh
 * runs reset, measure and a jump to the end time so the finished frame shows, while restart plays
 * the effect live. updateProgress is the scrubbing entry. It maps a time in ms to progress, or
 * passes it to onProgress for the typewriter classes, and it fades the view out between
 * startOffset + 1500 and startOffset + 2000.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;

import com.seltenex.vombo.TT_Cover_Grid.mojoanimate.text.view.TT_JSTextView;

abstract public class TextAnimationBase implements FlagMarker
{
    public TT_JSTextView textView;
    public CharSequence text;
    public Paint paint;
    public int startOffset;
    public int delay;
    public int duration;
    public float progress;
    public float textSize;
    public float baseTextSize;
    /**
     * Placeholder until measure replaces it with one width per character of text.
     */
    public float[] charWidths = new float[100];
    public String fontName;
    public int textColor = Color.WHITE;
    public boolean animateFadeOut = false;


    /**
     * No-argument Handler, so it posts to the looper of the thread that builds the object.
     */
    public Handler handler = new Handler();
    public Runnable restartTask = new RestartTask();
    public ValueAnimator fadeAnimator;

    public class FadeUpdater implements ValueAnimator.AnimatorUpdateListener
    {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator)
        {
            textView.setAlpha((Float) valueAnimator.getAnimatedValue());
        }
    }

    public class RestartTask implements Runnable
    {
        @Override
        public void run()
        {
            restart();
        }
    }


    public TextAnimationBase(int startOffset)
    {
        this.startOffset = startOffset;
    }

    public void updateProgress(int time)
    {
        if (time == 0)
        {
            // Time 0 stops live playback and pending restarts before scrubbing starts from the
            // beginning.
            handler.removeCallbacks(restartTask);
            textView.setAlpha(1);
            cancel();
        }

        // The typewriter effects derive their own visible count. Every other subclass gets
        // progress in [0, 1].
        if (this instanceof TypewriterEffectV2 || this instanceof TyperTextAnimation)
        {
            onProgress(time);
        }
        else
        {
            float p = 0;

            int timeOffset = time - delay;

            if (timeOffset >= 0)
            {
                // For example, delay 200, duration 1000 and time 700 give (700 - 200) / 1000 =
                // 0.5. Before the delay progress stays 0, and past the end it is capped at 1.
                p = (float) timeOffset / duration;
                p = Math.min(p, 1);
            }

            progress = p;

            textView.invalidate();
        }

        float fadeOutD = 500f;
        float fadeOutStartT = 1500f;

        // startOffset 0 and time 1750 give (1750 - 1500) / 500 = 0.5, so alpha is 0.5; outside
        // 0..1 the alpha is left as it was.
        float fadeOut = (time - (startOffset + fadeOutStartT)) / fadeOutD;

        if (fadeOut >= 0 && fadeOut <= 1)
        {
            textView.setAlpha(1 - fadeOut);
        }


    }

    abstract public void reset();

    abstract public void onProgress(int t);

    abstract public void draw(Canvas canvas);

    abstract public void startAnimation();

    abstract public void stopAnimation();

    abstract public TextAnimationBase copy();

    abstract public void setup();

    public void setFont(String font)
    {
        this.fontName = font;
        AssetManager assetManager = textView.getContext().getAssets();
        String fontPath = "fonts/" + font;
        Typeface typeface = Typeface.createFromAsset(assetManager, fontPath);

        textView.setTypeface(typeface);
        paint.setTypeface(typeface);


        refresh();
    }

    public void setTextSize(float textSize)
    {
        this.textSize = textSize;
        baseTextSize = textSize;
        // TextView.setTextSize(float) reads sp while paint gets the raw number; measure inside
        // refresh then copies the view's pixel size back into textSize and paint.
        textView.setTextSize(textSize);
        paint.setTextSize(textSize);

        refresh();
    }

    public void setTextColor(int textColor)
    {
        this.textColor = textColor;
        textView.setTextColor(textColor);
        paint.setColor(textColor);
        refresh();
    }

    public final void measure()
    {
        textView.setAlpha(1);

        textSize = textView.getTextSize();
        paint.setTextSize(textSize);

        charWidths = new float[text.length()];
        for (int i = 0; i < text.length(); i ++)
        {
            char charAt = text.charAt(i);
            charWidths[i] = paint.measureText(String.valueOf(charAt));
        }

        int width = textView.getMeasuredWidth();

        float wholeWidth = paint.measureText(text.toString());

        float baseline = textView.getBaseline();
    }

    public final void refresh()
    {
        reset();
        measure();
        // measure must come before this jump so charWidths matches the current text when the
        // invalidate triggers draw; duration + delay shows the finished state.
        updateProgress(duration + delay);
    }

    public void restart()
    {
        cancel();
        reset();
        measure();
        startAnimation();

        // With animateFadeOut false, the view fades over 500 ms after startOffset + 1500, the same
        // window updateProgress scrubs. With it true, restart is reposted after startOffset ms, so
        // the effect loops until cancel.
        if (!animateFadeOut)
        {
            fadeAnimator = ValueAnimator.ofFloat(1, 0);
            fadeAnimator.addUpdateListener(new FadeUpdater());
            fadeAnimator.setStartDelay(startOffset + 1500);
            fadeAnimator.setDuration(500);
            fadeAnimator.start();
        }
        else
        {
            handler.postDelayed(restartTask, startOffset);
        }
    }

    public void cancel()
    {
        handler.removeCallbacks(restartTask);

        if (fadeAnimator != null)
        {
            fadeAnimator.end();
        }
        stopAnimation();

        // Alpha is reset last because ending fadeAnimator pushes its final 0 through FadeUpdater.
        textView.setAlpha(1);

    }
}
