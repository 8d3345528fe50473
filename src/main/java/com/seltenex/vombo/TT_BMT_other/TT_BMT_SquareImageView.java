/*
 * Image view that forces its measured height to equal its width.
 */
package com.seltenex.vombo.TT_BMT_other;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TT_BMT_SquareImageView extends AppCompatImageView {

    public TT_BMT_SquareImageView(final Context context) {
        super(context);
    }

    public TT_BMT_SquareImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After the normal measure, the width value replaces the height that super chose.
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec); //Snap to width
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Passing w as the new height means super always sees a square size.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
