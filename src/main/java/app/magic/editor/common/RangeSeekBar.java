/*
 * Keeps both thumbs as fractions of the range, 0 to 1, with min never above max, and converts to
 * the bar's number type only when values are read or written. Setters clamp and redraw. Touch
 * picks the nearer thumb, maps x to a fraction over the padded track and feeds the same setters,
 * then notifyListeners reports to either or both listener slots.
 */
package app.magic.editor.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Bar with two thumbs that picks a range between a fixed minimum and maximum, for example the
 * part of a video in milliseconds. The setters move the thumbs silently; a drag reports the new
 * range to the listener while it goes on and once more when the finger lifts.
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * Told the chosen range, typed like the bar's bounds.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue, boolean userDragged);
    }

    /**
     * Told the chosen range as plain objects of the bar's number type.
     */
    public interface OnRangeChangeListener {
        void onRangeChanged(RangeSeekBar rangeSeekBar, Object minValue, Object maxValue, boolean fromUser);
    }

    public static final int THUMB_NONE = 0;
    public static final int THUMB_MIN = 1;
    public static final int THUMB_MAX = 2;

    public final T absoluteMinValue;
    public final T absoluteMaxValue;
    /**
     * Bounds cached as doubles so the arithmetic below works the same for every Number type.
     */
    public final double absoluteMin;
    public final double absoluteMax;
    /**
     * Fractions of the range; the setters keep 0 <= normalizedMinValue <= normalizedMaxValue <= 1.
     */
    public double normalizedMinValue = 0d;
    public double normalizedMaxValue = 1d;
    public int pressedThumb = THUMB_NONE;
    /**
     * Two independent listener slots; each one that is set gets every notification.
     */
    public OnRangeSeekBarChangeListener<T> changeListener;
    public OnRangeChangeListener rangeListener;

    public int trackColor = 0xFFBDBDBD;
    public int rangeColor = 0xFF1565C0;
    public int thumbColor = 0xFFFFFFFF;
    /**
     * One Paint reused for every shape; each draw step sets its style and colour first.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public final float density;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        this.absoluteMin = absoluteMinValue.doubleValue();
        this.absoluteMax = absoluteMaxValue.doubleValue();
        this.density = context.getResources().getDisplayMetrics().density;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.changeListener = listener;
    }

    /**
     * Overload for the untyped listener; it fills the other slot, so setting one leaves the other
     * in place.
     */
    public void setOnRangeSeekBarChangeListener(OnRangeChangeListener listener) {
        this.rangeListener = listener;
    }

    public T getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    public T getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    public T getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    public T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    /**
     * Puts the lower thumb at value; it cannot pass the upper thumb.
     */
    public void setSelectedMinValue(T value) {
        // Equal bounds leave no span to divide by, so the thumb goes to the start.
        if (absoluteMax - absoluteMin == 0) {
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(valueToNormalized(value));
        }
    }

    /**
     * Puts the upper thumb at value; it cannot pass the lower thumb.
     */
    public void setSelectedMaxValue(T value) {
        if (absoluteMax - absoluteMin == 0) {
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue(valueToNormalized(value));
        }
    }

    public void setNormalizedMinValue(double value) {
        // Capped at the current max first, then clamped to 0..1; for example with max at 0.6,
        // asking for 0.8 leaves min at 0.6.
        normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, normalizedMaxValue)));
        invalidate();
    }

    public void setNormalizedMaxValue(double value) {
        // Mirror of the min setter: with min at 0.4, asking for 0.1 leaves max at 0.4.
        normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, normalizedMinValue)));
        invalidate();
    }

    @SuppressWarnings("unchecked")
    public T normalizedToValue(double normalized) {
        // Linear map back to the bounds, rounded for whole-number types: bounds 0..10000 and 0.25
        // give Integer 2500.
        double value = absoluteMin + normalized * (absoluteMax - absoluteMin);
        if (absoluteMinValue instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        } else if (absoluteMinValue instanceof Long) {
            return (T) Long.valueOf(Math.round(value));
        } else if (absoluteMinValue instanceof Float) {
            return (T) Float.valueOf((float) value);
        } else if (absoluteMinValue instanceof Short) {
            return (T) Short.valueOf((short) Math.round(value));
        } else if (absoluteMinValue instanceof Byte) {
            return (T) Byte.valueOf((byte) Math.round(value));
        }
        return (T) Double.valueOf(value);
    }

    public double valueToNormalized(T value) {
        if (absoluteMax - absoluteMin == 0) {
            return 0d;
        }
        // Not clamped here: bounds 1000..5000 and 3000 give 0.5, while 6000 gives 1.25, which the
        // setters then cut to 1.
        return (value.doubleValue() - absoluteMin) / (absoluteMax - absoluteMin);
    }

    // ---- drawing and touch ----

    public float thumbRadius() {
        return 10f * density;
    }

    public float padding() {
        // Padding equals the thumb radius so a thumb at either end still fits inside the view.
        return thumbRadius();
    }

    public float normalizedToScreen(double normalized) {
        // The track runs from padding to width minus padding: width 440 and radius 20 put 0.5 at x
        // = 220.
        return (float) (padding() + normalized * (getWidth() - 2 * padding()));
    }

    public double screenToNormalized(float x) {
        int width = getWidth();
        // A view no wider than both paddings has no track, so every x maps to 0.
        if (width <= 2 * padding()) {
            return 0d;
        }
        double result = (x - padding()) / (width - 2 * padding());
        return Math.min(1d, Math.max(0d, result));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height of four thumb radii, 80 px at density 2; resolveSize lets an exact or smaller
        // parent height win, and the width follows the parent's spec.
        int height = (int) (4 * thumbRadius());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        // Half-thickness of a third of the radius, so the bar is two thirds of a radius thick.
        float half = thumbRadius() / 3f;
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(trackColor);
        rect.set(padding(), centerY - half, getWidth() - padding(), centerY + half);
        // Full track first, then the selected span over it, then the thumbs, so the thumbs cover
        // the span's ends; the max thumb is drawn last and sits on top when they overlap.
        canvas.drawRect(rect, paint);
        paint.setColor(rangeColor);
        rect.set(minX, centerY - half, maxX, centerY + half);
        canvas.drawRect(rect, paint);
        drawThumb(canvas, minX, centerY, pressedThumb == THUMB_MIN);
        drawThumb(canvas, maxX, centerY, pressedThumb == THUMB_MAX);
    }

    public void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pressed ? rangeColor : thumbColor);
        canvas.drawCircle(x, y, thumbRadius(), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f * density);
        paint.setColor(rangeColor);
        canvas.drawCircle(x, y, thumbRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar returns false and consumes nothing, so a disabled overlay such as
            // ThumbRangeBar takes no touches.
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = evalPressedThumb(x);
                if (pressedThumb == THUMB_NONE) {
                    // A touch away from both thumbs goes to the default View handling, and the
                    // later moves of that gesture change nothing.
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag once a thumb is held.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                trackTouchEvent(x);
                notifyListeners();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != THUMB_NONE) {
                    trackTouchEvent(x);
                    notifyListeners();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != THUMB_NONE) {
                    // Up and cancel both apply the last position, then clear the pressed state and
                    // redraw, so the thumb loses its pressed fill before the final notification.
                    trackTouchEvent(x);
                    setPressed(false);
                    pressedThumb = THUMB_NONE;
                    invalidate();
                    notifyListeners();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The thumb within reach of x, the nearer one when both are; none when neither is.
     */
    public int evalPressedThumb(float x) {
        float toMin = Math.abs(x - normalizedToScreen(normalizedMinValue));
        float toMax = Math.abs(x - normalizedToScreen(normalizedMaxValue));
        // Reach is three thumb radii, 60 px at density 2; with thumbs at 100 and 300, a touch at
        // 140 takes the min thumb and one at 180 takes neither.
        float reach = 3 * thumbRadius();
        if (toMin > reach && toMax > reach) {
            return THUMB_NONE;
        }
        // Equal distances mean stacked thumbs or a touch exactly midway; when max already sits at
        // 1 the min thumb is chosen, since only it can still move.
        if (toMin == toMax) {
            // Thumbs on top of each other: a touch left of them takes the lower one.
            return x < normalizedToScreen(normalizedMinValue) || normalizedMaxValue >= 1d ? THUMB_MIN : THUMB_MAX;
        }
        return toMin < toMax ? THUMB_MIN : THUMB_MAX;
    }

    public void trackTouchEvent(float x) {
        if (pressedThumb == THUMB_MIN) {
            // Goes through the clamping setters, so a dragged thumb stops at the other thumb
            // instead of crossing it.
            setNormalizedMinValue(screenToNormalized(x));
        } else if (pressedThumb == THUMB_MAX) {
            setNormalizedMaxValue(screenToNormalized(x));
        }
    }

    public void notifyListeners() {
        T min = getSelectedMinValue();
        T max = getSelectedMaxValue();
        if (changeListener != null) {
            // userDragged and fromUser are always true: only touch handling calls this, while the
            // setters move thumbs without notifying.
            changeListener.onRangeSeekBarValuesChanged(this, min, max, true);
        }
        if (rangeListener != null) {
            rangeListener.onRangeChanged(this, min, max, true);
        }
    }
}
