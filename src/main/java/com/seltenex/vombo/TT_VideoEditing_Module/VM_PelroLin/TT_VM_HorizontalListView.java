/*
 * Shows every row of a ListAdapter in one horizontal strip and scrolls it by an offset. The
 * gesture callbacks, the fling runnable and the data observer never move views themselves: they
 * only change nextX or dataChanged and ask for a layout. onLayout then does all the work: it
 * rebuilds the rows when the data changed, measures them, clamps nextX into 0..maxX, copies it to
 * currentX and places the rows. Scroll state moves from idle to touch scroll or fling and back,
 * and every real change goes out through setScrollState.
 */
package com.seltenex.vombo.TT_VideoEditing_Module.VM_PelroLin;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import app.pelrolin.widget.HorizontalListTouchListener;
import app.pelrolin.widget.ScrollState;

/**
 * A list that lays its adapter's rows out side by side and scrolls sideways by dragging and
 * flinging. Every touch goes through gestureDetector; a tap on a row is reported to the item
 * click listener.
 */
public class TT_VM_HorizontalListView extends AdapterView<ListAdapter> {

    /**
     * Called only when the state really changes, with the new state.
     */
    public interface OnScrollStateChangedListener {
        void onScrollStateChanged(ScrollState scrollState);
    }

    public ListAdapter adapter;
    public GestureDetector gestureDetector;
    public final Scroller scroller;
    /**
     * How far the rows are scrolled to the left, in pixels, now and after the next layout.
     */
    public int currentX = 0;
    public int nextX = 0;
    /**
     * Largest allowed offset. Every layout recomputes it as the total row width minus the inner
     * width, and it is never below 0.
     */
    public int maxX = 0;
    /**
     * Starts true so that the first layout with an adapter builds the rows.
     */
    public boolean dataChanged = true;
    public ScrollState scrollState = ScrollState.SCROLL_STATE_IDLE;
    public OnScrollStateChangedListener scrollStateListener;

    public final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A content change keeps the scroll offset; the next layout rebuilds the rows and
            // clamps nextX to the new maxX.
            dataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            // An invalidated data set also drops the offset back to the first row.
            currentX = 0;
            nextX = 0;
            invalidate();
            requestLayout();
        }
    };

    // Carries the scroll on while a fling runs.
    public final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            // Each layout reads the next fling position and posts this again until the Scroller
            // finishes, so a fling advances by one layout per post.
            requestLayout();
        }
    };

    public final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Stops a running fling so that a touch catches the list where it is.
            scroller.forceFinished(true);
            setScrollState(ScrollState.SCROLL_STATE_IDLE);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (getParent() != null) {
                // Keeps a scrolling parent from taking over the sideways drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            setScrollState(ScrollState.SCROLL_STATE_TOUCH_SCROLL);
            // distanceX is the old finger x minus the new one, so dragging left gives a positive
            // value and raises the offset; onLayout clamps the result.
            nextX += (int) distanceX;
            requestLayout();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The velocity is negated for the same reason: a leftward fling has a negative
            // velocityX and must raise the offset. The limits 0..maxX keep the fling inside the
            // content.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
            setScrollState(ScrollState.SCROLL_STATE_FLING);
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Every adapter row is a child, added in adapter order, so the child index is the
            // adapter position. A tap past the last row matches no child and returns false.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                    int position = i;
                    performItemClick(child, position, adapter.getItemId(position));
                    return true;
                }
            }
            return false;
        }
    };

    public TT_VM_HorizontalListView(Context context) {
        this(context, null);
    }

    public TT_VM_HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        setOnTouchListener(new HorizontalListTouchListener(this));
        setWillNotDraw(false);
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        this.scrollStateListener = listener;
    }

    public void setScrollState(ScrollState state) {
        if (scrollState != state) {
            scrollState = state;
            if (scrollStateListener != null) {
                scrollStateListener.onScrollStateChanged(state);
            }
        }
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistered so that the old adapter's changes no longer trigger layouts here.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter always starts scrolled to its first row.
        currentX = 0;
        nextX = 0;
        dataChanged = true;
        requestLayout();
    }

    /**
     * No selection is kept; setSelection only scrolls.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        scrollToChild(position);
    }

    /**
     * Scrolls so that the row at position starts at the left edge, as far as the list allows.
     */
    public void scrollToChild(int position) {
        // Positions out of range are ignored, including every position before the first layout has
        // built the rows.
        if (position >= 0 && position < getChildCount()) {
            scroller.forceFinished(true);
            // A child's left already has currentX subtracted, so adding it back gives the row's
            // place along the strip, left padding included; onLayout clamps the result to maxX.
            nextX = getChildAt(position).getLeft() + currentX;
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        if (dataChanged) {
            // The rows are few, so all of them are built again when the data changes.
            removeAllViewsInLayout();
            // Each row is made fresh, with no recycled view passed in.
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Rows without params take their own width and the full height.
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // The final true stops the added view from requesting another layout while this
                // layout is still running.
                addViewInLayout(child, -1, params, true);
            }
            dataChanged = false;
        }
        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each row may be as wide as the whole list; its height is forced to the inner height,
            // or to 0 when the padding is taller than the list.
            child.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
            totalWidth += child.getMeasuredWidth();
        }
        // For example, three rows of 200 px give 600, and an inner width of 400 gives a maxX of
        // 200. Rows narrower than the list in total give 0, so nothing scrolls.
        maxX = Math.max(0, totalWidth - (right - left - getPaddingLeft() - getPaddingRight()));

        if (scroller.computeScrollOffset()) {
            // While a fling runs, its position replaces whatever nextX held.
            nextX = scroller.getCurrX();
        }
        // For example, an overscroll to -30 becomes 0, and 260 with a maxX of 200 becomes 200.
        nextX = Math.max(0, Math.min(maxX, nextX));
        currentX = nextX;

        // For example, with a left padding of 10 and currentX at 150, the first row starts at -140
        // and the rest follow edge to edge.
        int childLeft = getPaddingLeft() - currentX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            child.layout(childLeft, getPaddingTop(), childLeft + width, getPaddingTop() + child.getMeasuredHeight());
            childLeft += width;
        }

        // Keeps the fling loop going. Once the Scroller stops, only the fling state is set back to
        // idle; a touch-scroll state is ended in dispatchTouchEvent.
        if (!scroller.isFinished()) {
            post(flingRunnable);
        } else if (scrollState == ScrollState.SCROLL_STATE_FLING) {
            setScrollState(ScrollState.SCROLL_STATE_IDLE);
        }
    }

    /**
     * Rows take no touches of their own, so every touch reaches the list's touch listener.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // super runs first, so a fling started while this event is handled has already set the
        // Scroller running, and the fling state is kept.
        boolean handled = super.dispatchTouchEvent(event);
        int action = event.getActionMasked();
        // An up or cancel with no fling running ends a touch scroll in the idle state.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            setScrollState(ScrollState.SCROLL_STATE_IDLE);
        }
        return handled;
    }
}
