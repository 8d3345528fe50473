// Stand-in for ImageCropView (com.naver.android.helloyako:imagecropview): com.naver.android.helloyako.imagecrop.view.ImageCropView
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows an image under a fixed crop frame of a chosen aspect ratio. The image is dragged and
 * pinched under the frame and always covers it; getCroppedImage() returns the part inside the frame.
 */
public class ImageCropView extends ImageView {
    private static final int MAX_DECODE_SIZE = 2048;

    private Bitmap bitmap;
    private int aspectX = 1;
    private int aspectY = 1;
    private final RectF cropRect = new RectF();
    private final Matrix imageMatrix = new Matrix();
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        shadePaint.setColor(0x99000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    /** Loads the image file (scaled down if very large) and fits it under the frame. */
    public void setImageFilePath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= MAX_DECODE_SIZE || options.outHeight / (sample * 2) >= MAX_DECODE_SIZE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        bitmap = BitmapFactory.decodeFile(path, options);
        setImageBitmap(bitmap);
        layoutCrop();
    }

    /** The crop frame takes this width to height ratio. */
    public void setAspectRatio(int aspectRatioWidth, int aspectRatioHeight) {
        if (aspectRatioWidth > 0 && aspectRatioHeight > 0) {
            aspectX = aspectRatioWidth;
            aspectY = aspectRatioHeight;
        }
        layoutCrop();
    }

    /** setAspectRatio */
    public void a(int aspectRatioWidth, int aspectRatioHeight) {
        setAspectRatio(aspectRatioWidth, aspectRatioHeight);
    }

    /** The part of the image inside the crop frame, at the image's own resolution. */
    public Bitmap getCroppedImage() {
        if (bitmap == null || cropRect.isEmpty()) {
            return null;
        }
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        RectF area = new RectF(cropRect);
        inverse.mapRect(area);
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        int right = Math.min(bitmap.getWidth(), Math.round(area.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(area.bottom));
        if (right <= left || bottom <= top) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutCrop();
    }

    /** Centres the largest frame of the aspect ratio that fits, and the image to cover it. */
    private void layoutCrop() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float frameWidth = width;
        float frameHeight = width * aspectY / (float) aspectX;
        if (frameHeight > height) {
            frameHeight = height;
            frameWidth = height * aspectX / (float) aspectY;
        }
        float left = getPaddingLeft() + (width - frameWidth) / 2;
        float top = getPaddingTop() + (height - frameHeight) / 2;
        cropRect.set(left, top, left + frameWidth, top + frameHeight);
        if (bitmap != null) {
            float scale = Math.max(frameWidth / bitmap.getWidth(), frameHeight / bitmap.getHeight());
            imageMatrix.setScale(scale, scale);
            imageMatrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2, cropRect.centerY() - bitmap.getHeight() * scale / 2);
        }
        setImageMatrix(imageMatrix);
        invalidate();
    }

    /** Scales the image up if it has become smaller than the frame and slides it back over it. */
    private void keepFrameCovered() {
        if (bitmap == null) {
            return;
        }
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(image);
        float grow = Math.max(cropRect.width() / image.width(), cropRect.height() / image.height());
        if (grow > 1f) {
            imageMatrix.postScale(grow, grow, cropRect.centerX(), cropRect.centerY());
            image.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            imageMatrix.mapRect(image);
        }
        float dx = 0;
        float dy = 0;
        if (image.left > cropRect.left) {
            dx = cropRect.left - image.left;
        } else if (image.right < cropRect.right) {
            dx = cropRect.right - image.right;
        }
        if (image.top > cropRect.top) {
            dy = cropRect.top - image.top;
        } else if (image.bottom < cropRect.bottom) {
            dy = cropRect.bottom - image.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger continues the drag from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect.isEmpty()) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), cropRect.top, shadePaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect, framePaint);
    }
}
