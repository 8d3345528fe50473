// Stand-in for CrystalRangeSeekbar (com.crystal.crystalrangeseekbar): widgets.CrystalRangeSeekbar
package e.e.a.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar with two thumbs that select a range between a minimum and a maximum. With a
 * fixed gap, dragging either thumb moves the other so that the range keeps that length.
 * Settings take effect on a().
 */
public class a extends View {
    private float minValue = 0f;
    private float maxValue = 100f;
    private float minStartValue = 0f;
    private float maxStartValue = 100f;
    private float fixGap = 0f;
    private int barColor = 0xFFC6C6C6;
    private int barHighlightColor = 0xFF000000;
    private int leftThumbColor = 0xFF000000;
    private int leftThumbHighlightColor = 0xFF000000;
    private int rightThumbColor = 0xFF000000;
    private int rightThumbHighlightColor = 0xFF000000;
    private int dataType = 0;

    private float selectedMin;
    private float selectedMax;
    private int pressedThumb; // 0 none, 1 left, 2 right
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float thumbRadius;
    private final float barHeight;
    private e.e.a.a.a listener;

    /**
     * Only a code constructor exists, so this bar cannot be inflated from a layout, while the
     * library's widget can be and reads its settings from attributes there.
     */
    public a(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 10f * density;
        barHeight = 4f * density;
        a();
    }

    /** setMinValue */
    public a f(float value) {
        minValue = value;
        return this;
    }

    /** setMaxValue */
    public a d(float value) {
        maxValue = value;
        return this;
    }

    /** setMinStartValue */
    public a e(float value) {
        minStartValue = value;
        return this;
    }

    /** setMaxStartValue */
    public a c(float value) {
        maxStartValue = value;
        return this;
    }

    /** setFixGap: the range always keeps this length. */
    public a b(float value) {
        fixGap = value;
        return this;
    }

    /** setBarColor */
    public a c(int color) {
        barColor = color;
        return this;
    }

    /** setBarHighlightColor */
    public a d(int color) {
        barHighlightColor = color;
        return this;
    }

    /** setDataType: the Number kind the listener gets (0 long, 1 double, 2 integer, 3 float, 4 short, 5 byte). */
    public a e(int type) {
        dataType = type;
        return this;
    }

    /** setLeftThumbColor */
    public a f(int color) {
        leftThumbColor = color;
        return this;
    }

    /** setLeftThumbHighlightColor */
    public a g(int color) {
        leftThumbHighlightColor = color;
        return this;
    }

    /** setRightThumbColor */
    public a h(int color) {
        rightThumbColor = color;
        return this;
    }

    /** setRightThumbHighlightColor */
    public a i(int color) {
        rightThumbHighlightColor = color;
        return this;
    }

    /** apply: takes the settings made so far and puts the thumbs on the start values. */
    public void a() {
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        if (fixGap > maxValue - minValue) {
            fixGap = maxValue - minValue;
        }
        selectedMin = clamp(minStartValue);
        selectedMax = clamp(Math.max(maxStartValue, selectedMin));
        if (fixGap > 0) {
            selectedMax = selectedMin + fixGap;
            if (selectedMax > maxValue) {
                selectedMax = maxValue;
                selectedMin = maxValue - fixGap;
            }
        }
        invalidate();
    }

    public void setOnRangeSeekbarChangeListener(e.e.a.a.a listener) {
        // This only stores the listener. The library's bar also calls it at once with the current
        // range, so code that waits for that first call gets nothing from this stub.
        this.listener = listener;
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float usableWidth() {
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float toX(float value) {
        float span = maxValue - minValue;
        return left() + (span <= 0 ? 0 : (value - minValue) / span * usableWidth());
    }

    private float toValue(float x) {
        return clamp(minValue + (x - left()) / usableWidth() * (maxValue - minValue));
    }

    private Number number(float value) {
        switch (dataType) {
            case 1:
                return (double) value;
            case 2:
                return Math.round(value);
            case 3:
                return value;
            case 4:
                return (short) Math.round(value);
            case 5:
                return (byte) Math.round(value);
            default:
                return (long) Math.round(value);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float minX = toX(selectedMin);
        float maxX = toX(selectedMax);
        paint.setColor(barColor);
        rect.set(left(), cy - barHeight / 2, left() + usableWidth(), cy + barHeight / 2);
        canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, paint);
        paint.setColor(barHighlightColor);
        rect.set(minX, cy - barHeight / 2, maxX, cy + barHeight / 2);
        canvas.drawRect(rect, paint);
        paint.setColor(pressedThumb == 1 ? leftThumbHighlightColor : leftThumbColor);
        canvas.drawCircle(minX, cy, thumbRadius, paint);
        paint.setColor(pressedThumb == 2 ? rightThumbHighlightColor : rightThumbColor);
        canvas.drawCircle(maxX, cy, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float minDistance = Math.abs(x - toX(selectedMin));
                float maxDistance = Math.abs(x - toX(selectedMax));
                if (Math.min(minDistance, maxDistance) > 2 * thumbRadius) {
                    return false;
                }
                // On a tie the thumb towards the touch side wins, so thumbs at one spot can part.
                pressedThumb = minDistance < maxDistance || (minDistance == maxDistance && x < toX(selectedMin)) ? 1 : 2;
                getParent().requestDisallowInterceptTouchEvent(true);
                move(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != 0) {
                    move(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void move(float x) {
        float value = toValue(x);
        if (pressedThumb == 1) {
            if (fixGap > 0) {
                selectedMin = Math.min(value, maxValue - fixGap);
                selectedMax = selectedMin + fixGap;
            } else {
                selectedMin = Math.min(value, selectedMax);
            }
        } else {
            if (fixGap > 0) {
                selectedMax = Math.max(value, minValue + fixGap);
                selectedMin = selectedMax - fixGap;
            } else {
                selectedMax = Math.max(value, selectedMin);
            }
        }
        invalidate();
        if (listener != null) {
            listener.a(number(selectedMin), number(selectedMax));
        }
    }
}
