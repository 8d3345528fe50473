/*
 * Draws a color swatch: a filled circle in the current color inside a white outline ring, both
 * centered in the area inside the padding. The center and radius are recomputed on every layout,
 * and setColorSelect redraws the view with the new color.
 */
package com.seltenex.vombo.TT_Cover_Grid.vistories.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorSelectedView extends View {

    public float centerX;
    public float centerY;
    public float radius;
    public Paint paint;
    /**
     * Defaults to white until setColorSelect changes it; getColor returns this value.
     */
    public int color = Color.WHITE;

    public ColorSelectedView(Context context) {
        super(context);
        initPaint();
    }

    public ColorSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ColorSelectedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // The stroke width only affects the ring pass in onDraw, because the fill pass uses FILL
        // style.
        paint.setStrokeWidth(3);
    }

    public int getColor() {
        return color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Filled circle in the selected color inside a white ring
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // The fill is inset by 7 px, so a gap shows between it and the ring.
        canvas.drawCircle(centerX, centerY, radius - 7, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Integer division happens before the store to float, so a width of 101 with no padding
        // gives centerX 50.
        centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2;
        centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2;
        // The radius is half the smaller padded side: width 100, height 80 and no padding give
        // centers 50 and 40, so radius = 40 - 0 = 40 and the fill radius is 33.
        if (centerX < centerY)
            radius = (float) (centerX - getPaddingLeft());
        else radius = (float) (centerY - getPaddingTop());
    }

    public void setColorSelect(int color) {
        this.color = color;
        paint.setColor(this.color);
        invalidate();
    }
}
