/*
 * Draws a progress ring inside the padded area: a thin full ring in ringColor, then an arc in
 * progressColor that covers the share progress/maxValue of a full turn, and an optional centred
 * label. Every setter stores its value and calls invalidate, so onDraw reads all fields fresh on
 * each pass. The paints and the oval are reused on every pass rather than made new for each frame.
 * The public fields can also be set directly, but then nothing clamps the value and the caller
 * must call invalidate.
 */
package com.seltenex.vombo.TT_MagicEffect_Module.MMT_lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress goes from 0 to the maximum, with the
 * value (or a text set by setText) written in its centre between prefix and suffix. Widths are in
 * pixels. setBackgroundColor colours the unfilled ring, not the view.
 */
public class TT_MMT_CircleProgressBar extends View {
    /**
     * Round ends on the filled arc.
     */
    public boolean roundedStroke = false;
    /**
     * Writes the value in the centre; setText turns it on.
     */
    public boolean showText = false;

    /**
     * Kept between 0 and maxValue by setProgress; onDraw divides it by maxValue to get the sweep.
     */
    public float progress = 0;
    public float maxValue = 100;
    /**
     * When not null it is shown in place of the number; setProgress clears it.
     */
    public String text;
    public String prefix = "";
    public String suffix = "%";
    /**
     * strokeWidth is the width of the filled arc, backgroundWidth that of the full ring under it.
     */
    public int strokeWidth = 8;
    public int backgroundWidth = 2;
    public int progressColor = Color.parseColor("#2196F3");
    public int ringColor = Color.parseColor("#DDDDDD");
    public int textColor = Color.BLACK;
    public float textSize = 40;

    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();

    public TT_MMT_CircleProgressBar(Context context) {
        super(context);
    }

    public TT_MMT_CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TT_MMT_CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clamps to 0..maxValue, so with maxValue 100 a call with 130 stores 100 and a call with -5
     * stores 0.
     */
    public void setProgress(float progress) {
        // A new value replaces a text set earlier.
        this.progress = Math.max(0, Math.min(progress, maxValue));
        this.text = null;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setMaxValue(float maxValue) {
        // Zero or a negative value falls back to 100, which keeps the division in onDraw from
        // using zero or a negative maximum.
        this.maxValue = maxValue > 0 ? maxValue : 100;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        this.showText = true;
        invalidate();
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
        invalidate();
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix == null ? "" : suffix;
        invalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        this.ringColor = color;
        invalidate();
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
        invalidate();
    }

    public void setBackgroundWidth(int width) {
        this.backgroundWidth = width;
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    public void setTextSize(int size) {
        this.textSize = size;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Subtracting the wider stroke keeps both strokes inside the view, since each is centred
        // on the oval's edge. A 200 by 120 area with widths 8 and 2 gives a diameter of 112, and
        // 112 plus half of 8 on each side is exactly 120.
        float diameter = Math.min(width, height) - Math.max(strokeWidth, backgroundWidth);
        // A view too small once padding is taken off draws nothing.
        if (diameter <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        oval.set(cx - diameter / 2, cy - diameter / 2, cx + diameter / 2, cy + diameter / 2);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(backgroundWidth);
        ringPaint.setColor(ringColor);
        canvas.drawOval(oval, ringPaint);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeCap(roundedStroke ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        // -90 degrees is the top, and the sweep runs clockwise; progress 25 of 100 gives 90
        // degrees, ending at the three o'clock point.
        canvas.drawArc(oval, -90, 360 * progress / maxValue, false, progressPaint);

        if (showText) {
            // Without a text the number is the progress cut to an int, so 42.7 shows as 42 between
            // prefix and suffix.
            String value = text != null ? text : String.valueOf((int) progress);
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // ascent is negative and descent positive, so moving cy by half their sum puts the
            // vertical middle of the text on the centre.
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(prefix + value + suffix, cx, baseline, textPaint);
        }
    }
}
