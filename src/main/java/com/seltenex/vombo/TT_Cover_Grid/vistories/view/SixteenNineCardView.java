package com.seltenex.vombo.TT_Cover_Grid.vistories.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * Card whose width is derived from its height in a 9:16 ratio.
 */
public class SixteenNineCardView extends CardView {
	public SixteenNineCardView(Context context) {
		 super(context);
	}

	public SixteenNineCardView(Context context, AttributeSet attributeSet) {
		 super(context, attributeSet);
	}

	public SixteenNineCardView(Context context, AttributeSet attributeSet, int i) {
		 super(context, attributeSet, i);
	}

	public void onMeasure(int i, int i2) {
		 super.onMeasure(i, i2);
		 // Width is 9/16 of the height's size; for example, 1600 gives 900.
		 setMeasuredDimension((MeasureSpec.getSize(i2) * 9) / 16, MeasureSpec.getSize(i2));
	}
}
