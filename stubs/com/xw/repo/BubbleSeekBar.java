// Stand-in for BubbleSeekBar (com.xw.repo:bubbleseekbar): com.xw.repo.BubbleSeekBar
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar whose thumb carries a bubble with the current value while it is dragged. Range and
 * start come from the layout attributes bsb_min, bsb_max, bsb_progress; with bsb_section_count
 * and bsb_auto_adjust_section_mark the thumb settles on the nearest section mark when let go.
 */
public class BubbleSeekBar extends View {

    public interface OnProgressChangedListener {
        /** onProgressChanged */
        void a(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        /** getProgressOnFinally: after the thumb has come to rest. */
        void b(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    private float min = 0f;
    private float max = 100f;
    private float progress;
    private int sectionCount;
    private boolean autoAdjustSectionMark;
    private boolean dragging;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            // Attributes are matched here by bare name and parsed from their raw text, so a value
            // given as a resource reference fails to parse and is skipped. The library reads them
            // through its styleable attributes and resolves such references. Every other bsb_
            // attribute, the colours and sizes among them, is ignored by this stub.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                String value = attrs.getAttributeValue(i);
                try {
                    if ("bsb_min".equals(name)) {
                        min = Float.parseFloat(value);
                    } else if ("bsb_max".equals(name)) {
                        max = Float.parseFloat(value);
                    } else if ("bsb_progress".equals(name)) {
                        progress = Float.parseFloat(value);
                    } else if ("bsb_section_count".equals(name)) {
                        sectionCount = Integer.parseInt(value);
                    } else if ("bsb_auto_adjust_section_mark".equals(name)) {
                        autoAdjustSectionMark = Boolean.parseBoolean(value);
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        if (max < min) {
            max = min;
        }
        progress = Math.max(min, Math.min(max, progress));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12f * density);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return Math.round(progress);
    }

    private float thumbRadius() {
        return 8f * density;
    }

    private float bubbleRadius() {
        return 14f * density;
    }

    private float left() {
        return getPaddingLeft() + bubbleRadius();
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * bubbleRadius());
    }

    private float trackY() {
        return getHeight() - getPaddingBottom() - bubbleRadius();
    }

    private float thumbX() {
        return left() + (max > min ? (progress - min) / (max - min) * trackWidth() : 0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (4 * bubbleRadius()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = trackY();
        float x = thumbX();
        paint.setStrokeWidth(3f * density);
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(left(), y, left() + trackWidth(), y, paint);
        paint.setColor(0xFF3F51B5);
        canvas.drawLine(left(), y, x, y, paint);
        for (int i = 0; sectionCount > 0 && i <= sectionCount; i++) {
            canvas.drawCircle(left() + trackWidth() * i / sectionCount, y, 2f * density, paint);
        }
        canvas.drawCircle(x, y, thumbRadius(), paint);
        if (dragging) {
            // The bubble is drawn inside this view's own bounds, whereas the library shows it in a
            // separate window floating above the bar.
            float bubbleY = y - 2 * bubbleRadius();
            canvas.drawCircle(x, bubbleY, bubbleRadius(), paint);
            paint.setColor(0xFFFFFFFF);
            canvas.drawText(String.valueOf(getProgress()), x, bubbleY - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Here any touch on the view starts a drag and jumps the thumb to it. The
                // library's bar, by default, drags only when the thumb itself is touched.
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                setFromX(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (listener != null) {
                    listener.getProgressOnActionUp(this, getProgress(), progress);
                }
                // The thumb snaps to the mark at once, and b follows straight away. The library
                // animates the thumb to the mark and reports the final progress only when that
                // animation ends.
                if (sectionCount > 0 && autoAdjustSectionMark) {
                    float section = (max - min) / sectionCount;
                    float settled = min + Math.round((progress - min) / section) * section;
                    if (settled != progress) {
                        progress = settled;
                        if (listener != null) {
                            listener.a(this, getProgress(), progress, true);
                        }
                    }
                }
                invalidate();
                if (listener != null) {
                    listener.b(this, getProgress(), progress, true);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void setFromX(float x) {
        float fraction = Math.max(0f, Math.min(1f, (x - left()) / trackWidth()));
        progress = min + fraction * (max - min);
        invalidate();
        if (listener != null) {
            listener.a(this, getProgress(), progress, true);
        }
    }
}
