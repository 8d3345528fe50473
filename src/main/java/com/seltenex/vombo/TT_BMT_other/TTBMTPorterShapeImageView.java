/*
 * Supplies drawShape for its MaskedImageView parent by drawing a drawable read from the
 * ShaderImageView styleable. initAttributes reads that drawable and creates scaleMatrix, which
 * drawShape reuses on each call. drawShape treats borderWidth and bitmapRadius as the target width
 * and height. A BitmapDrawable whose size differs from the target is scaled uniformly to fit and
 * then centered, while any other drawable is stretched to the target bounds.
 */
package com.seltenex.vombo.TT_BMT_other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.seltenex.vombo.R;
import widget.MaskedImageView;

public class TTBMTPorterShapeImageView extends MaskedImageView{

    public TTBMTPorterShapeImageView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public TTBMTPorterShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public TTBMTPorterShapeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    public Drawable drawable;
    /**
     * Reset to null on every draw and pointed at scaleMatrix only when scaling is needed; its null
     * check picks the drawing path.
     */
    public Matrix mImageMatrix;
    public Matrix scaleMatrix;

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShaderImageView, defStyle, 0);
            // Index 5 is read from R.styleable.ShaderImageView. Without attrs the drawable
            // stays null and nothing is drawn.
            drawable = a.getDrawable(5);
            a.recycle();
        }

        // Created once here; each drawShape call resets it with setScale before use.
        scaleMatrix = new Matrix();
    }

    @Override
    public void drawShape(Canvas canvas, Paint borderPaint, int borderWidth, int bitmapRadius) {
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                mImageMatrix = null;
                int drawableWidth = drawable.getIntrinsicWidth();
                int drawableHeight = drawable.getIntrinsicHeight();
                boolean fits_horizontal = (borderWidth == drawableWidth);
                boolean fits_vertical = (bitmapRadius == drawableHeight);

                // Scaling runs only when both intrinsic sizes are positive and at least one
                // differs from the target. A drawable with no intrinsic size goes straight to the
                // stretch path.
                if (drawableWidth > 0 && drawableHeight > 0 && (!fits_horizontal || !fits_vertical)) {
                    drawable.setBounds(0, 0, drawableWidth, drawableHeight);
                    float scaleX = (float) borderWidth / (float) drawableWidth;
                    float scaleY = (float) bitmapRadius / (float) drawableHeight;
                    // The smaller factor keeps the whole image inside the target. For example, a
                    // 200x100 bitmap in a 100x100 target gives scaleX 0.5 and scaleY 1.0, so scale
                    // is 0.5.
                    float scale = Math.min(scaleX, scaleY);
                    scaleMatrix.setScale(scale, scale);

                    // Adding 0.5f before the int cast rounds the centering offset. In the 200x100
                    // example, dx = 0*0.5+0.5 becomes 0, and dy = (100-50)*0.5+0.5 = 25.5 becomes
                    // 25.
                    float dx = (borderWidth - drawableWidth * scale) * 0.5f + 0.5f;
                    float dy = (bitmapRadius - drawableHeight * scale) * 0.5f + 0.5f;
                    scaleMatrix.postTranslate((int) dx, (int) dy);
                    mImageMatrix = scaleMatrix;
                }

                if (mImageMatrix == null) {
                    drawable.setBounds(0, 0, borderWidth, bitmapRadius);
                    drawable.draw(canvas);
                } else {
                    // Restoring to the earlier save count keeps the matrix from affecting later
                    // drawing on this canvas.
                    int saveCount = canvas.getSaveCount();
                    canvas.save();

                    canvas.concat(scaleMatrix);
                    drawable.draw(canvas);
                    canvas.restoreToCount(saveCount);
                }
            } else {
                // Non-bitmap drawables fill the whole target area without keeping their ratio.
                drawable.setBounds(0, 0, borderWidth, bitmapRadius);
                drawable.draw(canvas);
            }
        }
    }
}
