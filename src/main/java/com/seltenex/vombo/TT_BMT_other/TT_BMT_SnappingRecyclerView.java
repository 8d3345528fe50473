/*
 * Centres one child of a linearly laid-out list at rest and reports it. init gives a global layout
 * listener and a SnapScrollListener this view. handleScrolled re-pads every attached child, and
 * handleScrollIdle finds the child nearest the centre and passes it to snapListener. The geometry
 * helpers measure along one axis chosen by isVerticalList, so every position here is either a y or
 * an x, never both. The settling, userScrolled and scrollState fields are public flags that this
 * class reads but, apart from userScrolled in dispatchTouchEvent, never writes.
 */
package com.seltenex.vombo.TT_BMT_other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import widget.OneShotLayoutListener;
import widget.SnapScrollListener;

/**
 * RecyclerView that, once the user lets go, always comes to rest with one child centred. The first
 * and last child get a margin of half the free space, so they can be centred too. The listener
 * hears which child is centred each time scrolling stops.
 */
public class TT_BMT_SnappingRecyclerView extends RecyclerView {

    /**
     * Told the centred child and its adapter position whenever scrolling comes to rest.
     */
    public interface SnapListener {
        /**
         * Empty default, so an implementer that ignores snaps needs no body; position can be
         * RecyclerView.NO_POSITION when the centred child is not bound to an adapter item.
         */
        default void onSnapped(View view, int position) {
        }
    }

    /**
     * True from the start of a fling or programmatic settle until the list is idle again.
     */
    public boolean settling = false;
    /**
     * True while the current scroll was started by the user's finger.
     */
    public boolean userScrolled = false;
    /**
     * Compared against SCROLL_STATE_DRAGGING in dispatchTouchEvent; this class only ever reads it,
     * so it stays idle unless assigned from outside.
     */
    public int scrollState = SCROLL_STATE_IDLE;
    /**
     * Null means snaps go unreported; handleScrollIdle checks it before calling.
     */
    public SnapListener snapListener;

    public TT_BMT_SnappingRecyclerView(Context context) {
        super(context);
        init();
    }

    public TT_BMT_SnappingRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TT_BMT_SnappingRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        // Declares that adapter changes never resize the list itself, so RecyclerView can skip
        // relaying out the whole view on item changes.
        setHasFixedSize(true);
        // Every constructor calls init exactly once, so each instance registers both listeners
        // only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new OneShotLayoutListener(this));
        addOnScrollListener(new SnapScrollListener(this));
    }

    public void setSnapListener(SnapListener listener) {
        this.snapListener = listener;
    }

    public boolean isVerticalList() {
        LayoutManager manager = getLayoutManager();
        // Any other layout manager, or none, counts as horizontal, so the width-based branches
        // apply.
        return manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    /**
     * Keeps the end margins right as children scroll in and out.
     */
    public void handleScrolled() {
        // Only attached children are visited, so an item coming into view keeps its old margins
        // until this runs with it attached.
        for (int i = 0; i < getChildCount(); i++) {
            setMarginsForChild(getChildAt(i));
        }
    }

    /**
     * Tells the listener which child came to rest in the centre.
     */
    public void handleScrollIdle() {
        View view = getCenterView();
        if (view == null) {
            return;
        }
        // Passed through unchanged even when it is NO_POSITION.
        int position = getChildAdapterPosition(view);
        if (snapListener != null) {
            snapListener.onSnapped(view, position);
        }
    }

    public void setMarginsForChild(View child) {
        LayoutManager manager = getLayoutManager();
        // With no layout manager, or params that carry no margins, the child is left as it is.
        if (manager == null || !(child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        // With an empty adapter this is -1.
        int lastItemIndex = manager.getItemCount() - 1;
        int childIndex = getChildAdapterPosition(child);
        int startMargin = 0;
        int endMargin = 0;
        if (isVerticalList()) {
            // Half the space left around the child: in a 1920-tall list a 640-tall child gives
            // 640, so a top margin of 640 puts the first child at 640..1280 with its centre at
            // 960, the list's centre.
            int free = (getHeight() - child.getHeight()) / 2;
            // Clamped at 0 when the child is taller than the list; a child that is both first and
            // last gets both margins.
            startMargin = childIndex == 0 ? Math.max(free, 0) : 0;
            endMargin = childIndex == lastItemIndex ? Math.max(free, 0) : 0;
        } else {
            int free = (getWidth() - child.getWidth()) / 2;
            startMargin = childIndex == 0 ? Math.max(free, 0) : 0;
            endMargin = childIndex == lastItemIndex ? Math.max(free, 0) : 0;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        boolean changed;
        if (isVerticalList()) {
            // Compared before assigning, so layout is requested only when a margin really moved
            // and unchanged children cost nothing on each call.
            changed = params.topMargin != startMargin || params.bottomMargin != endMargin;
            params.topMargin = startMargin;
            params.bottomMargin = endMargin;
        } else {
            changed = params.leftMargin != startMargin || params.rightMargin != endMargin;
            params.leftMargin = startMargin;
            params.rightMargin = endMargin;
        }
        // A child already waiting for layout picks up the new params then, so a second request is
        // skipped.
        if (changed && !child.isLayoutRequested()) {
            child.requestLayout();
        }
    }

    /**
     * A touch while a fling is settling under the finger is the user taking over the scroll.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (settling && scrollState == SCROLL_STATE_DRAGGING) {
            userScrolled = true;
        }
        // super always runs, so the flags never stop the touch from reaching RecyclerView.
        return super.dispatchTouchEvent(event);
    }

    public int getCenterLocation() {
        if (isVerticalList()) {
            // Half the measured size: a 1080-wide list has its centre at 540.
            return getMeasuredHeight() / 2;
        }
        return getMeasuredWidth() / 2;
    }

    public int getChildCenterLocation(View child) {
        if (isVerticalList()) {
            // Translation is added so a child being animated counts where it is drawn, not where
            // it was laid out; the sum is truncated to whole pixels.
            return (int) (child.getTop() + child.getTranslationY()) + child.getHeight() / 2;
        }
        return (int) (child.getLeft() + child.getTranslationX()) + child.getWidth() / 2;
    }

    /**
     * The attached child whose centre is nearest the list's centre, or null with no children.
     */
    public View getCenterView() {
        int center = getCenterLocation();
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(getChildCenterLocation(child) - center);
            // Strict comparison: when two children are equally close, the earlier one in attach
            // order wins.
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    /**
     * How far the child's centre is from the list's centre, as a fraction of half the list size:
     * 0 when centred, 1 at the edge.
     */
    public float getDistanceFromCenter(View child) {
        if (child == null) {
            return 0f;
        }
        float center = getCenterLocation();
        // A list not yet measured has centre 0; returning 0 avoids dividing by it.
        if (center <= 0) {
            return 0f;
        }
        // In a 1080-wide list a child centred at 810 gives |810 - 540| / 540 = 0.5; a child partly
        // outside the list can give more than 1.
        return Math.abs(getChildCenterLocation(child) - center) / center;
    }

    public void smoothScrollToView(View child) {
        if (child == null) {
            return;
        }
        // Stops any fling first so the new scroll does not add to a running one and the distance
        // measured next stays valid.
        stopScroll();
        // Positive when the child lies past the centre: a child centred at 900 in a 1080-wide list
        // scrolls by 360 towards the end of the list.
        int distance = getChildCenterLocation(child) - getCenterLocation();
        if (distance != 0) {
            if (isVerticalList()) {
                smoothScrollBy(0, distance);
            } else {
                smoothScrollBy(distance, 0);
            }
        }
    }

    /**
     * Adapter position of the centred child, or NO_POSITION with no children.
     */
    public int getCurrentPosition() {
        View view = getCenterView();
        if (view == null) {
            return NO_POSITION;
        }
        return getChildAdapterPosition(view);
    }
}
