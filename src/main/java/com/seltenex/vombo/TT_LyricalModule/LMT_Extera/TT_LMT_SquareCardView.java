/*
 * Card view that measures as a square by passing the width spec to CardView as both the width and
 * the height spec.
 */
package com.seltenex.vombo.TT_LyricalModule.LMT_Extera;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class TT_LMT_SquareCardView extends CardView {
    public TT_LMT_SquareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
