package com.seltenex.vombo.TT_LyricalModule.LMT_Extera;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TT_LMT_SquareImageView_all extends AppCompatImageView {

    public TT_LMT_SquareImageView_all(Context context) {
        super(context);
    }

    public TT_LMT_SquareImageView_all(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TT_LMT_SquareImageView_all(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); // must call this

        int width = getMeasuredWidth(); // getMeasuredXXX returns the width measured in onMeasure
        int height = getMeasuredHeight(); // getMeasuredXXX returns the height measured in onMeasure

        // The shorter side wins, so the square fits inside both measured sides. For example,
        // 300x200 becomes 200x200.
        if(width < height) {
            setMeasuredDimension(width, width); // then forces the view to be square by setting height = width.
        }
        else {
            setMeasuredDimension(height, height); // then forces the view to be square by setting width = height.
        }
    }


}
