/*
 * Drops the word "Surprise" onto the view with a bounce while fading it in, then plays a 50-frame
 * bitmap sequence stretched across it. A ValueAnimator from 0 to 1 writes progress through
 * FrameUpdater, and draw reads progress for both the letters and the frame overlay. setup must run
 * first, because it loads the frames, sets text, size, colour and font, and creates the matrix
 * that updateMatrix scales.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.view.animation.BounceInterpolator;

public class BounceBitmapEffect extends TextAnimationBase
{

    /**
     * Stores each animated value in progress and redraws, so draw sees the animator's current
     * position.
     */
    public class FrameUpdater implements ValueAnimator.AnimatorUpdateListener
    {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator)
        {
            progress = (Float) valueAnimator.getAnimatedValue();
            textView.invalidate();
        }
    }

    public Bitmap[] frames = new Bitmap[50];

    public ValueAnimator animator;
    public int textPadding = 0;
    /**
     * Together these set the fade-in: alpha = (progress * duration - 400 / 20) * (255 / 400). With
     * duration 1000, alpha is 51 at progress 0.1 and reaches 255 from progress 0.42.
     */
    public float fadeRange = 400;
    public float fadeStep = 20;
    public Paint paint2;
    public Matrix matrix;
    /**
     * Scaled frame width, 1.5 times the view width, set by updateMatrix and used to centre the
     * frame.
     */
    public float bitmapWidth;

    public BounceBitmapEffect(int offset, int duration, int delay)
    {
        super(offset);
        this.duration = duration;
        this.delay = delay;
    }

    @Override
    public void reset()
    {
        Rect rect = new Rect();
        paint.setTextSize(textView.getTextSize());
        paint.getTextBounds(text.toString(), 0, text.length(), rect);
        // The drop height comes from the text's bounds at the view's current size; draw lifts each
        // letter by up to (paddingTop + 2 * textPadding) * 2.
        textPadding = rect.height();
        rect.width();
        progress = 0;
        textView.invalidate();
    }

    @Override
    public void setup()
    {
        text = "Surprise";
        textView.setText("Surprise");
        refresh();
        setTextSize(30);
        setTextColor(Color.WHITE);
        setFont("Butler Stencil.otf");

        paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setColor(Color.WHITE);
        paint2.setStyle(Paint.Style.FILL);

        StringBuilder b = null;

        // Builds four-digit drawable names: indices below 10 get three zeros ("wenzi0007"), the
        // rest get two ("wenzi0023").
        for (int i = 0; i < 50; i ++)
        {
            if (i < 10)
            {
                try
                {
                    b = new StringBuilder();
                    b.append("wenzi000");
                    b.append(i);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                b = new StringBuilder();
                b.append("wenzi00");
                b.append(i);
            }

            frames[i] = BitmapFactory.decodeResource(textView.getResources(),
                    textView.getContext().getResources()
                    .getIdentifier(b.toString(), "drawable", textView.getContext().getPackageName()));
        }

        matrix = new Matrix();
    }

    /**
     * Empty because updateProgress calls onProgress only for the typewriter classes; this effect
     * is driven through progress.
     */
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
                // f rises from 0 to 1 with rebounds, so the lift (1 - f) starts full, reaches zero
                // and briefly returns on each bounce.
                float f = new BounceInterpolator().getInterpolation(progress);

                int alpha = (int) ((progress * duration - fadeRange / fadeStep) * (255f / fadeRange));
                if (alpha > 255) alpha = 255;
                if (alpha < 0) alpha = 0;

                paint.setAlpha(alpha);

                paint.setTextSize(textSize);

                char charAt = charText.charAt(j);
                canvas.drawText(String.valueOf(charAt), x, y - (1 - f) * (textView.getPaddingTop() + textPadding * 2) * 2, paint);
                // charIndex runs across all lines, so charWidths must hold one width per character
                // of text, as measure builds it.
                x += charWidths[charIndex];

                charIndex ++;
            }
        }

        // Shown only inside this window; stopAnimation ends at progress 1, which hides the
        // overlay.
        if (progress > 0.3 && progress < 1)
        {
            Bitmap frame = frames[0];

            // For example, progress 0.5 selects frame 25; inside the window the index runs from 15
            // to 49.
            int frameIndex = (int) (progress * 50);

            if (frameIndex < 0) frameIndex = 0;

            try
            {
                if (frameIndex >= 50)
                {
                    frameIndex = 49;
                    frame = frames[frameIndex];
                }
                else
                {
                    frame = frames[frameIndex];
                }


            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


            if (frame != null)
            {
                int tw = textView.getWidth();
                int th = frame.getHeight();

                // The frame is 1.5 times the view width, so it overhangs both sides equally: a 400
                // px view gives a 600 px frame at offsetX -100.
                float offsetX = (tw - bitmapWidth) / 2;
                float offsetY = (textView.getHeight() - th) / 2;

                canvas.translate(offsetX, offsetY);

                canvas.drawBitmap(frame, matrix, paint2);
            }
        }
    }

    @Override
    public void startAnimation()
    {
        if (animator == null)
        {
            animator = ValueAnimator.ofFloat(0, 1);
            animator.addUpdateListener(new FrameUpdater());
        }

        animator.setStartDelay(delay);
        animator.setDuration(duration);
        animator.start();

        updateMatrix();
    }

    @Override
    public void updateProgress(int time)
    {
        if (time == 0)
        {
            // Time 0 starts scrubbing again, so the frame scale is re-read from the current view
            // width.
            updateMatrix();
        }
        super.updateProgress(time);
    }

    public final void updateMatrix()
    {
        if (frames.length > 0)
        {
            matrix.reset();

            bitmapWidth = textView.getWidth() * 1.5f;
            // Stretches only horizontally: a 200 px frame on a 400 px view is scaled by 600 / 200
            // = 3, and its height is left unchanged.
            matrix.postScale(bitmapWidth / frames[0].getWidth(), 1);
        }
    }

    @Override
    public void stopAnimation()
    {
        if (animator != null)
        {
            // end() jumps the animator to 1 and notifies FrameUpdater, which leaves the letters at
            // rest and the overlay hidden.
            animator.end();
        }
    }

    @Override
    public TextAnimationBase copy()
    {
        // Copies only the offset, duration and delay; the copy needs its own setup.
        TextAnimationBase anim = new BounceBitmapEffect(startOffset, duration, delay);
        return anim;
    }
}
