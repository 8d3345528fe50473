/*
 * Keeps a start and an end inside 0..maxValue and draws them as a coloured span over a track, with
 * a round thumb at each end. Values map linearly to x across the track, which is inset by one
 * thumb radius on each side, and xToValue is the inverse that touch handling uses. A down near a
 * thumb selects it, and each move drags it through moveSelectedThumb into setLeftProgress or
 * setRightProgress, which clamp, keep the minimum gap and notify. A separate playback line is
 * shown and hidden by the setPlaybackPosition and clearPlaybackPosition families.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-thumb bar that chooses a slice of a video in milliseconds. The left thumb (1) marks the
 * start and the right thumb (2) the end; a thin line shows where playback is while the slice plays.
 * Every change of either end, by a drag or by a setter, is reported to the change listener.
 */
public class TT_VM_EditorVideoSliceSeekBar extends View {

    public static final int SELECT_THUMB_NONE = 0;
    public static final int SELECT_THUMB_LEFT = 1;
    public static final int SELECT_THUMB_RIGHT = 2;

    /**
     * Told the new start and end, in milliseconds, whenever one of them changes.
     */
    public interface SeekBarChangeListener {
        void onRangeChanged(int leftProgress, int rightProgress);
    }

    /**
     * Adds nothing, so one of these can be passed anywhere a SeekBarChangeListener is taken.
     */
    public interface RangeChangeListener extends SeekBarChangeListener {
    }

    /**
     * Upper bound for both ends and for the playback line as it is drawn.
     */
    public int maxValue = 100;
    public int leftProgress = 0;
    public int rightProgress = 100;
    /**
     * Smallest gap the setters and drags try to keep between the ends; never negative.
     */
    public int progressMinDiff = 0;
    public int selectedThumb = SELECT_THUMB_NONE;
    /**
     * While true, onTouchEvent turns down every touch.
     */
    public boolean sliceBlocked = false;
    public boolean playbackVisible = false;
    /**
     * In ms; shown only while playbackVisible is true and clamped to the track when drawn.
     */
    public int playbackPosition = 0;
    public SeekBarChangeListener listener;

    public int trackColor = 0xFFBDBDBD;
    public int sliceColor = 0xFF1565C0;
    public int thumbColor = 0xFFFFFFFF;
    public int playbackColor = 0xFFFF4081;

    /**
     * One Paint and one RectF serve every shape, so style and colour are set again before each
     * one.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    /**
     * Turns dp sizes into pixels.
     */
    public final float density;

    public TT_VM_EditorVideoSliceSeekBar(Context context) {
        this(context, null);
    }

    public TT_VM_EditorVideoSliceSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TT_VM_EditorVideoSliceSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        // Shrinking the maximum pulls the ends inside it without calling the listener: going from
        // 100 to 50 with ends 70 and 80 leaves both at 50.
        this.maxValue = Math.max(0, maxValue);
        rightProgress = Math.min(rightProgress, this.maxValue);
        leftProgress = Math.min(leftProgress, rightProgress);
        invalidate();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setProgressMinDiff(int progressMinDiff) {
        // The ends already set are not moved.
        this.progressMinDiff = Math.max(0, progressMinDiff);
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    /**
     * Puts the start at the given position (kept inside 0 and the maximum); an end that would
     * come before it moves along.
     */
    public void setLeftProgress(int progress) {
        leftProgress = Math.max(0, Math.min(progress, maxValue));
        // For example, with max 1000, a gap of 200 and the end at 500, setLeftProgress(400) pushes
        // the end to 600. setLeftProgress(900) gives min(1000, 1100) = 1000, so near the maximum
        // the gap can come out smaller than progressMinDiff.
        if (rightProgress < leftProgress + progressMinDiff) {
            rightProgress = Math.min(maxValue, leftProgress + progressMinDiff);
        }
        notifyRangeChanged();
        invalidate();
    }

    /**
     * Puts the end at the given position (kept inside 0 and the maximum); a start that would come
     * after it moves along.
     */
    public void setRightProgress(int progress) {
        rightProgress = Math.max(0, Math.min(progress, maxValue));
        // For example, with a gap of 200 and the start at 300, setRightProgress(400) pulls the
        // start to 200. Near 0 the start stops at 0, so the gap can come out smaller.
        if (leftProgress > rightProgress - progressMinDiff) {
            leftProgress = Math.max(0, rightProgress - progressMinDiff);
        }
        notifyRangeChanged();
        invalidate();
    }

    /**
     * The thumb being dragged: 1 for the start, 2 for the end, 0 when none is.
     */
    public int getSelectedThumb() {
        return selectedThumb;
    }

    /**
     * While blocked the thumbs cannot be dragged, so the slice stays put during playback.
     */
    public void setSliceBlocked(boolean blocked) {
        sliceBlocked = blocked;
        if (blocked) {
            // Also ends any drag in progress.
            selectedThumb = SELECT_THUMB_NONE;
        }
    }

    // ---- playback line ----

    /**
     * Shows the playback line at the given position in milliseconds.
     */
    public void setPlaybackPosition(int position) {
        playbackPosition = position;
        playbackVisible = true;
        invalidate();
    }

    /**
     * b and the three methods after it only forward to setPlaybackPosition.
     */
    public void b(int position) {
        setPlaybackPosition(position);
    }

    public void updatePlaybackProgress(int position) {
        setPlaybackPosition(position);
    }

    public void setPlaybackProgress(int position) {
        setPlaybackPosition(position);
    }

    public void updatePlayProgress(int position) {
        setPlaybackPosition(position);
    }

    /**
     * Hides the playback line.
     */
    public void clearPlaybackPosition() {
        playbackVisible = false;
        invalidate();
    }

    /**
     * c and the four methods after it only forward to clearPlaybackPosition.
     */
    public void c() {
        clearPlaybackPosition();
    }

    public void clearPlaybackProgress() {
        clearPlaybackPosition();
    }

    public void removePlaybackIndicator() {
        clearPlaybackPosition();
    }

    public void stopPlaybackProgress() {
        clearPlaybackPosition();
    }

    public void stopPlayProgress() {
        clearPlaybackPosition();
    }

    // ---- drawing and touch ----

    public void notifyRangeChanged() {
        // Called by every setLeftProgress and setRightProgress, so during a drag it fires on each
        // move event even when the value stays the same.
        if (listener != null) {
            listener.onRangeChanged(leftProgress, rightProgress);
        }
    }

    public float thumbRadius() {
        // 10 dp in pixels.
        return 10f * density;
    }

    public float trackLeft() {
        // Inset by one radius so that a thumb at 0 is drawn whole inside the padding.
        return getPaddingLeft() + thumbRadius();
    }

    public float trackWidth() {
        // At least 1 so that xToValue never divides by zero before the view has a width.
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius());
    }

    public float valueToX(int value) {
        // For example, with maxValue 1000, trackLeft 30 and trackWidth 600, a value of 250 gives
        // 30 + 150 = 180. With maxValue 0 every value sits at trackLeft.
        return trackLeft() + (maxValue > 0 ? (float) value / maxValue * trackWidth() : 0f);
    }

    public int xToValue(float x) {
        // The inverse of valueToX: in that example x 180 gives 250, and any x past the track's
        // right end gives 1000.
        float fraction = (x - trackLeft()) / trackWidth();
        fraction = Math.max(0f, Math.min(1f, fraction));
        return Math.round(fraction * maxValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Four radii (40 dp) plus the padding, so the thumbs fit; the width comes from the parent.
        int height = (int) (4 * thumbRadius()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = thumbRadius() / 2f;
        float left = valueToX(leftProgress);
        float right = valueToX(rightProgress);

        // Reset to FILL because the thumb outlines at the end of the last draw left the paint as
        // STROKE.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(trackColor);
        // The bar is one radius thick, centred vertically.
        rect.set(trackLeft(), centerY - half, trackLeft() + trackWidth(), centerY + half);
        canvas.drawRect(rect, paint);

        paint.setColor(sliceColor);
        rect.set(left, centerY - half, right, centerY + half);
        canvas.drawRect(rect, paint);

        if (playbackVisible) {
            // Out-of-range positions pin to the ends. The line is drawn before the thumbs, so a
            // thumb covers it when the two meet.
            float x = valueToX(Math.max(0, Math.min(maxValue, playbackPosition)));
            paint.setColor(playbackColor);
            paint.setStrokeWidth(2f * density);
            canvas.drawLine(x, centerY - 2 * half, x, centerY + 2 * half, paint);
        }

        // Each thumb is filled and then outlined in the slice colour.
        paint.setColor(thumbColor);
        canvas.drawCircle(left, centerY, thumbRadius(), paint);
        canvas.drawCircle(right, centerY, thumbRadius(), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f * density);
        paint.setColor(sliceColor);
        canvas.drawCircle(left, centerY, thumbRadius(), paint);
        canvas.drawCircle(right, centerY, thumbRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || sliceBlocked) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - valueToX(leftProgress));
                float toRight = Math.abs(x - valueToX(rightProgress));
                // A down more than three radii (30 dp) from both thumbs returns false, so this
                // view gets none of the gesture's later events.
                if (Math.min(toLeft, toRight) > 3 * thumbRadius()) {
                    selectedThumb = SELECT_THUMB_NONE;
                    return false;
                }
                // When both thumbs sit together, a touch right of them takes the end thumb.
                if (toLeft < toRight || (toLeft == toRight && x < valueToX(leftProgress))) {
                    selectedThumb = SELECT_THUMB_LEFT;
                } else {
                    selectedThumb = SELECT_THUMB_RIGHT;
                }
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the drag away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The chosen thumb jumps to the touch point right on the down.
                moveSelectedThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveSelectedThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last position is applied before the drag ends.
                moveSelectedThumb(x);
                selectedThumb = SELECT_THUMB_NONE;
                invalidate();
                return true;
            default:
                // Other actions, such as extra pointers, are taken without effect.
                return true;
        }
    }

    /**
     * A dragged thumb stops at the other one (less the minimum gap) instead of pushing it.
     */
    public void moveSelectedThumb(float x) {
        // For example, with the end at 600 and a gap of 200, dragging the start to 500 puts it at
        // 400. With no thumb selected nothing moves.
        int value = xToValue(x);
        if (selectedThumb == SELECT_THUMB_LEFT) {
            setLeftProgress(Math.min(value, rightProgress - progressMinDiff));
        } else if (selectedThumb == SELECT_THUMB_RIGHT) {
            setRightProgress(Math.max(value, leftProgress + progressMinDiff));
        }
    }
}
