package widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.seltenex.vombo.R;

/**
 * Draws an ImageView's content clipped to a shape that a subclass paints in drawShape.
 * onSizeChanged allocates two view-sized bitmaps, paints the shape once into the mask and marks
 * the view dirty. onDraw then renders the drawable through the image matrix into the result bitmap
 * and composites the mask over it with DST_IN, so only pixels under the mask's opaque areas
 * survive. That result is cached and redrawn as is until invalidate sets dirty again.
 */
public abstract class MaskedImageView extends ImageView {

    public static final String TAG = MaskedImageView.class.getSimpleName();
    /**
     * DST_IN scales the destination pixels by the mask's alpha, so transparent mask areas erase
     * the image.
     */
    public static final PorterDuffXfermode XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    public Canvas resultCanvas;
    public Bitmap resultBitmap;
    public Paint resultPaint;
    public Paint maskPaint;
    public Canvas maskCanvas;
    public Bitmap maskBitmap;
    /**
     * True means resultBitmap no longer matches the drawable and must be rendered again in the
     * next onDraw.
     */
    public boolean dirty = true;
    public boolean square = false;

    public MaskedImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public MaskedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MaskedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public final void init(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShaderImageView, defStyle, 0);
            // Attribute index 6 of the ShaderImageView styleable sets square; without attrs square
            // stays false.
            this.square = a.getBoolean(6, false);
            a.recycle();
        }
        // The default FIT_CENTER becomes CENTER_CROP so the image covers the whole mask; other
        // scale types are kept.
        if (getScaleType() == ImageView.ScaleType.FIT_CENTER) {
            setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        this.maskPaint = new Paint(1);
        this.maskPaint.setColor(-16777216);
    }

    public abstract void drawShape(Canvas canvas, Paint paint, int width, int height);

    @Override
    public void invalidate() {
        this.dirty = true;
        super.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            super.onDraw(canvas);
            return;
        }
        // All drawing goes into an offscreen layer that the finally block restores, even when
        // rendering throws.
        int count = canvas.saveLayer(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), null, 31);
        try {
            // Re-render the drawable and cut it to the mask only when something changed
            if (this.dirty) {
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    // Without a drawable, dirty stays true, nothing is drawn, and the next frame
                    // tries again.
                    this.dirty = false;
                    Matrix imageMatrix = getImageMatrix();
                    if (imageMatrix == null) {
                        drawable.draw(this.resultCanvas);
                    } else {
                        // Saving and restoring around concat keeps the image matrix from piling up
                        // on the reused result canvas across renders.
                        int saveCount = this.resultCanvas.getSaveCount();
                        this.resultCanvas.save();
                        this.resultCanvas.concat(imageMatrix);
                        drawable.draw(this.resultCanvas);
                        this.resultCanvas.restoreToCount(saveCount);
                    }
                    this.resultPaint.reset();
                    this.resultPaint.setFilterBitmap(false);
                    this.resultPaint.setXfermode(XFERMODE);
                    // Both bitmaps have the view's size from onSizeChanged, so the mask drawn at
                    // the origin lines up pixel for pixel.
                    this.resultCanvas.drawBitmap(this.maskBitmap, 0.0f, 0.0f, this.resultPaint);
                }
            }
            if (!this.dirty) {
                // Clears the DST_IN mode so the cached result is drawn over the canvas normally.
                this.resultPaint.setXfermode(null);
                canvas.drawBitmap(this.resultBitmap, 0.0f, 0.0f, this.resultPaint);
            }
        } catch (Exception e) {
            // This also covers drawing before any positive size was seen, while the buffers and
            // resultPaint are still null.
            Log.e(TAG, "Exception occured while drawing " + getId(), e);
        } finally {
            canvas.restoreToCount(count);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.square) {
            // A view measured at 400x300 becomes 300x300.
            int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(size, size);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        boolean resized = w != oldw || h != oldh;
        // Buffers are rebuilt and drawShape runs again only for a positive size that is new or
        // first seen.
        if ((w > 0 && h > 0) && (this.maskCanvas == null || resized)) {
            this.maskCanvas = new Canvas();
            this.maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            this.maskCanvas.setBitmap(this.maskBitmap);
            // reset gives drawShape a default paint on every rebuild.
            this.maskPaint.reset();
            drawShape(this.maskCanvas, this.maskPaint, w, h);
            this.resultCanvas = new Canvas();
            this.resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            this.resultCanvas.setBitmap(this.resultBitmap);
            this.resultPaint = new Paint(1);
            // Makes the next onDraw render the drawable into the new result bitmap.
            this.dirty = true;
        }
    }

    public void setSquare(boolean flag) {
        // Takes effect at the next measure pass; this setter does not request one.
        this.square = flag;
    }
}
