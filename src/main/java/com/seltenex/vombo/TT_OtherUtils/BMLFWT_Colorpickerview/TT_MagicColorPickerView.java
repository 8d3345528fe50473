/*
 * Paints a hue wheel under a white radial fade in a square view. It keeps the picked colour in
 * selectedColor and the selector's place in selector; only pick and setPreferenceName change them.
 * Touches go through onTouchEvent into pick, which scales the point to the unit circle and turns
 * its angle and distance into an HSV colour at full brightness. pick then redraws and tells the
 * listener, and an optional FlagView follows the finger. With a preference name, setPreferenceName
 * restores a colour and its place and saveColor stores them, so saveColor must be called for a
 * pick to be kept.
 */
package com.seltenex.vombo.TT_OtherUtils.BMLFWT_Colorpickerview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.colorpicker.ColorEnvelope;
import app.colorpicker.flag.FlagView;
import app.colorpicker.listeners.ColorChangeListener;

/**
 * A round colour palette: the angle around the centre gives the hue, the distance from the centre
 * the saturation (white in the middle, full colour at the rim). A touch moves the selector and
 * picks the colour under it; with a preference name the last kept colour is the start colour.
 */
public class TT_MagicColorPickerView extends FrameLayout {
    /**
     * The sweep gradient spreads these seven stops evenly, 60 degrees apart, which matches HSV hue
     * with red at 0 and yellow at 60. Red repeats at the end so the wheel has no seam at 360.
     */
    public static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    public final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int selectedColor = Color.WHITE;
    /**
     * Selector place relative to the centre, in parts of the radius (-1 .. 1).
     */
    public final PointF selector = new PointF(0, 0);
    public String preferenceName;
    public FlagView flagView;
    public ColorChangeListener colorListener;

    public TT_MagicColorPickerView(Context context) {
        this(context, null);
    }

    public TT_MagicColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; this turns drawing back on.
        setWillNotDraw(false);
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        selectorPaint.setColor(Color.BLACK);
    }

    public void setColorListener(ColorChangeListener colorListener) {
        this.colorListener = colorListener;
    }

    /**
     * Name under which the picked colour is kept; the colour kept under it becomes the current
     * one.
     */
    public void setPreferenceName(String preferenceName) {
        this.preferenceName = preferenceName;
        SharedPreferences preferences = getContext().getSharedPreferences("ColorPickerView", Context.MODE_PRIVATE);
        // Acts only when a colour was stored; otherwise the current colour and selector stay. The
        // listener is not called for a restored colour.
        if (preferences.contains(preferenceName + "_COLOR")) {
            selectedColor = preferences.getInt(preferenceName + "_COLOR", Color.WHITE);
            selector.set(preferences.getFloat(preferenceName + "_X", 0), preferences.getFloat(preferenceName + "_Y", 0));
            invalidate();
        }
    }

    /**
     * Keeps the current colour under the preference name.
     */
    public void saveColor() {
        if (preferenceName == null) {
            return;
        }
        // Uses the same file and keys that setPreferenceName reads; apply writes in the
        // background.
        getContext().getSharedPreferences("ColorPickerView", Context.MODE_PRIVATE).edit()
                .putInt(preferenceName + "_COLOR", selectedColor)
                .putFloat(preferenceName + "_X", selector.x)
                .putFloat(preferenceName + "_Y", selector.y)
                .apply();
    }

    public void setFlagView(FlagView flagView) {
        // A flag set earlier is removed first, so only one flag is ever a child.
        if (this.flagView != null) {
            removeView(this.flagView);
        }
        this.flagView = flagView;
        // Hidden until a touch shows it.
        flagView.setVisibility(View.GONE);
        addView(flagView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public int getColor() {
        return selectedColor;
    }

    public ColorEnvelope getColorEnvelope() {
        return new ColorEnvelope(selectedColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 250 dp is used for a side the parent leaves open, and a height that isn't exact becomes
        // the width, capped at 250 dp. The smaller side then wins, so the view is square. With an
        // exact width of 400 px, a wrap_content height and density 2, the fallback is 500 and the
        // side is 400.
        int fallback = (int) (250 * getResources().getDisplayMetrics().density);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? fallback : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? fallback : MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = Math.min(width, fallback);
        }
        int side = Math.min(width, height);
        super.onMeasure(MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY));
    }

    public float radius() {
        return Math.min(getWidth(), getHeight()) / 2.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2.0f;
        float cy = getHeight() / 2.0f;
        float r = radius();
        if (r <= 0) {
            return;
        }
        huePaint.setShader(new SweepGradient(cx, cy, HUES, null));
        canvas.drawCircle(cx, cy, r, huePaint);
        // Goes from white in the middle to transparent white at the rim, so the hue shows fully
        // only at the edge, matching how pick uses distance as saturation.
        saturationPaint.setShader(new RadialGradient(cx, cy, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, r, saturationPaint);
        canvas.drawCircle(cx + selector.x * r, cy + selector.y * r, 10 * getResources().getDisplayMetrics().density, selectorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Returning true on the down event keeps the move and up events coming to this view.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                pick(event.getX(), event.getY());
                if (flagView != null) {
                    flagView.setVisibility(View.VISIBLE);
                    // Centres the flag over the selector, with its bottom edge on the selector.
                    flagView.setX(getWidth() / 2.0f + selector.x * radius() - flagView.getWidth() / 2.0f);
                    flagView.setY(getHeight() / 2.0f + selector.y * radius() - flagView.getHeight());
                    flagView.onRefresh(getColorEnvelope());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (flagView != null) {
                    flagView.setVisibility(View.GONE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Moves the selector to the view point (kept inside the palette) and takes the colour there.
     */
    public void pick(float x, float y) {
        float r = radius();
        if (r <= 0) {
            return;
        }
        float dx = (x - getWidth() / 2.0f) / r;
        float dy = (y - getHeight() / 2.0f) / r;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        // A touch outside the circle keeps its direction but is pulled in to the rim. With r 100,
        // a touch 200 right of and 200 below the centre gives dx and dy of 2 and a distance of
        // about 2.83; it ends at about 0.707, 0.707 with distance 1.
        if (distance > 1.0f) {
            dx /= distance;
            dy /= distance;
            distance = 1.0f;
        }
        selector.set(dx, dy);
        // y grows downwards, so atan2 angles run clockwise, like the sweep gradient; 0.707, 0.707
        // gives 45 degrees, between red and yellow.
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (hue < 0) {
            hue += 360.0f;
        }
        // Distance is the saturation and brightness is always 1, so the centre gives white and the
        // rim point straight to the right gives pure red.
        selectedColor = Color.HSVToColor(new float[]{hue, distance, 1.0f});
        invalidate();
        if (colorListener != null) {
            colorListener.onColorChanged(getColorEnvelope(), true);
        }
    }
}
