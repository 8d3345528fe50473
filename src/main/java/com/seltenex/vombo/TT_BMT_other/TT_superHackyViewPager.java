/*
 * Lets a ViewPager keep working when its own touch handling throws IllegalArgumentException: both
 * touch entry points call the ViewPager versions and, on that exception, print it and answer
 * false.
 */
package com.seltenex.vombo.TT_BMT_other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that survives the "pointerIndex out of range" the framework throws when a zoomable
 * page hands a pinch back to the pager; such an event is simply not intercepted.
 */
public class TT_superHackyViewPager extends ViewPager {

    public TT_superHackyViewPager(Context context) {
        super(context);
    }

    public TT_superHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves this event to the child under the finger instead of starting
            // a page drag.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
