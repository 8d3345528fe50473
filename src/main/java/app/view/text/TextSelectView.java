/*
 * Holds one movable text element of a template: a TT_JSTextView inset 55 px inside this view,
 * timed by an attached TextAnimationBase. Taps go through a GestureDetector: the first tap selects
 * the view and reports it to the listener; once selected, a tap that lands where the finger went
 * down either asks for text editing, or, on what isTouchingResizeButton reports, removes this view
 * from the template, and otherwise deselects. While selected, onTouchEvent drags the view by
 * rewriting its RelativeLayout margins and, with two fingers, scales the text size and rotates the
 * view. centerX and centerY keep the view's centre so updateMargins can re-place it after its size
 * changes.
 */
package app.view.text;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.seltenex.vombo.TT_Cover_Grid.mojoanimate.text.view.TT_JSTextView;
import com.seltenex.vombo.TT_Cover_Grid.vistories.p004ui.activity.TT_CreateVideoStoryActivityTT;
import com.seltenex.vombo.TT_Cover_Grid.vistories.view.TemplateView;

import app.animation.TextAnimationBase;
import app.animation.ViewActionListener;

public class TextSelectView extends app.ui.base.TemplateView  {

    public String text;
    public int textColor;

    /**
     * Added with 55 px margins on every side, so the text sits inset inside the view.
     */
    public TT_JSTextView textView;
    public boolean selected;
    public FrameLayout.LayoutParams textLayoutParams;

    public TextAnimationBase animate;
    public String font;

    public int viewWidth, viewHeight;

    /**
     * Raw screen coordinates of the last ACTION_DOWN; onSingleTapUp compares them with the tap to
     * tell a tap from a drag.
     */
    public float touchX, touchY;
    public float offsetX, offsetY;
    /**
     * Centre of the view in its parent, set on the first layout and after each drag ends;
     * updateMargins places the view around it.
     */
    public int centerX, centerY;

    /**
     * currentMode is what ACTION_MOVE acts on, and lastMode is copied into it after every event
     * while selected.
     */
    public int modeNone = -1;
    public int modeDrag = 0;
    public int modeScale = 1;
    public int currentMode;
    public int lastMode;

    public boolean firstLayout;
    public GestureDetector gestureDetector;

    public float startTextSize;
    public float startDistance;
    public float startAngle;
    public ViewActionListener listener;

    /**
     * Delay plus duration of the text animation, or 0 when none is set.
     */
    @Override
    public int getDuration() {
        if (animate != null) {
            return animate.delay + animate.duration;
        }
        return 0;
    }

    /**
     * Same sum as getDuration but needs animate to be set.
     */
    @Override
    public int getTotalTime() {
        return animate.duration + animate.delay;
    }

    @Override
    public void setDuration(int duration) {
        if (animate != null) {
            animate.startOffset = duration;
        }
    }
    public void setAnimationTimes(int timeDelay, int timeAnimation) {
        animate.duration = timeAnimation;
        animate.delay = timeDelay;
    }
    public TextSelectView(Context context) {
        super(context);
        text = "";
        textColor = Color.BLACK;
        currentMode = modeNone;
        firstLayout = true;

        // The detector sees every touch, selected or not, because onTouchEvent passes each event
        // to it first.
        gestureDetector = new GestureDetector(getContext(), new TextTapListener());
        initView();
    }

    public final void initView() {
        Log.d("DDDD", "mo7268j : Text Select");
        textView = new TT_JSTextView(getContext());
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);


        textLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        textLayoutParams.leftMargin = 55;
        textLayoutParams.topMargin = 55;
        textLayoutParams.rightMargin = 55;
        textLayoutParams.bottomMargin = 55;

        addView(textView, textLayoutParams);

        // 	Disables the clipping drawing of the borders
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public void startAnimation() {
        selected = false;
        textView.deselect();
    }

    public void setText(String text, boolean isPreview) {
        this.text = text;
        textView.setCustomText(text, isPreview);
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The detector runs before the switch, so on ACTION_UP onSingleTapUp still sees touchX and
        // touchY from ACTION_DOWN before they are zeroed below.
        gestureDetector.onTouchEvent(e);
        if (selected) {
            // The parent must be a RelativeLayout, as the margins here are read and written as
            // RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();

            float x = e.getRawX();
            float y = e.getRawY();
            switch (e.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // The grab offset keeps the touched point under the finger: pressing at raw x
                    // 300 with leftMargin 100 gives offsetX 200, and a move to 350 sets leftMargin
                    // 150.
                    offsetX = x - params.leftMargin;
                    offsetY = y - params.topMargin;
                    touchX = x;
                    touchY = y;
                    // Takes effect only after the switch, when lastMode is copied into
                    // currentMode.
                    lastMode = modeDrag;
                    break;
                case MotionEvent.ACTION_UP:
                    touchX = 0;
                    touchY = 0;
                    // Recomputes the centre from the new margins and the size from the last
                    // layout, so later size changes stay centred on where the drag ended.
                    centerX = params.leftMargin + viewWidth / 2;
                    centerY = params.topMargin + viewHeight / 2;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting one of two fingers makes further moves do nothing until the next
                    // ACTION_DOWN.
                    lastMode = modeNone;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Records the size, finger span and angle at the start of a pinch as the base
                    // for scaling and rotation.
                    startTextSize = textView.getCustomTextSize();
                    startDistance = spanBetween(e);
                    startAngle = angleBetween(e);
                    lastMode = modeScale;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float right = params.rightMargin;
                    float top = params.topMargin;
                    float left = params.leftMargin;
                    float bottom = params.bottomMargin;
                    if (currentMode == modeDrag) {
                        left = x - offsetX;
                        top = y - offsetY;
                        // Negative right and bottom margins equal to the view's size, the same
                        // values updateMargins uses.
                        right = -viewWidth;
                        bottom = -viewHeight;
                    } else if (currentMode == modeScale && e.getPointerCount() == 2) {
                        float dist = spanBetween(e);
                        int MIN_SIZE = 10;
                        int MAX_SIZE = 100;
                        if (dist > MIN_SIZE) {
                            // Size follows the finger span: start size 20, start span 200 and span
                            // 300 give 30; it is capped at 100, and no size step is taken while
                            // the span is 10 px or less.
                            float textSize = startTextSize * (dist / startDistance);
                            if (textSize > MAX_SIZE) {
                                textSize = MAX_SIZE;
                            }
                            textView.setCustomTextSize(textSize, false);
                            // Broadcasts the new size under the action "action_text_size_change"
                            // with the extra "text_size_change".
                            Intent intent = new Intent("action_text_size_change");
                            intent.putExtra("text_size_change", textSize);
                            getContext().sendBroadcast(intent);
                        }
                        // Rotation adds the angle turned since the previous move and then moves
                        // startAngle forward, so each event applies only its own step.
                        float angle = angleBetween(e);
                        animate().rotationBy(angle - startAngle)
                                .setDuration(0)
                                .setInterpolator(new LinearInterpolator())
                                .start();
                        startAngle = angle;
                    }
                    // In scale mode the margins read above are written back unchanged, so only
                    // drag mode moves the view.
                    params.leftMargin = (int) left;
                    params.topMargin = (int) top;
                    params.rightMargin = (int) right;
                    params.bottomMargin = (int) bottom;
                    setLayoutParams(params);
                    break;
            }
            currentMode = lastMode;
        }
        // Always consumes the event so the rest of the gesture keeps coming here.
        return true;
    }

    public final float spanBetween(MotionEvent e) {
        // Uses the first two pointers in view coordinates; it is only called while a second
        // pointer is down.
        float x = e.getX(0) - e.getX(1);
        float y = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(y * y + x * x);
    }

    public final float angleBetween(MotionEvent e) {
        // Angle in degrees of the line from the second pointer to the first, in the range -180 to
        // 180 that atan2 gives.
        return (float) Math.toDegrees(Math.atan2(e.getY(0) - e.getY(1), e.getX(0) - e.getX(1)));
    }

    @Override
    public void resetAnimation() {
    }

    /**
     * The text, font or size changed, so the view's size did too: it is moved to keep its centre.
     */
    public void onChildTextChanged() {
        updateMargins();
    }

    public void updateMargins() {
        // Example: centre (400, 300) and a new size of 200 x 100 give leftMargin 300 and topMargin
        // 250.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getLayoutParams();
        int left = centerX - this.getWidth()/2;
        int top  = centerY - this.getHeight()/2;
        params.leftMargin = left;
        params.topMargin = top;
        params.rightMargin = -viewWidth;
        params.bottomMargin = -viewHeight;
        this.setLayoutParams(params);
    }

    public class TextTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e){
            if (!selected) {
                select();
                Log.d("DDDD", "111");
                if (listener != null) {
                    ((TemplateView.ViewActionHandler) listener).onViewSelected(TextSelectView.this);
                    Log.d("DDDD", "222");
                }else{
                    Log.d("DDDD", "f5143u - null");
                }
            } else if ((int)touchX == (int)e.getRawX() && (int)touchY == (int)e.getRawY()){
                if (textView.isTouchingEditButton(e)) {
                    if (listener != null) {
                        ((TT_CreateVideoStoryActivityTT.TemplateCallbacks) ((TemplateView.ViewActionHandler) listener).getTemplateView().listener).onEditTextRequested();
                        Log.d("DDDD", "333");
                    }
                    Log.d("DDDD", "444");
                    return true;
                } else if (textView.isTouchingResizeButton(e)) {
                    if (listener != null) {
                        TemplateView.ViewActionHandler handler = ((TemplateView.ViewActionHandler) listener);
                        // Finds this view by identity, removes it from the template's children and
                        // from its views list, then calls syncDuration; the tap still goes on to
                        // deselect and onEditorClosed.
                        for (int i = 0; i < handler.getTemplateView().views.size(); i++) {
                            if (handler.getTemplateView().views.get(i) == TextSelectView.this) {
                                app.ui.base.TemplateView selected = handler.getTemplateView().views.get(i);
                                handler.getTemplateView().removeView(selected);
                                handler.getTemplateView().views.remove(selected);
                                handler.getTemplateView().syncDuration();
                                break;
                            }
                        }
                        Log.d("DDDD", "555");
                    }
                }
                // A tap on the selected view that hits neither button, or one that hits the resize
                // button, ends with deselect and onEditorClosed.
                deselect();
                if (listener != null) {
                    ((TemplateView.ViewActionHandler) listener).onEditorClosed();
                    Log.d("DDDD", "666");
                }

            }else{
                return true;
            }
            return true;
        }
    }
    @Override
    public void deselect() {
        selected = false;
        textView.setShowSelected(false);
    }
    @Override
	public void select() {
        Log.d("DDDD", "mo7174e : Template Text Select");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        params.leftMargin = getLeft();
        params.topMargin = getTop();
        this.setLayoutParams(params);
		selected = true;
		textView.setShowSelected(true);
	}

    public int getTextColor() {
        return textView.getCurrentTextColor();
    }

    public void setTextColor(int textColor) {
        textView.setCustomTextColor(textColor);
    }

    public float getTextSize() {
        return textView.getCustomTextSize();
    }

    public void setTextSize(float fontSize,boolean isPrev) {
        textView.setCustomTextSize(fontSize,isPrev);
    }
    public int getTimeAnimation() {
        return animate.duration;
    }
    public int getTimeDelay() {
        return animate.delay;
    }
    public TextAnimationBase getAnimate() {
        return animate;
    }

    public int getGravityTextView() {
        return textView.getGravity();
    }

    public void setGravityTextView(int gravity) {
        textView.setGravity(gravity);
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font,boolean isPrev) {
        this.font = font;
        textView.setCustomFont(font,isPrev);
    }

    @Override
    public void updateFrame(int time){
        textView.setFrameInTime(time);
    }
    public void setAnimate(TextAnimationBase textAnimate,boolean isPreview) {
        animate = textAnimate;
        textView.attachTextElement(textAnimate,isPreview);
    }

    @Override
    public void stopAnimation() {
        // Clears the flag without calling textView.deselect, unlike startAnimation, and ends
        // editing in the text view.
        selected = false;
        textView.endEditing();
    }


    public void setOnMojooViewActionListener(ViewActionListener l) {
        listener = l;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
        if (firstLayout) {
            firstLayout = false;
            centerX = l + viewWidth/2;
            centerY = t + viewHeight/2;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseResources();
    }

}
