/*
 * Turns touches, focus and D-pad keys on a waveform handle into MarkerListener calls, passing
 * itself so one listener can serve several handles. A touch down also requests focus, so
 * onFocusChanged reports the handle as selected before onMarkerDragged arrives, unless it already
 * had focus. velocity is the only state shared between calls: onKeyDown raises it and onKeyUp
 * resets it. While listener is null, touches fall back to plain ImageView handling and keys to the
 * default.
 */
package com.seltenex.vombo.TT_BMT_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.waveform.MarkerListener;

/**
 * A draggable selection handle laid over the waveform. Touches are reported with raw screen x,
 * because the handle itself moves while it is dragged. With D-pad keys the handle moves left or
 * right by a step that grows while the key is held.
 *
 * Without an image source the handle draws itself: a round knob on a vertical bar.
 */
public class TT_BMT_MarkerView extends ImageView {

    /**
     * Null until setListener; init clears it, and each handler checks it.
     */
    public MarkerListener listener;
    /**
     * Key repeats while a D-pad key is held; the step is sqrt(1 + velocity / 2).
     */
    public int velocity;
    public final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TT_BMT_MarkerView(Context context) {
        super(context);
        init();
    }

    public TT_BMT_MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TT_BMT_MarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        setFocusable(true);
        velocity = 0;
        listener = null;
        knobPaint.setColor(Color.rgb(0xFF, 0x98, 0x00));
        barPaint.setColor(Color.rgb(0xFF, 0x98, 0x00));
        // The bar width is given in dp, so the handle looks the same on every screen density.
        barPaint.setStrokeWidth(dp(2));
    }

    public float dp(int value) {
        // 1 dp is one pixel at 160 dpi; on a density-3 screen dp(32) gives 96 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an image the drawable decides the size; only the self-drawn handle uses the fixed
        // 32 dp square.
        if (getDrawable() != null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int size = (int) dp(32);
        // resolveSize lets an EXACTLY spec override the 32 dp and an AT_MOST spec shrink it.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Taking focus here sends onMarkerSelected through onFocusChanged before the drag
                // call.
                requestFocus();
                listener.onMarkerDragged(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onMarkerScaled(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onMarkerReleased(this);
                break;
        }
        // Every event is consumed, so the rest of the gesture up to UP or CANCEL keeps coming
        // here.
        return true;
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus && listener != null) {
            // Only gaining focus is reported; losing it is not.
            listener.onMarkerSelected(this);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            // The activity hides an off-screen handle with setAlpha(0), which sets the image alpha.
            knobPaint.setAlpha(getImageAlpha());
            barPaint.setAlpha(getImageAlpha());
            float cx = getWidth() / 2f;
            // Radius is a third of the smaller side: about 10.7 dp at the default 32 dp, with the
            // 2 dp bar running through the knob's centre from top to bottom.
            float radius = Math.min(getWidth(), getHeight()) / 3f;
            canvas.drawLine(cx, 0, cx, getHeight(), barPaint);
            canvas.drawCircle(cx, getHeight() / 2f, radius, knobPaint);
        }
        if (listener != null) {
            // Called on every draw of the handle, with or without an image.
            listener.onSelectionCleared();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Counted for every key press, not only the D-pad ones.
        velocity++;
        // velocity / 2 is integer division: the first press gives sqrt(1) = 1, the sixth sqrt(1 +
        // 3) = 2 and the sixteenth sqrt(1 + 8) = 3, so a held key speeds up slowly.
        int step = (int) Math.sqrt(1 + velocity / 2);
        if (listener != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                listener.onMarkerMovedBack(this, step);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                listener.onMarkerAligned(this, step);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                listener.onMarkerPressed(this);
                return true;
            }
        }
        // Other keys, or any key with no listener, get the default handling, though velocity was
        // still raised.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release resets the speed-up and ends the edit, even for keys onKeyDown passed
        // on.
        velocity = 0;
        if (listener != null) {
            listener.onEditEnd();
        }
        return super.onKeyUp(keyCode, event);
    }
}
