// Stand-in for ColorSeekBar (com.rtugeek.android:colorseekbar): com.rtugeek.android.colorseekbar.ColorSeekBar
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour bar running through a fixed palette, with an optional alpha bar under it. The position
 * on the colour bar (0..maxPosition) and on the alpha bar (0..255, 255 opaque) make the colour.
 */
public class ColorSeekBar extends View {
    private static final int[] PALETTE = {
            0xFF000000, 0xFFFF0000, 0xFFFF8000, 0xFFFFFF00, 0xFF00FF00,
            0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFFFFFF};

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private int maxPosition = 100;
    private int colorBarPosition;
    private int alphaBarPosition = 255;
    private boolean showAlphaBar;
    private float thumbHeight;
    private int disabledColor = Color.GRAY;
    private final float barHeight;
    private final float gap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean touchingAlpha;
    private OnColorChangeListener listener;

    /**
     * XML attributes only reach View here and the palette, max position, alpha bar and sizes keep
     * fixed defaults in this stub, unlike the library, whose ColorSeekBar reads its own attributes
     * (such as colorSeeds, maxPosition and showAlphaBar) from the AttributeSet.
     */
    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        thumbHeight = 20f * density;
        barHeight = 6f * density;
        gap = 10f * density;
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = Math.max(1, maxPosition);
        colorBarPosition = Math.min(colorBarPosition, this.maxPosition);
        invalidate();
    }

    public void setShowAlphaBar(boolean show) {
        showAlphaBar = show;
        requestLayout();
        invalidate();
    }

    /** Thumb height in dp. */
    public void setThumbHeight(float dp) {
        thumbHeight = dp * getResources().getDisplayMetrics().density;
        requestLayout();
        invalidate();
    }

    /** The colour the bar is drawn in while the view is disabled. */
    public void setDisabledColor(int color) {
        disabledColor = color;
        invalidate();
    }

    /** Moves the thumbs to the palette place nearest to this colour (and to its alpha). */
    public void setColor(int color) {
        int best = 0;
        long bestDistance = Long.MAX_VALUE;
        for (int position = 0; position <= maxPosition; position++) {
            int c = colorAt(position);
            long dr = Color.red(c) - Color.red(color);
            long dg = Color.green(c) - Color.green(color);
            long db = Color.blue(c) - Color.blue(color);
            long distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = position;
            }
        }
        colorBarPosition = best;
        if (showAlphaBar) {
            alphaBarPosition = Color.alpha(color);
        }
        invalidate();
        notifyListener();
    }

    public int getColor() {
        int color = colorAt(colorBarPosition);
        return showAlphaBar ? (color & 0x00FFFFFF) | (alphaBarPosition << 24) : color;
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    private int colorAt(int position) {
        float f = position / (float) maxPosition * (PALETTE.length - 1);
        int i = Math.min(PALETTE.length - 2, (int) f);
        float t = f - i;
        int from = PALETTE[i];
        int to = PALETTE[i + 1];
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onColorChangeListener(colorBarPosition, alphaBarPosition, getColor());
        }
    }

    private float left() {
        return getPaddingLeft() + thumbHeight / 2;
    }

    private float barWidth() {
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - thumbHeight);
    }

    private float colorBarY() {
        return getPaddingTop() + thumbHeight / 2;
    }

    private float alphaBarY() {
        return colorBarY() + thumbHeight + gap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float height = thumbHeight + (showAlphaBar ? thumbHeight + gap : 0) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) Math.ceil(height), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = left();
        float right = left + barWidth();
        float y = colorBarY();
        rect.set(left, y - barHeight / 2, right, y + barHeight / 2);
        if (isEnabled()) {
            paint.setShader(new LinearGradient(left, 0, right, 0, PALETTE, null, Shader.TileMode.CLAMP));
        } else {
            paint.setColor(disabledColor);
        }
        canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, paint);
        paint.setShader(null);
        int color = colorAt(colorBarPosition);
        paint.setColor(isEnabled() ? color : disabledColor);
        canvas.drawCircle(left + colorBarPosition / (float) maxPosition * barWidth(), y, thumbHeight / 2, paint);
        if (showAlphaBar) {
            y = alphaBarY();
            rect.set(left, y - barHeight / 2, right, y + barHeight / 2);
            paint.setShader(new LinearGradient(left, 0, right, 0, color & 0x00FFFFFF, color | 0xFF000000, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, paint);
            paint.setShader(null);
            paint.setColor(getColor());
            canvas.drawCircle(left + alphaBarPosition / 255f * barWidth(), y, thumbHeight / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float fraction = Math.max(0f, Math.min(1f, (event.getX() - left()) / barWidth()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchingAlpha = showAlphaBar && event.getY() > (colorBarY() + alphaBarY()) / 2;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (touchingAlpha) {
                    alphaBarPosition = Math.round(fraction * 255);
                } else {
                    colorBarPosition = Math.round(fraction * maxPosition);
                }
                invalidate();
                notifyListener();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(event);
    }
}
