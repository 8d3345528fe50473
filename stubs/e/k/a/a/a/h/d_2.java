// Stand-in for Android-SpinKit (com.github.ybq.android.spinkit): a sprite style (two circles pulsing in turn)
package e.k.a.a.a.h;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/** Two overlapping circles that swell and shrink out of step, one second a beat. */
public class d_2 extends Drawable implements Animatable, Runnable {
    private static final long PERIOD = 2000;
    private static final long FRAME = 16;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long startTime;

    public d_2() {
        // The paint stays white, and no setColor exists to change it, unlike the library's
        // sprites, which take their colour through setColor.
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float phase = running ? ((SystemClock.uptimeMillis() - startTime) % PERIOD) / (float) PERIOD : 0f;
        int alpha = paint.getAlpha();
        for (int i = 0; i < 2; i++) {
            float p = (phase + i * 0.5f) % 1f;
            // 0 -> 1 -> 0 over one period
            float scale = p < 0.5f ? p * 2f : (1f - p) * 2f;
            paint.setAlpha(alpha * 6 / 10);
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * scale, paint);
        }
        paint.setAlpha(alpha);
    }

    @Override
    public void run() {
        invalidateSelf();
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME);
        }
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            run();
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
