/*
 * Replaces the smooth scroll of a standard LinearLayoutManager with a slower LinearSmoothScroller,
 * while keeping the manager's own scroll-direction vector. smoothScrollToPosition builds the
 * scroller, sets its target position and starts it. The constructor only forwards its arguments to
 * the super class.
 */
package com.seltenex.vombo.TT_Face_Module.FMT_OtherUtils;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class TT_FM_CustomLinearLayoutManager extends LinearLayoutManager {

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int i) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel, which is 200 ms per inch of travel: at 400 dpi this
                // gives 0.5 ms per pixel, so a 1000-pixel scroll takes about 500 ms.
                return 200f / displayMetrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return TT_FM_CustomLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        linearSmoothScroller.setTargetPosition(i);
        startSmoothScroll(linearSmoothScroller);
    }

    public TT_FM_CustomLinearLayoutManager(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }
}
