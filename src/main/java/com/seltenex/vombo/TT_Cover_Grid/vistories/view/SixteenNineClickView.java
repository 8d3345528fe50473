/*
 * Plain view whose measured width is 9/16 of the height's measure size. The width constraint it is
 * given is ignored.
 */
package com.seltenex.vombo.TT_Cover_Grid.vistories.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SixteenNineClickView extends View {
	public SixteenNineClickView(Context context) {
		 super(context);
	}

	public SixteenNineClickView(Context context, AttributeSet attributeSet) {
		 super(context, attributeSet);
	}

	public SixteenNineClickView(Context context, AttributeSet attributeSet, int i) {
		 super(context, attributeSet, i);
	}

	public void onMeasure(int i, int i2) {
		 // The parent's measurement runs first and is then replaced by the ratio-based size.
		 super.onMeasure(i, i2);
		 // Uses the same 9/16 rule on the height's size; for example, 1600 gives 900.
		 setMeasuredDimension((MeasureSpec.getSize(i2) * 9) / 16, MeasureSpec.getSize(i2));
	}
}
