/*
 * Relative layout that measures as a square by passing one of its two measure specs to
 * RelativeLayout for both axes, so its children are laid out inside a square.
 */
package com.seltenex.vombo.TT_LyricalModule.LMT_Extera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TT_LMT_SquareRelativeLayout extends RelativeLayout {

    public TT_LMT_SquareRelativeLayout(Context context) {
        super(context);
    }

    public TT_LMT_SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TT_LMT_SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure both sides with the smaller of the two specs; an unbounded height leaves the width
        if (widthMeasureSpec < heightMeasureSpec || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Width wins here, which includes an UNSPECIFIED height, since that height gives no
            // bound to square against.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            // For example, width EXACTLY 400 and height EXACTLY 300 share a mode, 400 is not below
            // 300, so both axes get 300.
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }
    }

}
