/*
 * Draws a stack of stickers over the view's children and edits the selected one by touch. Each
 * sticker has its own matrix. The stickers list is in drawing order, so the last sticker is on top
 * and hit tests run from the end. A gesture starts in onTouchDown, which records the selected
 * sticker's matrix, a pivot, and the distance and angle from it. Each move then rebuilds the
 * matrix from that saved one plus the change since the down, so errors do not build up over many
 * moves. The icons are placed on the selected sticker's corners at draw time and pass their
 * touches to their animators.
 */
package com.seltenex.vombo.TT_OtherUtils.BMLFWT_Sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.magic.editor.sticker.model.Sticker;
import app.magic.editor.sticker.model.StickerIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the stickers of the photo editor over the photo. One finger drags the selected sticker,
 * two fingers scale and turn it, and the corner icons of the selected sticker delete, flip or
 * scale it. A locked view shows no frame or icons and ignores touches.
 */
public class TT_MagicStickerView extends FrameLayout {
    /**
     * Places for addStickerAt; they can be combined.
     */
    public static final int POSITION_CENTER = 1;
    public static final int POSITION_TOP = 1 << 1;
    public static final int POSITION_LEFT = 1 << 2;
    public static final int POSITION_RIGHT = 1 << 3;
    public static final int POSITION_BOTTOM = 1 << 4;

    /**
     * Gesture modes, set on a down or a second finger down and read by handleMove; in MODE_NONE,
     * moves are ignored.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_ZOOM_WITH_TWO_FINGER = 2;
    public static final int MODE_ICON = 3;

    public final List<Sticker> stickers = new ArrayList<>();
    public final List<StickerIcon> icons = new ArrayList<>();
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * downMatrix holds the selected sticker's matrix when the gesture started; moveMatrix is
     * scratch space where each new matrix is built.
     */
    public final Matrix downMatrix = new Matrix();
    public final Matrix moveMatrix = new Matrix();
    /**
     * The selected sticker, drawn with a frame and icons; null when nothing is selected.
     */
    public Sticker handlingSticker;
    public StickerIcon currentIcon;
    public int currentMode = MODE_NONE;
    public boolean locked;
    public boolean constrained;
    public float downX;
    public float downY;
    /**
     * Distance and angle from midPoint when the gesture started, which moves compare against to
     * get scale and rotation. midPoint is the sticker's centre for one finger and the middle
     * between the fingers for two.
     */
    public float oldDistance;
    public float oldRotation;
    public PointF midPoint = new PointF();

    public TT_MagicStickerView(Context context) {
        this(context, null);
    }

    public TT_MagicStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TT_MagicStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        borderPaint.setColor(Color.WHITE);
        // The frame line is 2 dp wide on any screen.
        borderPaint.setStrokeWidth(2.0f * getResources().getDisplayMetrics().density);
        borderPaint.setStyle(Paint.Style.STROKE);
        iconPaint.setColor(Color.WHITE);
    }

    /**
     * Replaces any earlier icons and gives every icon the same 15 dp radius.
     */
    public void setIcons(List<StickerIcon> newIcons) {
        icons.clear();
        float radius = 15.0f * getResources().getDisplayMetrics().density;
        for (StickerIcon icon : newIcons) {
            icon.radius = radius;
            icons.add(icon);
        }
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /**
     * Whether a dragged sticker keeps its centre inside the view.
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void addSticker(Sticker sticker) {
        addStickerAt(sticker, POSITION_CENTER);
    }

    /**
     * Adds the sticker at the given place, scaled to half the view, and selects it. Before the
     * view is laid out the adding waits for the layout.
     */
    public void addStickerAt(final Sticker sticker, final int position) {
        // With no size yet, the placement math would work from 0 and give a scale of 0, so adding
        // waits for a layout pass.
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    addStickerNow(sticker, position);
                }
            });
            return;
        }
        addStickerNow(sticker, position);
    }

    public void addStickerNow(Sticker sticker, int position) {
        float width = getWidth();
        float height = getHeight();
        // Offsets are fractions of the free space: a quarter for top or left, three quarters for
        // bottom or right, and a half otherwise. If both flags on an axis are set, top wins over
        // bottom and left over right. For example, a 200 x 100 sticker with TOP | LEFT in a 1000 x
        // 800 view gets offsets of 200 and 175.
        float offsetX = width - sticker.getWidth();
        float offsetY = height - sticker.getHeight();
        if ((position & POSITION_TOP) != 0) {
            offsetY /= 4.0f;
        } else if ((position & POSITION_BOTTOM) != 0) {
            offsetY *= 3.0f / 4.0f;
        } else {
            offsetY /= 2.0f;
        }
        if ((position & POSITION_LEFT) != 0) {
            offsetX /= 4.0f;
        } else if ((position & POSITION_RIGHT) != 0) {
            offsetX *= 3.0f / 4.0f;
        } else {
            offsetX /= 2.0f;
        }
        sticker.matrix.reset();
        sticker.matrix.postTranslate(offsetX, offsetY);
        // Scales the sticker to fit half the view. In that example min(5, 8) / 2 = 2.5, which
        // makes the sticker 500 wide.
        float scale = Math.min(width / sticker.getWidth(), height / sticker.getHeight()) / 2.0f;
        PointF center = sticker.getMappedCenterPoint();
        sticker.matrix.postScale(scale, scale, center.x, center.y);
        // The new sticker is selected and added last, so it draws on top.
        handlingSticker = sticker;
        stickers.add(sticker);
        invalidate();
    }

    public void removeCurrentSticker() {
        if (handlingSticker != null) {
            stickers.remove(handlingSticker);
            handlingSticker = null;
            invalidate();
        }
    }

    public void flipCurrentSticker() {
        if (handlingSticker != null) {
            PointF center = handlingSticker.getCenterPoint();
            // preScale applies before the existing matrix, so the mirror turns about the sticker's
            // own unmapped centre and the sticker keeps its place on screen.
            handlingSticker.matrix.preScale(-1.0f, 1.0f, center.x, center.y);
            handlingSticker.flippedHorizontally = !handlingSticker.flippedHorizontally;
            invalidate();
        }
    }

    /**
     * Scales and turns the selected sticker about its centre after the finger of the event, from
     * where the touch started.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        // Uses the pivot, distance and angle saved at the down. A finger that moves from 100 to
        // 150 px away from the pivot scales the sticker by 1.5, and the change in angle becomes
        // the rotation.
        float newDistance = distance(midPoint.x, midPoint.y, event.getX(), event.getY());
        float newRotation = rotation(midPoint.x, midPoint.y, event.getX(), event.getY());
        moveMatrix.set(downMatrix);
        // A starting distance of 0 would divide by zero, so scaling is skipped and only the
        // rotation applies.
        if (oldDistance > 0) {
            moveMatrix.postScale(newDistance / oldDistance, newDistance / oldDistance, midPoint.x, midPoint.y);
        }
        moveMatrix.postRotate(newRotation - oldRotation, midPoint.x, midPoint.y);
        handlingSticker.matrix.set(moveMatrix);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Stickers are drawn after the children, so they always cover them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker == null || locked) {
            return;
        }
        // Corners come as four x, y pairs. The lines join pairs 0-1, 0-2, 1-3 and 3-2, so pairs 0
        // and 3 are opposite corners.
        float[] p = handlingSticker.getMappedBoundPoints();
        canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
        canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
        canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
        canvas.drawLine(p[6], p[7], p[4], p[5], borderPaint);
        for (StickerIcon icon : icons) {
            // Each icon's gravity is used as a corner index and must be 0 to 3 to stay inside the
            // array. The x and y set here are what findIcon tests later.
            int corner = icon.gravity;
            icon.x = p[corner * 2];
            icon.y = p[corner * 2 + 1];
            icon.draw(canvas, iconPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onInterceptTouchEvent(event);
        }
        // On a down over an icon or a sticker, this view takes the whole gesture from its
        // children.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return findIcon(event.getX(), event.getY()) != null || findSticker(event.getX(), event.getY()) != null;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts two-finger mode only if it lands on the selected sticker
                // and the first finger is not on an icon. The pivot then becomes the middle
                // between the two fingers.
                if (handlingSticker != null && event.getPointerCount() > 1
                        && handlingSticker.contains(event.getX(1), event.getY(1)) && findIcon(event.getX(), event.getY()) == null) {
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    midPoint = new PointF((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
                    downMatrix.set(handlingSticker.matrix);
                    currentMode = MODE_ZOOM_WITH_TWO_FINGER;
                }
                // The pointer down is consumed even when it does not start zooming.
                return true;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The release is passed to the icon's animator only when an icon gesture ends on a
                // selected sticker.
                if (currentMode == MODE_ICON && currentIcon != null && handlingSticker != null && currentIcon.animator != null) {
                    currentIcon.animator.onActionUp(this, event);
                }
                currentMode = MODE_NONE;
                currentIcon = null;
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the gesture; the finger left down does nothing
                // until a new down.
                currentMode = MODE_NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public boolean onTouchDown(MotionEvent event) {
        currentMode = MODE_DRAG;
        downX = event.getX();
        downY = event.getY();
        // Icons exist only around the selected sticker, so hitting one keeps the selection.
        // Otherwise the touched sticker becomes selected, and a touch on empty space clears the
        // selection.
        currentIcon = findIcon(downX, downY);
        if (currentIcon != null) {
            currentMode = MODE_ICON;
        } else {
            handlingSticker = findSticker(downX, downY);
        }
        if (handlingSticker != null) {
            downMatrix.set(handlingSticker.matrix);
            midPoint = handlingSticker.getMappedCenterPoint();
            oldDistance = distance(midPoint.x, midPoint.y, downX, downY);
            oldRotation = rotation(midPoint.x, midPoint.y, downX, downY);
            // the touched sticker comes to the front
            stickers.remove(handlingSticker);
            stickers.add(handlingSticker);
        }
        if (currentIcon != null && currentIcon.animator != null) {
            currentIcon.animator.onActionDown(this, event);
        }
        invalidate();
        // Returns false when nothing was hit, so the rest of the gesture is not delivered here.
        return currentIcon != null || handlingSticker != null;
    }

    public void handleMove(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        if (currentMode == MODE_DRAG) {
            moveMatrix.set(downMatrix);
            // The translation is the finger's move since the down. For example, a move from (100,
            // 100) to (130, 90) shifts the saved matrix by 30 and -10.
            moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
            handlingSticker.matrix.set(moveMatrix);
            if (constrained) {
                constrainSticker(handlingSticker);
            }
        } else if (currentMode == MODE_ZOOM_WITH_TWO_FINGER && event.getPointerCount() > 1) {
            // Same scale and turn as zoomAndRotateCurrentSticker, but measured between the two
            // fingers.
            float newDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
            float newRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
            moveMatrix.set(downMatrix);
            if (oldDistance > 0) {
                moveMatrix.postScale(newDistance / oldDistance, newDistance / oldDistance, midPoint.x, midPoint.y);
            }
            moveMatrix.postRotate(newRotation - oldRotation, midPoint.x, midPoint.y);
            handlingSticker.matrix.set(moveMatrix);
        } else if (currentMode == MODE_ICON && currentIcon != null && currentIcon.animator != null) {
            currentIcon.animator.onActionMove(this, event);
        }
    }

    /**
     * Moves the sticker back so that its centre is inside the view.
     */
    public void constrainSticker(Sticker sticker) {
        // Only the centre is kept inside the view, so the sticker itself may still hang out over
        // the edge. For example, a centre at (-20, 50) in a 500 x 500 view moves 20 to the right.
        PointF center = sticker.getMappedCenterPoint();
        float moveX = 0;
        float moveY = 0;
        if (center.x < 0) {
            moveX = -center.x;
        } else if (center.x > getWidth()) {
            moveX = getWidth() - center.x;
        }
        if (center.y < 0) {
            moveY = -center.y;
        } else if (center.y > getHeight()) {
            moveY = getHeight() - center.y;
        }
        sticker.matrix.postTranslate(moveX, moveY);
    }

    public StickerIcon findIcon(float x, float y) {
        if (handlingSticker == null) {
            return null;
        }
        for (StickerIcon icon : icons) {
            if (icon.contains(x, y)) {
                return icon;
            }
        }
        return null;
    }

    /**
     * The top-most sticker under the point.
     */
    public Sticker findSticker(float x, float y) {
        // Walks backward because later stickers are drawn on top.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static float rotation(float x1, float y1, float x2, float y2) {
        // Gives the angle in degrees of the vector from the second point to the first, from -180
        // to 180. For example, from (0, -10) to (0, 0) gives 90.
        return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }
}
