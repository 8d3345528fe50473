/*
 * Draws one rating star from two stacked ImageViews holding ClipDrawables. The filled image clips
 * from the left and the empty image from the right, so their levels (0 to 10000) split the width
 * between them. setFilled, setEmpty and setPartialFilled always set levels that add up to 10000.
 */
package app.ui.progress;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class RatingStar extends RelativeLayout {
	public ImageView filledImage, emptyImage;

	public RatingStar(Context context) {
		super(context);
		initViews();
	}

	public final void initViews() {
		filledImage = new ImageView(getContext());
		filledImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		emptyImage = new ImageView(getContext());
		emptyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The empty image is added last, so it sits on top; because the two clip from opposite
		// sides, complementary levels keep them from overlapping.
		addView(filledImage);
		addView(emptyImage);
	}

	public void setFilled() {
		filledImage.setImageLevel(10000);
		emptyImage.setImageLevel(0);
	}

	public void setEmpty() {
		filledImage.setImageLevel(0);
		emptyImage.setImageLevel(10000);
	}

	public void setEmptyDrawable(Drawable emptyDrawable) {
		ClipDrawable emptyClip = new ClipDrawable(emptyDrawable,
				Gravity.RIGHT, ClipDrawable.HORIZONTAL);

		emptyImage.setImageDrawable(emptyClip);
	}

	public void setFilledDrawable(Drawable filledDrawable) {
		ClipDrawable filledClip = new ClipDrawable(filledDrawable,
				Gravity.LEFT, ClipDrawable.HORIZONTAL);

		filledImage.setImageDrawable(filledClip);
	}

	public void setPartialFilled(float part) {
		// The fractional part is scaled to a level; e.g. 3.25 gives 2500, so the left quarter
		// shows filled and the right three quarters empty. A whole number gives 0, which becomes a
		// full star.
		int partialValue = (int) (10000 * (part % 1));

		if (partialValue == 0)
			partialValue = 10000;

		filledImage.setImageLevel(partialValue);
		emptyImage.setImageLevel(10000 - partialValue);
	}
}
