/*
 * Stacks two children that fill the layout: an ImageView showing the picture and, on top of it, a
 * SquareProgressView that strokes part of a rectangle's outline. The outer class only passes
 * settings on to these children and invalidates the border view. SquareProgressView builds the
 * outline again from its current size on every draw. The border width also pads the image, so the
 * picture sits inside the frame rather than under it.
 */
package com.seltenex.vombo.TT_MagicEffect_Module.MMT_squareprogress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A picture framed by a border that is drawn clockwise from the top centre as the progress goes
 * from 0 to 100 percent.
 */
public class TT_MMT_SquareProgressBar extends FrameLayout {
    public ImageView imageView;
    public SquareProgressView progressView;

    public TT_MMT_SquareProgressBar(Context context) {
        super(context);
        init(context);
    }

    public TT_MMT_SquareProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TT_MMT_SquareProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor; the image is added before the border so the border is drawn
     * over it.
     */
    public void init(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = new SquareProgressView(context);
        addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 8 dp by default; with a density of 2.75 that becomes 22 pixels, because the cast drops
        // the fraction.
        setWidth(8);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Progress in percent, 0 to 100.
     */
    public void setProgress(double progress) {
        // Values outside 0..100 are clamped, so 150 stores 100.
        progressView.progress = Math.max(0, Math.min(100, progress));
        progressView.invalidate();
    }

    public double getProgress() {
        return progressView.progress;
    }

    /**
     * Border width in dp; the picture is inset by the same amount.
     */
    public void setWidth(int width) {
        int px = (int) (width * getResources().getDisplayMetrics().density);
        progressView.strokeWidth = px;
        imageView.setPadding(px, px, px, px);
        progressView.invalidate();
    }

    public void setRoundedCorners(boolean rounded) {
        progressView.roundedCorners = rounded;
        progressView.invalidate();
    }

    public void setColor(int color) {
        progressView.color = color;
        progressView.invalidate();
    }

    /**
     * The border itself: the part of the square's outline that matches the progress.
     */
    public static class SquareProgressView extends View {
        public double progress = 0;
        public float strokeWidth = 8;
        public boolean roundedCorners = false;
        public int color = Color.parseColor("#2196F3");
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Path outline = new Path();
        public final Path part = new Path();
        public final RectF rect = new RectF();

        public SquareProgressView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Zero progress, or a view not yet laid out, has nothing to draw.
            if (progress <= 0 || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            float half = strokeWidth / 2;
            // Insetting by half the stroke keeps the stroke, which is centred on the line, inside
            // the view.
            rect.set(half, half, getWidth() - half, getHeight() - half);
            // The outline starts at the top centre and runs clockwise, so the border grows like
            // a clock hand.
            outline.reset();
            outline.moveTo(rect.centerX(), rect.top);
            outline.lineTo(rect.right, rect.top);
            outline.lineTo(rect.right, rect.bottom);
            outline.lineTo(rect.left, rect.bottom);
            outline.lineTo(rect.left, rect.top);
            // close adds the last stretch from the top left corner back to the top centre, so a
            // progress of 100 closes the whole frame.
            outline.close();
            PathMeasure measure = new PathMeasure(outline, false);
            part.reset();
            // The path length is the rectangle's perimeter. In a 100 by 100 rect, 25 percent is
            // 100 units: 50 along the top to the right corner, then 50 down the right side.
            measure.getSegment(0, (float) (measure.getLength() * progress / 100), part, true);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(color);
            // Round joins and caps soften the corners and both ends of the drawn stretch;
            // otherwise corners are sharp and ends square.
            paint.setStrokeJoin(roundedCorners ? Paint.Join.ROUND : Paint.Join.MITER);
            paint.setStrokeCap(roundedCorners ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            canvas.drawPath(part, paint);
        }
    }
}
