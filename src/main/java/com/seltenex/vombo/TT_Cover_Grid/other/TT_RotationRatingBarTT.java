/*
 * Fills rating stars in a staggered sequence. setRating first cancels this bar's pending fills. It
 * empties every star above the rounded-up rating at once and schedules one StarFillRunnable per
 * remaining star, 15ms apart, on the shared handler. Each runnable fills its star fully, or
 * partially for the last one, and plays a check animation when the star's id equals the rating
 * exactly.
 */
package com.seltenex.vombo.TT_Cover_Grid.other;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import com.seltenex.vombo.R;

import java.util.Iterator;

import app.studio.editor.ui.rating.BaseRatingBar;
import app.ui.progress.RatingStar;

public class TT_RotationRatingBarTT extends BaseRatingBar
{

    /**
     * Shared by all instances; each bar tags its posts with itself, so clearing them in one bar
     * leaves pending fills of any other bar in place.
     */
    public static Handler handler = new Handler();


    public TT_RotationRatingBarTT(Context context) {
        super(context);
    }

    public TT_RotationRatingBarTT(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TT_RotationRatingBarTT(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void setRating(float f)
    {
        // Dropping earlier posts first stops an older rating's fills from landing after this call
        // has emptied stars.
        handler.removeCallbacksAndMessages(this);
        int i = 0;
        Iterator<RatingStar> it = this.stars.iterator();
        while (it.hasNext())
        {
            RatingStar next = it.next();
            int i2 = next.getId();
            double ceil = Math.ceil((double)f);
            if (i2 <= ceil)
            {
                // The delay grows with each filled star in iteration order; e.g. rating 2.5 gives
                // ceil 3 and posts stars with ids 1, 2 and 3 at +15, +30 and +45 ms.
                i += 15;
                handler.postAtTime(new StarFillRunnable(i2, ceil, next, f), this, SystemClock.uptimeMillis() + (long)i);


            }
            else
            {
                // Stars above the rating are emptied immediately, not on the delayed schedule.
                next.setEmpty();
            }
        }
    }

    public class StarFillRunnable implements Runnable
    {
        public final int starIndex;                    // star id
        public final double ceilRating;
        public final RatingStar star;
        public final float rating;                    // actual rating (can be non-integer)

        public StarFillRunnable(int starId, double ceilRating, RatingStar star, float rating)
        {
            this.starIndex = starId;
            this.ceilRating = ceilRating;

            this.star = star;
            this.rating = rating;
        }

        @Override
        public void run()
        {
            // Only the star whose id equals ceil(rating) gets a partial fill; for 2.5, star 3 gets
            // setPartialFilled(2.5) while stars 1 and 2 get setFilled().
            if(starIndex == ceilRating)
            {
                star.setPartialFilled(rating);
            }
            else
            {
                star.setFilled();
            }
            // Compares the int id with the float rating, so the animation plays only for whole
            // ratings: 3.0 animates star 3, 2.5 animates none.
            if(starIndex == rating)
            {
                star.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.btn_checkbox_to_checked_icon_null_animation));
            }

        }
    }


}
