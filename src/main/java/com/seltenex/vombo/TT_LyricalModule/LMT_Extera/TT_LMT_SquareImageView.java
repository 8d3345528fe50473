/*
 * Image view that measures normally, then keeps only the measured width and sets it as both sides,
 * so its size follows the width constraint alone.
 */
package com.seltenex.vombo.TT_LyricalModule.LMT_Extera;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TT_LMT_SquareImageView extends AppCompatImageView {

    public TT_LMT_SquareImageView(Context context) {
        super(context);
    }

    public TT_LMT_SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TT_LMT_SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The height spec still shapes the first pass, but its result is dropped: a first pass of
     * 300x180 ends as 300x300.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); // must call this

        int width = getMeasuredWidth(); // getMeasuredXXX returns the width measured in onMeasure

        // Set a square layout

        setMeasuredDimension(width, width);
    }
}
