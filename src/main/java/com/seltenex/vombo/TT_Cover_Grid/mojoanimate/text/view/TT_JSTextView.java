/*
 * Draws text through an attached TextAnimationBase element and, when selected, adds a dashed frame
 * with round resize and edit buttons on top. attachTextElement links the element back to this view
 * and seeds its paint. The setCustom* methods then push text, colour, font or size into the
 * element. Unless told it is a refresh, they post a task that calls onChildTextChanged on the
 * parent, which must be a TextSelectView. onLayout rebuilds the frame and button rectangles from
 * the current size, onDraw paints them, and the two hit tests read the same rectangles.
 */
package com.seltenex.vombo.TT_Cover_Grid.mojoanimate.text.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import com.seltenex.vombo.R;

import app.animation.NewTextAnimation;
import app.animation.TextAnimationBase;
import app.view.text.TextSelectView;

@SuppressLint("AppCompatCustomView")
public class TT_JSTextView extends TextView
{

    /**
     * Set in onLayout to a 70px square centred on the top-right frame corner; e.g. width 200 gives
     * left 185, right 255, top -55, bottom 15, so most of it lies outside the view's own bounds.
     */
    public Rect resizeButtonRect;

    /**
     * Same column as the resize button but centred on the bottom frame edge; with height 100 it
     * spans top 85 to bottom 155.
     */
    public Rect editButtonRect;

    /**
     * Closed rectangle 20px outside the view on each side, rebuilt in onLayout and stroked in
     * onDraw only while showSelected is true.
     */
    public Path framePath;

    public Paint framePaint;

    public Paint buttonPaint;

    public Bitmap resizeIcon;

    public Bitmap editIcon;
    /**
     * Owns the text rendering; while null, the view draws as a plain TextView and every setter
     * below does nothing.
     */
    public TextAnimationBase textElement;
    public boolean showSelected = false;



    /**
     * Posted by setCustomFont; like the other refresh runnables it casts the parent to
     * TextSelectView, so it must only run while this view sits in one.
     */
    public class ParentRefreshRunnable implements Runnable {
        public ParentRefreshRunnable() {
        }

        @Override
        public void run() {
            ((TextSelectView) TT_JSTextView.this.getParent()).onChildTextChanged();
        }
    }

    /**
     * Posted by setCustomTextSize, with the same parent requirement.
     */
    public class ParentRefreshCallback implements Runnable {
        public ParentRefreshCallback() {
        }

        @Override
        public void run() {
            ((TextSelectView) TT_JSTextView.this.getParent()).onChildTextChanged();
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (textElement != null)
        {
            // A null text skips only the element's own drawing; the selection overlay below is
            // still drawn.
            if (textElement.text != null)
            {
                textElement.draw(canvas);
            }
            // Only NewTextAnimation elements also get TextView's own text rendering on top of the
            // element drawing.
            if ((this.textElement instanceof NewTextAnimation))
            {
                super.onDraw(canvas);
            }

            if (showSelected)
            {
                canvas.drawPath(this.framePath, this.framePaint);
                // Each button is a filled circle whose diameter is its rectangle width, with the
                // icon centred by subtracting half the bitmap size; e.g. a 70px rect centred at
                // (220,-20) with a 40px icon puts the icon's corner at (200,-40).
                canvas.drawCircle((float) this.resizeButtonRect.centerX(), (float) this.resizeButtonRect.centerY(), (float) (this.resizeButtonRect.width() / 2), this.buttonPaint);
                canvas.drawBitmap(this.resizeIcon, (float) (this.resizeButtonRect.centerX() - (this.resizeIcon.getWidth() / 2)), (float) (this.resizeButtonRect.centerY() - (this.resizeIcon.getHeight() / 2)), null);
                canvas.drawCircle((float) this.editButtonRect.centerX(), (float) this.editButtonRect.centerY(), (float) (this.editButtonRect.width() / 2), this.buttonPaint);
                canvas.drawBitmap(this.editIcon, (float) (this.editButtonRect.centerX() - (this.editIcon.getWidth() / 2)), (float) (this.editButtonRect.centerY() - (this.editIcon.getHeight() / 2)), null);
            }
        }
        else
        {
            super.onDraw(canvas);
        }
    }





    public void setCustomText(String str, boolean isRefresh)
    {
        TextAnimationBase element = this.textElement;
        if (element != null) {
            element.text = str;
            // textView is this view once attachTextElement has run, so the TextView text stays in
            // step with the element text.
            element.textView.setText(str);
            element.refresh();
            // Posting runs the parent notification after the current message, once refresh() has
            // finished; passing isRefresh true suppresses it.
            if (!isRefresh) {
                TT_JSTextView.this.post(new TT_JSTextView.ParentRefreshTask());
            }
        }
    }

    /**
     * Posted by setCustomText when isRefresh is false.
     */
    public class ParentRefreshTask implements Runnable {
        public ParentRefreshTask() {
        }

        @Override
        public void run() {
            ((TextSelectView) TT_JSTextView.this.getParent()).onChildTextChanged();
        }
    }

    public void setCustomTextColor(int i)
    {

        TextAnimationBase element = this.textElement;
        if (element != null)
        {
            // Colour goes to the element field, the TextView and the element paint so every draw
            // path agrees; no parent notification is posted for colour changes.
            element.textColor = i;
            element.textView.setTextColor(i);
            element.paint.setColor(i);
            element.refresh();
        }
    }

    public void setCustomFont(String str,final boolean z)
    {
        TextAnimationBase element = this.textElement;
        if (element != null)
        {
            element.setFont(str);
            if (!z)
            {
                TT_JSTextView.this.post(new TT_JSTextView.ParentRefreshRunnable());
            }
        }
    }

    public void setCustomTextSize(float f,final boolean z)
    {
        TextAnimationBase element = this.textElement;
        if (element != null) {
            element.setTextSize(f);
            if (!z) {
                TT_JSTextView.this.post(new TT_JSTextView.ParentRefreshCallback());
            }
        }
    }

    public float getCustomTextSize()
    {
        TextAnimationBase element = this.textElement;
        if (element != null) {
            return element.textSize;
        }
        // Without an element the TextView's own size is returned.
        return TT_JSTextView.this.getTextSize();
    }

    public void setShowSelected(boolean z)
    {   this.showSelected = z;
        // Redraw so onDraw adds or drops the frame and buttons.
        invalidate();
    }

    // Hit test against the resize button, shifted by 55px
    public boolean isTouchingResizeButton(MotionEvent motionEvent)
    {
        // Reads only the first pointer; with the width-200 layout above it accepts x from 240 to
        // 310 and y from 0 to 70.
        return motionEvent.getX(0) >= ((float) (this.resizeButtonRect.left + 55)) && motionEvent.getX(0) <= ((float) (this.resizeButtonRect.right + 55)) && motionEvent.getY(0) >= ((float) (this.resizeButtonRect.top + 55)) && motionEvent.getY(0) <= ((float) (this.resizeButtonRect.bottom + 55));
    }

    // Hit test against the edit button, shifted by 55px
    public boolean isTouchingEditButton(MotionEvent motionEvent)
    {
        // With a 200x100 view this zone is x 240 to 310 and y 140 to 210.
        return motionEvent.getX(0) >= ((float) (this.editButtonRect.left + 55)) && motionEvent.getX(0) <= ((float) (this.editButtonRect.right + 55)) && motionEvent.getY(0) >= ((float) (this.editButtonRect.top + 55)) && motionEvent.getY(0) <= ((float) (this.editButtonRect.bottom + 55));
    }




    public void setFrameInTime(int i)
    {
        // Seeking hides the selection chrome before moving the element to frame i.
        setShowSelected(false);
        TextAnimationBase element = this.textElement;
        if (element != null) {
            element.updateProgress(i);
        }
    }
    public void endEditing()
    {
        TextAnimationBase element = this.textElement;
        if (element != null) {
            element.cancel();
        }
    }

    public void deselect()
    {
        setShowSelected(false);
        TextAnimationBase element = this.textElement;
        if (element != null) {
            // deselect restarts the animation, whereas endEditing only cancels it.
            element.restart();
        }
    }

    /**
     * Throws NullPointerException on a null element. The element takes this view's current color
     * and typeface on a new anti-aliased paint before setup() runs.
     */
    public void attachTextElement(TextAnimationBase element, boolean previewMode) {
        this.textElement = element;
        TextAnimationBase attached = this.textElement;
        attached.textView = this;
        // previewMode is stored as the element's animateFadeOut flag.
        attached.animateFadeOut = previewMode;
        attached.paint = new Paint(1);
        this.textElement.textColor = getCurrentTextColor();
        this.textElement.paint.setColor(this.textElement.textColor);
        this.textElement.paint.setStyle(Paint.Style.FILL);
        this.textElement.paint.setTypeface(getTypeface());
        // setup() runs last, after textView, paint, colour and typeface have all been set on the
        // element.
        this.textElement.setup();
    }


    public TT_JSTextView(Context context) {
        super(context);
        init();
    }

    public TT_JSTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public TT_JSTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    /**
     * Called from every constructor; allocates the geometry holders that onLayout fills and the
     * paints and icons that onDraw uses.
     */
    public final void init() {
        Log.d("DDDD",  "mo7240a : Text Select");
        this.resizeButtonRect = new Rect();
        this.editButtonRect = new Rect();
        this.framePath = new Path();
        this.framePaint = new Paint();
        this.framePaint = new Paint(1);
        this.framePaint.setStrokeWidth(3.0f);
        this.framePaint.setColor(Color.parseColor("#722BE7"));
        this.framePaint.setStyle(Paint.Style.STROKE);
        // Dash pattern of 20px drawn followed by a 20px gap.
        this.framePaint.setPathEffect(new DashPathEffect(new float[]{20.0f, 20.0f}, 0.0f));
        this.buttonPaint = new Paint(1);
        // buttonPaint copies the frame colour and anti-aliasing, then switches to FILL so the
        // button circles are solid.
        this.buttonPaint.set(this.framePaint);
        this.buttonPaint.setStyle(Paint.Style.FILL);
        // Icons are decoded once per view and drawn unscaled in onDraw.
        this.resizeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_resize);
        this.editIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_edit_text_black);
    }



    @Override
    public void onLayout(boolean changed, int i, int i2, int i3, int i4) {
        super.onLayout(changed, i, i2, i3, i4);
        // The path is appended to on every layout, so without reset() frames from earlier sizes
        // would accumulate.
        this.framePath.reset();
        this.resizeButtonRect.right = getWidth() + 20 + 35;
        this.resizeButtonRect.top = -55;
        this.resizeButtonRect.left = getWidth() + 20 - 35;
        this.resizeButtonRect.bottom = 15;
        editButtonRect.right = this.resizeButtonRect.right;
        this.editButtonRect.left = this.resizeButtonRect.left;
        this.editButtonRect.bottom = getHeight() + 20 + 35;
        this.editButtonRect.top = getHeight() + 20 - 35;
        // Frame corners run from (-20,-20) to (width+20, height+20), e.g. (220,120) for a 200x100
        // view.
        this.framePath.moveTo(-20.0f, -20.0f);
        this.framePath.lineTo((float) (getWidth() + 20), -20.0f);
        this.framePath.lineTo((float) (getWidth() + 20), (float) (getHeight() + 20));
        this.framePath.lineTo(-20.0f, (float) (getHeight() + 20));
        this.framePath.lineTo(-20.0f, -20.0f);



        invalidate();
    }




}
