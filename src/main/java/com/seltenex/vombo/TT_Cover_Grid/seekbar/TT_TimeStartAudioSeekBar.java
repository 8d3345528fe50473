/*
 * Draws a horizontal track holding a fixed-width window between two handles, with a highlighted
 * bar joining the handle centres, start and end labels under the track and a time label above the
 * left handle. The left handle's x position maps linearly from the track's pixel range onto the
 * audio duration; each geometry update writes that start time into the attached EditMusicView.
 * setup supplies the duration, updateDurationAnimation supplies the window length, and onLayout
 * supplies the track bounds; the window width is recomputed only once all three are known.
 * Dragging moves the window, and releasing the finger pushes the chosen start into the activity's
 * static templateView.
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
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.ui.attrs.StyleIds;
import com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity.TT_CreateVideoStoryActivityTT;
import com.seltenex.vombo.TT_Cover_Grid.vistories.view.EditMusicView;

public class TT_TimeStartAudioSeekBar extends View {
    public int textColor;
    public float textSize;
    public int trackColor;
    public float cornerRadius;
    public int handleColor;
    public float handleWidth;
    public float handleHeight;
    public float verticalPadding;
    public float trackStrokeWidth;
    public int markerColor;

    public Paint handlePaint;
    public Rect textBounds;
    public Path trackPath;
    public Paint trackPaint;
    public Paint textPaint;
    public Path leftHandlePath;
    public Path rightHandlePath;
    public Paint markerPaint;
    public Path markerPath;
    public RectF leftHandleRect;
    public RectF rightHandleRect;
    public int textBaselineY;
    public int currentLabelX;
    public int currentLabelY;
    public int rightLabelX;
    public int leftLabelX;
    public int viewHeight;
    public int trackBottom;
    public int trackTop;
    public boolean dragging;
    public RectF touchBounds;
    public float dragOffset;
    public float touchStartX;
    public int minX;
    public int maxX;
    /**
     * Pixel distance between the two handle centres, and so the window width on the track; it
     * stays 100 until updateDurationAnimation can scale it.
     */
    public float handleSpan = 100.0f;
    /**
     * X of the left handle's centre in view pixels, kept within minX..maxX by the drag code; it is
     * the window start that updateGeometry turns into a time.
     */
    public float handleX = 0.0f;
    /**
     * animatedDuration is the window length in the same units, also in milliseconds as formatTime
     * reads it.
     */
    public long duration; // Duration in milliseconds
    public String rightLabelText;
    public String leftLabelText;
    public String currentLabelText;

    public SeekBarChangeListener listener;
    public int animatedDuration;


    /**
     * Every constructor reads attributes; this one passes a null set, so every value falls back to
     * the defaults in readAttributes.
     */
    public TT_TimeStartAudioSeekBar(Context context) {
        super(context);
        new GestureDetector(getContext(), new TouchGestureListener());
        readAttributes(null);
    }

    public TT_TimeStartAudioSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new GestureDetector(getContext(), new TouchGestureListener());
        readAttributes(attributeSet);
    }

    public TT_TimeStartAudioSeekBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        new GestureDetector(getContext(), new TouchGestureListener());
        readAttributes(attributeSet);
    }

    public final void readAttributes(AttributeSet attributeSet) {
        // The integer indices below point into StyleIds.subsetAttributeIds, so they must stay in
        // step with that array's order.
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, StyleIds.subsetAttributeIds);
        textSize = obtainStyledAttributes.getDimension(5, 10.0f);
        textColor = obtainStyledAttributes.getColor(3, Color.BLACK);
        verticalPadding = obtainStyledAttributes.getDimension(4, 10.0f);
        trackStrokeWidth = obtainStyledAttributes.getDimension(1, 10.0f);
        trackColor = obtainStyledAttributes.getColor(0, Color.BLACK);
        markerColor = obtainStyledAttributes.getColor(2, Color.YELLOW);
        handleHeight = obtainStyledAttributes.getDimension(7, 50.0f);
        handleWidth = obtainStyledAttributes.getDimension(9, 50.0f);
        handleColor = obtainStyledAttributes.getColor(6, -1);
        // Read with getFloat, so unlike the sizes above it is a raw value that is not scaled for
        // screen density.
        cornerRadius = obtainStyledAttributes.getFloat(8, 10.0f);
        obtainStyledAttributes.recycle();

        trackPath = new Path();
        trackPaint = new Paint();
        // The track is filled as a rounded rectangle whose height comes from trackStrokeWidth in
        // onLayout, so this stroke width does not change the drawn track.
        trackPaint.setStrokeWidth((float) ((int) trackStrokeWidth));
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeJoin(Paint.Join.ROUND);
        trackPaint.setColor(trackColor);

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "fonttext/trebuc.ttf"));

        handlePaint = new Paint();
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(handleColor);

        leftHandlePath = new Path();
        rightHandlePath = new Path();

        markerPaint = new Paint();
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setColor(markerColor);

        markerPath = new Path();

        textBounds = new Rect();

        // Labels start as "00:00" so onLayout and updateGeometry have text to measure before setup
        // supplies real values.
        leftLabelText = "00:00";
        rightLabelText = "00:00";
        currentLabelText = "00:00";

        touchBounds = new RectF();
    }

    /**
     * formatTime : format thời gian
     * VD: 27000 mili giây -> 00:27
     * Times of one hour or more are shown with the hours in front.
     */

    public final String formatTime(long milis) {
        // Splits the time into whole hours and minutes, and keeps the rest as milliseconds under
        // one minute in second.
        try {
            long hour = milis / (1000 * 60 * 60);
            long minute;
            long second;
            if (hour > 0) {
                minute = (milis - (hour * 1000 * 60 * 60)) / (1000 * 60);
                second = milis - (hour * 1000 * 60 * 60) - minute * 1000 * 60;
            } else {
                minute = milis / (1000 * 60);
                second = milis - minute * 1000 * 60;
            }
            // second is still in milliseconds, so its digit count selects the seconds text: 27000
            // has five digits and gives "27", 5000 gives "0" plus "5" = "05", and anything under
            // 1000 gives "00".
            String textSecond = String.valueOf(second);
            String secondDisplay = "";
            if (textSecond.length() < 4) {
                secondDisplay = "00";
            } else if (textSecond.length() < 5) {
                secondDisplay = "0" + textSecond.substring(0, 1);
            } else {
                secondDisplay = textSecond.substring(0, 2);
            }

            StringBuilder displayText = new StringBuilder();
            // 3723000 ms gives hour 1, minute 2 and a remainder of 3000, so the result is
            // "1:02:03"; the hour is not zero-padded.
            if (hour > 0) {
                // Hours, when present, lead the text
                displayText.append(hour + ":");
            }
            String textMinute = String.valueOf(minute);
            if (textMinute.length() < 2) {
                textMinute = "0" + textMinute;
            }
            displayText.append(textMinute + ":" + secondDisplay);
            return displayText.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stores the window length even when the rescale below is skipped, so onLayout and setup can
     * apply it later.
     */
    public void updateDurationAnimation(int duration) {
        animatedDuration = duration;
        if (maxX > minX && duration > 0 && this.duration > 0) {
            // Window width is the animated length as a share of the full duration, scaled to track
            // pixels; for duration 60000, animatedDuration 15000 and a 400 px track this gives 100
            // px. Skipped while the track has no width or either length is unknown, so the
            // default span of 100 is kept.
            handleSpan = (duration * 1f / this.duration) * (maxX - minX);
            updateGeometry();
            invalidate();
        }
        Log.d("datdb", "updateDurationAnimation: " + duration+ " " + handleSpan);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // minX and maxX are the track ends in view pixels, inset by the horizontal padding; the
        // old values are kept to rescale the window position.
        viewHeight = getHeight();
        int oldMinX = minX;
        int oldMaxX = maxX;
        minX = getPaddingLeft();
        maxX = getWidth() - getPaddingRight();
        // The current-time label's baseline sits verticalPadding above the top of the handles; the
        // end labels sit on the bottom padding edge.
        currentLabelY = (int) ((viewHeight / 2) - (handleHeight / 2.0f) - verticalPadding);
        textBaselineY = viewHeight - getPaddingBottom();

        // The first layout places the window at the start of the track; later layouts keep its
        // position as a share of the track width.
        handleX = oldMaxX > oldMinX ? minX + (handleX - oldMinX) * (maxX - minX) / (oldMaxX - oldMinX) : minX;

        textPaint.getTextBounds(leftLabelText, 0, leftLabelText.length(), textBounds);
        // Both end labels are centred on their track ends, so half of each label can extend past
        // the padding.
        leftLabelX = minX - (textBounds.width()/2);

        textPaint.getTextBounds(rightLabelText, 0, rightLabelText.length(), textBounds);
        rightLabelX = maxX - (textBounds.width() / 2);
        float f = trackStrokeWidth;
        // The track is a band trackStrokeWidth tall, centred vertically; its corner radius is
        // fixed at 10 rather than cornerRadius.
        trackTop = ((int) ((viewHeight / 2) - (f / 2.0f)));
        trackBottom = ((int) (trackTop + f));
        trackPath.reset();
        trackPath.addRoundRect(new RectF((float) minX, (float) trackTop, (float) maxX, (float) trackBottom), 10.0f, 10.0f, Path.Direction.CCW);

        // Recomputes the window width for the new track width before updateGeometry uses it.
        updateDurationAnimation(animatedDuration);

        updateGeometry();
        invalidate();
    }


    public final void updateGeometry() {
        leftHandlePath.reset();
        // The left handle is a handleWidth by handleHeight box centred on handleX and on the
        // view's vertical middle; the right handle is the same box moved right by handleSpan.
        leftHandleRect = new RectF(handleX - (handleWidth / 2.0f), (viewHeight / 2) - (handleHeight / 2.0f), handleX + (handleWidth / 2.0f), (viewHeight / 2) + (handleHeight / 2.0f));
        leftHandlePath.addRoundRect(leftHandleRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        rightHandlePath.reset();
        rightHandleRect = new RectF();
        rightHandleRect.left = leftHandleRect.left + handleSpan;
        rightHandleRect.top = leftHandleRect.top;
        rightHandleRect.right = leftHandleRect.right + handleSpan;
        rightHandleRect.bottom = leftHandleRect.bottom;
        rightHandlePath.addRoundRect(rightHandleRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        markerPath.reset();
        // The highlighted bar runs from the left handle's centre to the right handle's centre at
        // track height, with square corners.
        RectF rectF = new RectF();
        rectF.left = leftHandleRect.centerX();
        rectF.right = rightHandleRect.centerX();
        rectF.top = (float) trackTop;
        rectF.bottom = (float) trackBottom;
        markerPath.addRoundRect(rectF, 0.0f, 0.0f, Path.Direction.CCW);

        // With minX 0, maxX 400, handleX 100 and duration 60000 this gives 15000, shown as
        // "00:15"; before layout both sides of the division are 0, the float result is NaN and the
        // cast yields 0.
        long currentTimeMil = (long) (((this.handleX - minX) / (maxX - minX)) * duration);
        // Get current time text


        this.currentLabelText = formatTime(currentTimeMil);
        long endValueMil = (long) ((((this.handleX + this.handleSpan) - minX) / (maxX - minX)) * duration);
        formatTime(endValueMil);

        textPaint.getTextBounds(this.currentLabelText, 0, this.currentLabelText.length(), this.textBounds);
        // Moves the label left by its full width, so its right edge lines up with the left
        // handle's centre.
        this.currentLabelX = (int) (handleX - (this.textBounds.width() * 1.00f));

        int centerXRt = (int)rightHandleRect.centerX();
        // The touch area covers both handles and the space between them; isTouchInside widens it
        // further when testing.
        touchBounds.left = leftHandleRect.left;
        touchBounds.top = leftHandleRect.top;
        touchBounds.bottom = leftHandleRect.bottom;
        touchBounds.right = rightHandleRect.right;
        if (listener != null) {
            // Assumes the listener is EditMusicView's implementation; any other
            // SeekBarChangeListener throws ClassCastException here. Every geometry update moves
            // both timeStart and defaultTimeStart to the new start.
            EditMusicView editMusicView = ((EditMusicView.SeekBarListenerImpl) listener).editMusicView;
            editMusicView.timeStart = editMusicView.defaultTimeStart = (int) currentTimeMil;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With the defaults the height is 50 + 2 × 10 + 2 × 10 = 90 px plus vertical padding,
        // leaving room for a label row above and below the handles.
        int height = (int) ((handleHeight + (textSize * 2.0f)) + (verticalPadding * 2.0f) + ((float) getPaddingTop()) + ((float) getPaddingBottom()));
        setMeasuredDimension(widthMeasureSpec, height);
    }

    /**
     * onTouchEvent : Xử lí sự kiện chạm trên màn hình điện thoại
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        int action = event.getAction();
        // Any action other than down or move, including cancel, falls through here and returns
        // true.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_MOVE) {
                if (action == MotionEvent.ACTION_UP && listener != null) {
                    // Each release with a listener present, whether or not a drag took place,
                    // copies EditMusicView's start time into the activity's shared templateView
                    // and applies it.
                    EditMusicView.MusicEventListener musicEventListener = ((EditMusicView.SeekBarListenerImpl) listener).editMusicView.musicEventListener;
                    if (musicEventListener != null) {
                        TT_CreateVideoStoryActivityTT activity = ((TT_CreateVideoStoryActivityTT.MusicEventListenerImpl) musicEventListener).activity;
                        TT_CreateVideoStoryActivityTT.templateView.setTimeStart(activity.musicEditView.getTimeStart());
                        TT_CreateVideoStoryActivityTT.templateView.applyTimeStart();
                    }
                }
            } else if (!dragging) {
                return false;
            } else {
                // The new centre is the handle position when the drag began plus the finger's
                // travel since then.
                float newHandleCenter = (touchX - touchStartX) + dragOffset;

                // A move that would push the right handle's centre past maxX is dropped whole, so
                // the window stays where it was; with maxX 400 and span 100, a target of 350 is
                // ignored.
                if (newHandleCenter + handleSpan <= maxX) {
                    if (newHandleCenter < minX) {
                        newHandleCenter = minX;
                    } else if (newHandleCenter >= maxX) {
                        newHandleCenter = maxX;
                    }

                    handleX = newHandleCenter;
                    updateGeometry();
                    invalidate();
                }
            }

        } else {
            // A down on or near the window starts a drag and records the finger x and handle x as
            // the base for later moves.
            if (isTouchInside(event, touchBounds)) {
                dragging = true;
                touchStartX = touchX;
                dragOffset = handleX;
                if (listener != null) {
                    EditMusicView.MusicEventListener musicEventListener = ((EditMusicView.SeekBarListenerImpl) listener).editMusicView.musicEventListener;
                    if (musicEventListener != null) {
                        ((TT_CreateVideoStoryActivityTT.MusicEventListenerImpl) musicEventListener).onSeekStart();

                    }
                }
            } else {
                dragging = false;
            }
        }
        return true;
    }


    public final boolean isTouchInside(MotionEvent motionEvent, RectF rectF) {
        // Each edge is widened by 50 px, so with touchBounds 100..220 a touch at x 60 still counts
        // as inside.
        return motionEvent.getX() >= rectF.left - 50.0f && motionEvent.getX() <= rectF.right + 50.0f && motionEvent.getY() >= rectF.top - 50.0f && motionEvent.getY() <= rectF.bottom + 50.0f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw order sets layering: the highlighted bar covers the track, the handles cover the
        // bar's ends, and text is drawn last.
        canvas.drawPath(trackPath, trackPaint);
        canvas.drawPath(markerPath, markerPaint);
        canvas.drawPath(leftHandlePath, handlePaint);
        canvas.drawPath(rightHandlePath, handlePaint);
        canvas.drawText(leftLabelText, (float) leftLabelX, (float) textBaselineY, textPaint);
        canvas.drawText(rightLabelText, (float) rightLabelX, (float) textBaselineY, textPaint);
        canvas.drawText(this.currentLabelText, (float) currentLabelX, (float) currentLabelY, textPaint);
    }

    public void setOnSeekBarChangeListener(SeekBarChangeListener seekBarChangeListener) {
        listener = seekBarChangeListener;
    }

    /**
     * Handles gestures from a GestureDetector: down starts a drag only on the left handle's box
     * with its 50 px margin, and scrolls move that handle.
     */
    public class TouchGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            if (isTouchInside(motionEvent, leftHandleRect)) {
                dragging = true;
                dragOffset = handleX;
                if (listener != null) {
                    EditMusicView.MusicEventListener musicEventListener = ((EditMusicView.SeekBarListenerImpl) listener).editMusicView.musicEventListener;
                    if (musicEventListener != null) {
                        ((TT_CreateVideoStoryActivityTT.MusicEventListenerImpl) musicEventListener).onSeekStart();
                    }
                }
            } else {
                dragging = false;
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
            if (!dragging) {
                return false;
            }
            // The offset is measured from the original down event, not the previous scroll, so it
            // adds to handleX as recorded at drag start.
            float newHandleX = dragOffset + (motionEvent2.getX() - motionEvent.getX());
            // This clamps only the left handle to the track; unlike onTouchEvent, it does not
            // check that the right handle stays within maxX.
            if (newHandleX < minX) {
                handleX = minX;
            } else if (newHandleX >= maxX) {
                handleX = maxX;
            } else {
                handleX = newHandleX;
            }
            updateGeometry();
            invalidate();
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }
    }

    /**
     * Carries no methods; the view reaches its target by casting the listener to
     * EditMusicView.SeekBarListenerImpl, so only that implementation works here.
     */
    public interface SeekBarChangeListener {

    }


    public void setup(long duration, String rightLabelText) {
        Log.d("datdb", "setup: "+duration);
        this.duration = duration;
        this.rightLabelText = rightLabelText;
        // A new duration always moves the window back to the start of the track.
        handleX = minX;

        // Rescales the window for the new duration; before layout the track has no width so this
        // is skipped and onLayout repeats it.
        updateDurationAnimation(animatedDuration);

        updateGeometry();
        textPaint.getTextBounds(rightLabelText, 0, rightLabelText.length(), textBounds);
        // Re-centres the right label on the track end, since its text width may differ from the
        // one onLayout measured.
        rightLabelX = maxX - textBounds.width() / 2;
        invalidate();


    }
}
