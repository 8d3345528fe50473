/*
 * Grid layout manager that turns off predictive item animations and stops index and argument
 * exceptions thrown during vertical scrolling or child layout from propagating.
 */
package com.seltenex.vombo.TT_BMT_other;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TT_CustomGridlayoutManager extends GridLayoutManager {

    public TT_CustomGridlayoutManager(final Context context, final int cols) {
        super(context, cols);
    }

    public TT_CustomGridlayoutManager(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false means predictive item animations are never run for this grid.
        return false;
    }

    // Swallow IndexOutOfBoundsException and return 0 instead.
    @Override
    public int scrollVerticallyBy(final int dx, final RecyclerView.Recycler recycler, final RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dx, recycler, state);
        } catch (final IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Returning 0 reports that no distance was scrolled in this pass.
        return 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try
        {
            // An IndexOutOfBoundsException here is ignored silently, while an
            // IllegalArgumentException has its stack trace printed.
            super.onLayoutChildren(recycler, state);
        }catch (final IndexOutOfBoundsException ignored) {}
        catch(final IllegalArgumentException e)
        {
            e.printStackTrace();
        }
    }
}
