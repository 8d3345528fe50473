/*
 * Lays a ViewEffect's bitmap over this view and passes the timeline on to that effect. setup has
 * to run first: it points the effect at this view, gives it the colour and an anti-aliased fill
 * Paint in CLEAR mode plus a new Path, and calls prepare. Until then effect is null and each
 * effect call here is skipped; this view reports a duration of 0 and ignores selection.
 */
package app.view.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;

import app.animation.ViewEffect;
import app.ui.base.TemplateView;

@SuppressLint("AppCompatCustomView")
public class MaskView extends TemplateView {

    public ViewEffect effect;
    public int color;

    public MaskView(Context context) {
        super(context);
    }

    public boolean laidOut;

    @Override
    public void resetAnimation() {
        if (effect != null) effect.reset();
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public void deselect() {

    }

    @Override
    public void select() {
    }

    @Override
    public void setDuration(int duration) {
    }


    @Override
    public void updateFrame(int progress) {
        if (effect != null) {
            // Progress 0 resets the effect; past its duration the view is hidden and update is
            // skipped, so with a duration of 1000 a progress of 1200 leaves the view GONE.
            if (progress == 0) {
                effect.reset();
            } else if (progress > effect.duration) {
                effect.view.setVisibility(GONE);
                return;
            }

            effect.update(progress);
        }
    }

    @Override
    public void startAnimation() {
        if (effect != null) {
            effect.reset();
            effect.start();
        }
    }

    @Override
    public void stopAnimation() {
        if (effect != null) {
            effect.stop();
        }
    }

    @Override
    public void dispatchDraw(Canvas c) {
        super.dispatchDraw(c);

        if (effect != null) {
            Log.d("lplplp", "g35 bitmap  " + effect.bitmap.getWidth());
            // Scales the whole bitmap into a rectangle the size of the effect's view, which setup
            // makes this view.
            c.drawBitmap(effect.bitmap, new Rect(0, 0, effect.bitmap.getWidth(), effect.bitmap.getHeight()),
                    new Rect(0, 0, effect.view.getWidth(), effect.view.getHeight()), null);
        }
    }

    public void setup(ViewEffect effect, int color) {

        this.effect = effect;
        this.color = color;

        this.effect.view = this;
        this.effect.backgroundColor = this.color;
        this.effect.paint = new Paint();
        this.effect.paint.setAntiAlias(true);
        this.effect.paint.setDither(true);
        this.effect.paint.setStyle(Paint.Style.FILL);
        this.effect.paint.setStrokeJoin(Paint.Join.ROUND);
        this.effect.paint.setStrokeCap(Paint.Cap.ROUND);
        this.effect.paint.setColor(this.color);
        // CLEAR makes anything drawn with this paint erase pixels to transparent instead of
        // painting the colour.
        this.effect.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        this.effect.path = new Path();
        this.effect.prepare();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The first layout after setup resets the effect once the view has its size.
        if (effect != null && !laidOut) {
            laidOut = true;
            effect.reset();
        }
    }
}
