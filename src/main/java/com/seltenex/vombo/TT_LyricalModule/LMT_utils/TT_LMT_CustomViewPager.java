/*
 * A ViewPager that ignores all touch input, so pages change only when code selects them. Its
 * page-change animations run for a fixed 3500 ms with deceleration. At construction it uses
 * reflection to swap ViewPager's private mScroller field for a DurationScroller.
 */
package com.seltenex.vombo.TT_LyricalModule.LMT_utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class TT_LMT_CustomViewPager extends ViewPager {
    public DurationScroller scroller = null;

    public TT_LMT_CustomViewPager(Context context) {
        super(context);
        initScroller();
    }

    public TT_LMT_CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /**
     * If the reflection fails, the exception is swallowed: ViewPager keeps its own scroller with
     * normal timing, and this.scroller may stay null.
     */
    public final void initScroller() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            this.scroller=new DurationScroller(getContext(),
                    new DecelerateInterpolator());
            scroller.set(this, this.scroller);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false from both touch methods stops swipes and drags from moving pages.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public class DurationScroller extends Scroller {
        public int duration=3500;

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx,
                                int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx,
                                int dy, int duration) {
            // The duration passed in is ignored, so even callers asking for their own timing get
            // this.duration.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }
}
