/*
 * Two-thumb horizontal range selector. Construction reads size, colour and range attributes and
 * fixes the vertical layout. onLayout maps the current values to thumb x positions on a track
 * inset by half a thumb width. Drags, recognized by a GestureDetector, move a thumb in pixels and
 * clamp it to the track and to a minimum gap. The new positions are converted back to values
 * rounded to one decimal, labels and paths are rebuilt, and the listener is notified. Every
 * listener call casts to EditTextView.TimeRangeListener, and lifting the finger also calls
 * applyRangeChange on that listener's template view.
 */
package com.seltenex.vombo.TT_Cover_Grid.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.seltenex.vombo.TT_Cover_Grid.vistories.view.EditTextView;

import app.ui.attrs.StyleIds;

import java.util.Locale;

public class TT_RangeSeekBar extends View
{

    /**
     * Thumb x at the down event; onScroll adds the total finger movement since that down to it.
     */
    public float dragStartX;
    public float leftThumbX;
    public float rightThumbX;
    /**
     * Pixel ends of the track, set in onLayout; both stay 0 until the first layout.
     */
    public float trackStart;
    public float trackEnd;
    /**
     * Derived in onLayout from minRangeValue; e.g. a 350px track over 0..10 with minRangeValue 1
     * gives 35px.
     */
    public float minRangePixels;  // Minimum allowed distance between handles

    /**
     * Rebuilt by updateThumbPaths and used by onDown for hit testing.
     */
    public RectF leftThumbRect;
    public RectF rightThumbRect;


    /**
     * Labels hold the values rounded to one decimal; formatLabels also writes the rounded number
     * back into the value fields.
     */
    public String leftLabel;
    public String rightLabel;
    public float leftLabelX;
    public float rightLabelX;
    public float labelY;
    public float leftValue;
    public float rightValue;
    /**
     * Default range is 0..10 with a minimum gap of 1; maxValue must differ from minValue, since
     * every value-to-pixel mapping divides by their difference.
     */
    public float maxValue;
    public float minValue;
    public float minRangeValue;


    public float thumbHeight;
    public float thumbWidth;
    public float thumbRadius;
    public int thumbColor;


    public Path leftThumbPath;
    public Path rightThumbPath;
    public Path selectedRangePath;
    public Path trackPath;


    public float textSize;
    public int textColor;
    public float textSpacing;


    public float trackStrokeWidth;
    public int trackColor;
    public int progressColor;

    public Paint labelPaint;
    public Paint trackPaint;
    public Paint progressPaint;
    public Paint thumbPaint;

    public Rect textBounds;


    /**
     * Vertical geometry fixed at construction: thumbs start below the label row and the track is
     * centred on the thumbs.
     */
    public float trackTop;
    public float trackBottom;
    public float thumbTop;


    // Interaction
    public enum Thumb
    {
        NONE, LEFT, RIGHT
    }

    /**
     * Chosen in onDown and read by onScroll to decide which thumb moves.
     */
    public Thumb pressedThumb = Thumb.NONE;
    public GestureDetector gestureDetector;
    public RangeChangeListener listener;


    public TT_RangeSeekBar(Context context) {
        super(context);
        initFromAttributes(null);
    }

    public TT_RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public TT_RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs);
    }

    public final void initFromAttributes(AttributeSet attrs) {
        gestureDetector = new GestureDetector(getContext(), new SeekBarGestureListener());

        // Indices are positions in StyleIds.attributeIds; each getter's second argument is the
        // default used when the attribute is absent.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleIds.attributeIds);

        textSize = ta.getDimension(8, 10);
        textColor = ta.getColor(6, Color.BLACK);
        textSpacing = ta.getDimension(7, 10);

        thumbHeight = ta.getDimension(10, 50);
        thumbWidth = ta.getDimension(12, 50);
        thumbColor = ta.getColor(9, Color.WHITE);
        thumbRadius = ta.getFloat(11, 10);

        trackStrokeWidth = ta.getDimension(4, 10);
        trackColor = ta.getColor(3, Color.GRAY);
        progressColor = ta.getColor(5, Color.YELLOW);

        maxValue = ta.getFloat(0, 10);
        minValue = ta.getFloat(1, 0);

        minRangeValue = ta.getFloat(2, 1);

        // Must come after every read from the TypedArray.
        ta.recycle();

        textBounds = new Rect();

        // init trackPaint
        trackPaint = new Paint();
        trackPaint.setStrokeWidth((int) trackStrokeWidth);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeJoin(Paint.Join.ROUND);
        trackPaint.setColor(trackColor);

        // init progressPaint
        progressPaint = new Paint();
        progressPaint.setStrokeWidth((int) trackStrokeWidth);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
        progressPaint.setColor(progressColor);

        // init textPaint
        labelPaint = new Paint();
        labelPaint.setTextSize(textSize);
        labelPaint.setColor(textColor);

        // init thumbPaint
        thumbPaint = new Paint();
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(thumbColor);

        // initPathways
        selectedRangePath = new Path();
        leftThumbPath = new Path();
        rightThumbPath = new Path();
        trackPath = new Path();

        // set thumb top
        thumbTop = (textSize + textSpacing) + getPaddingTop();

        // set track top & bottom
        trackTop = (thumbTop + (thumbHeight / 2f)) - (trackStrokeWidth / 2f);
        trackBottom = (thumbTop + (thumbHeight / 2f)) + (trackStrokeWidth / 2f);

        // With text size 10, spacing 10 and no padding, thumbTop is 20 and the label baseline is
        // 10; a 50px thumb and a 10px stroke put the track between 40 and 50.
        labelY = thumbTop - textSpacing;

        // init leftThumbRect & rightThumbRect
        leftThumbRect = new RectF();
        rightThumbRect = new RectF();

        // set progress left & right values
        leftValue = minValue;
        rightValue = maxValue;

        // Thumb x positions are still 0 here, so labels and paths are provisional until onLayout
        // recomputes them.
        formatLabels();
        updateLabelPositions();
        updateThumbPaths();
    }

    public final void formatLabels() {
        // Format float values to strings (e.g., "1.5")
        leftLabel = String.format(Locale.US, "%.1f", leftValue);
        // Locale.US keeps '.' as the decimal separator so Float.valueOf can parse the string back;
        // e.g. 3.46 becomes "3.5" and then the value 3.5.
        leftValue = Float.valueOf(leftLabel);
        rightLabel = String.format(Locale.US, "%.1f", rightValue);
        rightValue = Float.valueOf(rightLabel);
    }

    public final void updateLabelPositions() {
        // Measure text to center labels above thumbs
        labelPaint.getTextBounds(leftLabel, 0, leftLabel.length(), textBounds);
        // Subtracting half the measured text width centres the label on its thumb; textBounds is
        // shared, so each width is read right after its own measurement.
        leftLabelX = leftThumbX - (textBounds.width() / 2f);

        labelPaint.getTextBounds(rightLabel, 0, rightLabel.length(), textBounds);
        rightLabelX = rightThumbX - (textBounds.width() / 2f);
    }

    public final void updateThumbPaths() {
        // Create rounded rect thumbs with calculated positions
        leftThumbPath.reset();
        // Each thumb rect is thumbWidth wide, centred on the thumb x, and reaches from thumbTop
        // down by thumbHeight, with corner radius thumbRadius.
        leftThumbRect = new RectF(leftThumbX - (thumbWidth / 2), thumbTop, leftThumbX + (thumbWidth / 2), thumbHeight + thumbTop);
        leftThumbPath.addRoundRect(leftThumbRect, thumbRadius, thumbRadius, Path.Direction.CCW);

        rightThumbPath.reset();
        rightThumbRect = new RectF(rightThumbX - (thumbWidth / 2), thumbTop, rightThumbX + (thumbWidth / 2), thumbHeight + thumbTop);
        rightThumbPath.addRoundRect(rightThumbRect, thumbRadius, thumbRadius, Path.Direction.CCW);

        // Progress bar between handles
        selectedRangePath.reset();
        // The highlighted range runs between the two thumb centres, not their outer edges.
        selectedRangePath.addRoundRect(new RectF(leftThumbX, trackTop, rightThumbX, trackBottom), 10, 10, Path.Direction.CCW);
    }

    /**
     * The result runs from minValue to maxValue; e.g. with
     * track 50..350 and range 0..10, x = 200 gives 5.0.
     */
    public final void updateProgressValues() {
        // Convert pixel positions back to actual values
        leftValue = ((leftThumbX - trackStart) / (trackEnd - trackStart)) * (maxValue - minValue) + minValue;
        rightValue = ((rightThumbX - trackStart) / (trackEnd - trackStart)) * (maxValue - minValue) + minValue;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Height is thumbTop plus thumbHeight plus bottom padding, e.g. 10 + 50 + 10 = 70 with no
        // padding.
        setMeasuredDimension(widthMeasureSpec, (int) (textSize + thumbHeight + textSpacing + getPaddingTop() + getPaddingBottom()));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // set trackStart & trackEnd
        trackStart = thumbWidth / 2 + getPaddingLeft();
        // Insetting by half a thumb keeps a thumb at either end fully inside the view; e.g. width
        // 400, a 50px thumb and no padding give a track from 25 to 375.
        trackEnd = getWidth() - thumbWidth / 2 - getPaddingRight();

        // place left & right thumbs at the positions of their current values
        leftThumbX = trackStart + (trackEnd - trackStart) * (leftValue - minValue) / (maxValue - minValue);
        // Inverse of updateProgressValues; e.g. value 10 of 0..10 lands at 375 on that track and
        // value 0 at 25.
        rightThumbX = trackStart + (trackEnd - trackStart) * (rightValue - minValue) / (maxValue - minValue);

        trackPath.reset();
        trackPath.addRoundRect(new RectF(trackStart, trackTop, trackEnd, trackBottom), 10, 10, Path.Direction.CCW);

        // Minimum allowed distance between the left and right thumb
        minRangePixels = (trackEnd - trackStart) * minRangeValue / (maxValue - minValue);

        // Order matters: values are rounded first, label positions need the new thumb x, and paths
        // need both thumb x values.
        formatLabels();
        updateLabelPositions();
        updateThumbPaths();

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Track
        canvas.drawPath(trackPath, trackPaint);

        // Progress
        canvas.drawPath(selectedRangePath, progressPaint);

        // Thumb handles
        canvas.drawPath(leftThumbPath, thumbPaint);
        canvas.drawPath(rightThumbPath, thumbPaint);

        // Labels
        canvas.drawText(leftLabel, leftLabelX, labelY, labelPaint);
        canvas.drawText(rightLabel, rightLabelX, labelY, labelPaint);
    }

    /**
     * Widens the thumb rect on all sides; e.g. a thumb spanning x 0 to 50 accepts touches from -50
     * to 100.
     */
    public final boolean isTouchingThumb(MotionEvent event, RectF thumbRect) {
        // Expand touch area by 50px in each direction for easier interaction
        return event.getX() >= thumbRect.left - 50 && event.getX() <= thumbRect.right + 50 && event.getY() >= thumbRect.top - 50 && event.getY() <= thumbRect.bottom + 50;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // gesture detector handles left/right hand thumb drag
        gestureDetector.onTouchEvent(event);


        // Checked after the detector has seen the event, so the final scroll is applied before
        // applyRangeChange runs.
        if (event.getAction()==MotionEvent.ACTION_UP) {
            if (listener != null) {
               ((EditTextView.TimeRangeListener)listener).editTextView.templateView.applyRangeChange();
            }
        }

        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    //public method for grabbing left progress value
    public float getProcessLeft() {
        return leftValue;
    }

    //public method for grabbing right progress value
    public float getProcessRight() {
        return rightValue;
    }

    //public method for accepting a RangeChangeListener interface
    public void setOnSeekBarChangeListener(RangeChangeListener listener) {
        this.listener = listener;
    }

    //public method for adjusting the left handle with the initial progress value
    public void setProcessLeft(float progressLeft) {
        leftValue = progressLeft;
        formatLabels();
        // formatLabels has rounded both values; before the first layout trackStart and trackEnd
        // are 0, so the thumb lands at 0 until onLayout recomputes x from the stored value.
        leftThumbX = trackStart + ((trackEnd - trackStart) * (leftValue - minValue) / (maxValue - minValue));
        updateLabelPositions();
        updateThumbPaths();

        // Reported with a last argument of false, while drags pass true.
        if (listener != null) {
            ((EditTextView.TimeRangeListener) listener).onRangeChanged(this, leftValue, rightValue, false);
        }

        invalidate();
    }

    //public method for adjusting the right handle with the initial progress value
    public void setProcessRight(float progressRight) {
        rightValue = progressRight;
        formatLabels();
        rightThumbX = trackStart + ((trackEnd - trackStart) * (rightValue - minValue) / (maxValue - minValue));
        updateLabelPositions();
        updateThumbPaths();

        if (listener != null) {
            ((EditTextView.TimeRangeListener) listener).onRangeChanged(this, leftValue, rightValue, false);
        }

        invalidate();
    }

    /**
     * Declares no methods; every call site casts the listener to EditTextView.TimeRangeListener,
     * so a listener of any other type throws ClassCastException at its first notification.
     */
    public interface RangeChangeListener {



    }

    /**
     * Scratch state for onScroll; each branch points the target at this bar and stores the clamped
     * x.
     */
    public TT_RangeSeekBar rightDragTarget;
    public float rightDragPosition;
    public TT_RangeSeekBar leftDragTarget;
    public float leftDragPosition;


    public class SeekBarGestureListener implements GestureDetector.OnGestureListener {
        public SeekBarGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // The left thumb is tested first, so where the widened hit areas overlap, the left
            // thumb wins.
            if (isTouchingThumb(motionEvent, TT_RangeSeekBar.this.leftThumbRect)) {
                TT_RangeSeekBar.this.pressedThumb = Thumb.LEFT;
                TT_RangeSeekBar.this.dragStartX = TT_RangeSeekBar.this.leftThumbX;
            } else if (TT_RangeSeekBar.this.isTouchingThumb(motionEvent, TT_RangeSeekBar.this.rightThumbRect)) {
                TT_RangeSeekBar.this.pressedThumb = Thumb.RIGHT;
                TT_RangeSeekBar.this.dragStartX = TT_RangeSeekBar.this.rightThumbX;
            } else {
                // A down away from both thumbs leaves no thumb to move, yet the listener is still
                // told a touch started.
                TT_RangeSeekBar.this.pressedThumb = Thumb.NONE;
                TT_RangeSeekBar.this.dragStartX = 0.0f;
            }
            if (TT_RangeSeekBar.this.listener != null) {
                ((EditTextView.TimeRangeListener) TT_RangeSeekBar.this.listener).onRangeTouchStarted(TT_RangeSeekBar.this);
                return true;
            }
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
            try {
                // motionEvent is the gesture's down event, so deltaX is the total movement since
                // the down, not the step since the last scroll.
                float deltaX = motionEvent2.getX() - motionEvent.getX();
                if (TT_RangeSeekBar.this.pressedThumb == Thumb.LEFT) {
                    float newX = TT_RangeSeekBar.this.dragStartX + deltaX;
                    // Each branch writes leftDragPosition, which the assignment after the
                    // if/else then applies.
                    if (newX < TT_RangeSeekBar.this.trackStart) {
                        // Below the track start the thumb stops at trackStart; this check comes
                        // first, so it wins when both limits apply.
                        TT_RangeSeekBar.this.leftDragTarget = TT_RangeSeekBar.this;
                        TT_RangeSeekBar seekBar = TT_RangeSeekBar.this;
                        seekBar.leftDragPosition = seekBar.leftDragTarget.trackStart;
                    } else if (TT_RangeSeekBar.this.minRangePixels + newX >= TT_RangeSeekBar.this.rightThumbX) {
                        // Reached when newX comes within minRangePixels of the right thumb; e.g.
                        // right thumb 300, gap 30, newX 290 pins the left thumb at 270.
                        TT_RangeSeekBar.this.leftDragTarget = TT_RangeSeekBar.this;
                        TT_RangeSeekBar seekBar = TT_RangeSeekBar.this;
                        seekBar.leftDragPosition = seekBar.leftDragTarget.rightThumbX - TT_RangeSeekBar.this.minRangePixels;
                    } else {
                        TT_RangeSeekBar.this.leftDragTarget = TT_RangeSeekBar.this;
                        TT_RangeSeekBar.this.leftDragPosition = newX;
                    }
                    // Applies the position chosen by whichever branch ran.
                    TT_RangeSeekBar.this.leftDragTarget.leftThumbX = TT_RangeSeekBar.this.leftDragPosition;
                } else if (TT_RangeSeekBar.this.pressedThumb == Thumb.RIGHT) {
                    float newX = TT_RangeSeekBar.this.dragStartX + deltaX;
                    // Mirror of the left case: past trackEnd the thumb stops at trackEnd.
                    if (newX > TT_RangeSeekBar.this.trackEnd) {
                        TT_RangeSeekBar.this.rightDragTarget = TT_RangeSeekBar.this;
                        TT_RangeSeekBar seekBar = TT_RangeSeekBar.this;
                        seekBar.rightDragPosition = seekBar.rightDragTarget.trackEnd;
                    } else if (newX - TT_RangeSeekBar.this.minRangePixels <= TT_RangeSeekBar.this.leftThumbX) {
                        // e.g. left thumb 100, gap 30, newX 120 pins the right thumb at 130.
                        TT_RangeSeekBar.this.rightDragTarget = TT_RangeSeekBar.this;
                        TT_RangeSeekBar seekBar = TT_RangeSeekBar.this;
                        seekBar.rightDragPosition = seekBar.rightDragTarget.leftThumbX + TT_RangeSeekBar.this.minRangePixels;
                    } else {
                        TT_RangeSeekBar.this.rightDragTarget = TT_RangeSeekBar.this;
                        TT_RangeSeekBar.this.rightDragPosition = newX;
                    }
                    // Applies the position chosen by whichever branch ran.
                    TT_RangeSeekBar.this.rightDragTarget.rightThumbX = TT_RangeSeekBar.this.rightDragPosition;
                }
                // Runs even when no thumb is pressed, so values are recomputed from unchanged
                // positions and the listener still gets onRangeChanged with true.
                TT_RangeSeekBar.this.updateProgressValues();
                TT_RangeSeekBar.this.formatLabels();
                TT_RangeSeekBar.this.updateLabelPositions();
                TT_RangeSeekBar.this.updateThumbPaths();
                if (TT_RangeSeekBar.this.listener != null) {
                    RangeChangeListener rangeChangeListener = TT_RangeSeekBar.this.listener;
                    TT_RangeSeekBar seekBar = TT_RangeSeekBar.this;

                    ((EditTextView.TimeRangeListener) rangeChangeListener).onRangeChanged(seekBar, seekBar.leftValue, TT_RangeSeekBar.this.rightValue, true);
                }
                TT_RangeSeekBar.this.invalidate();
                return true;
            } catch (Exception exception) {
                // Any exception during the update is logged and the scroll is still reported as
                // handled.
                Log.e("rangeseekbarrr", "" + exception.getMessage());
                return true;
            }
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
            return false;
        }
    }

}
