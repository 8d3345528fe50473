package app.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Subclasses receive lifecycle callbacks. view and backgroundColor must be set before
 * initBitmap().
 */
public abstract class ViewEffect implements EffectMarker
{
    public abstract void onStart();


    public abstract void onProgress(int time);

    public abstract void onStop();

    public abstract void onDraw();

    public abstract void onFinish();

    public Bitmap bitmap;
    public Paint paint;
    public int backgroundColor;
    public Canvas canvas;
    public View view;

    public int halfWidth;
    public int halfHeight;

    public Path path;
    public int width;
    public int height;

    /**
     * Length of the effect and its start delay, in ms.
     */
    public int duration;
    public int delay;

    /**
     * Called once the overlay view, colour, paint and path are set; the view may not be laid
     * out yet, in which case reset() after layout builds the bitmap.
     */
    public void prepare()
    {
        initBitmap();
    }

    /**
     * Covers the overlay again with a fresh bitmap of the background colour and remeasures.
     */
    public void reset()
    {
        initBitmap();
        onFinish();
    }

    /**
     * Shows the effect as it is at time ms (onProgress).
     */
    public void update(int time)
    {
        onProgress(time);
    }

    /**
     * Plays the effect from now on: onStop is the hook that starts the animators.
     */
    public void start()
    {
        onStop();
    }

    /**
     * Ends a running effect at its last frame: onDraw is the hook that ends the animators.
     */
    public void stop()
    {
        onDraw();
    }

    // Creates a half-size bitmap filled with the background color once the view has been laid out
    public void initBitmap()
    {
        halfWidth = view.getWidth() / 2;
        halfHeight = view.getHeight() / 2;
        width = halfWidth;
        height = halfHeight;
        view.setVisibility(View.VISIBLE);
        // onStart runs even when the view is still zero-sized and no bitmap gets created.
        onStart();

        // A view 1 px wide gives halfWidth 0, so bitmap and canvas stay unset.
        if (halfWidth > 0 && halfHeight > 0)
        {
            bitmap = Bitmap.createBitmap(halfWidth, halfHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            canvas.drawColor(backgroundColor);
            view.invalidate();
        }
    }
}
