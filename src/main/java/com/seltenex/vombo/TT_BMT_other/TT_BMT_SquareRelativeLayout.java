/*
 * Relative layout that measures itself as a square and lays out its children with that exact size
 * in both directions.
 */
package com.seltenex.vombo.TT_BMT_other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TT_BMT_SquareRelativeLayout extends RelativeLayout {

    public TT_BMT_SquareRelativeLayout(final Context context) {
        super(context);
    }

    public TT_BMT_SquareRelativeLayout(final Context context,
                                       final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int size;
        // An exact positive width wins, then an exact positive height, otherwise the smaller size
        // is used. For example, AT_MOST 500 wide and AT_MOST 800 high gives 500.
        if (widthMode == MeasureSpec.EXACTLY && widthSize > 0) {
            size = widthSize;
        } else if (heightMode == MeasureSpec.EXACTLY && heightSize > 0) {
            size = heightSize;
        } else {
            size = widthSize < heightSize ? widthSize : heightSize;
        }
        int finalMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        // The same EXACTLY spec goes to super for both dimensions, so the children see a square
        // parent.
        super.onMeasure(finalMeasureSpec, finalMeasureSpec);
    }
}
