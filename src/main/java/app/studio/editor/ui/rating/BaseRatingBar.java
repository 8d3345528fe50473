/*
 * Builds numStars RatingStar children in a horizontal row and keeps rating, the one value the row
 * shows. setRating clamps the value and repaints through fillStars. onTouchEvent turns touch x
 * positions into ratings with ratingAt and applies them through applyRating, which also tells the
 * listener with fromUser set to true. Rebuilding the row with initStars keeps the current rating.
 */
package app.studio.editor.ui.rating;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import app.ui.progress.RatingStar;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of stars that shows a rating and lets the user set one by tapping or sliding along it.
 * Star i (1-based) has view id i; stars up to the rating are filled, the star holding a fraction
 * is filled in part. Subclasses may override setRating to animate the fill.
 */
public class BaseRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    public int numStars = 5;
    public float rating;
    /**
     * The fraction of a star one step covers; for example, 0.5 lets ratingAt return half stars.
     */
    public float stepSize = 1f;
    /**
     * The lowest rating that setRating, ratingAt and a clearing tap can give.
     */
    public float minimumStars = 0f;
    public int starPadding;
    public int starSize;
    public boolean touchable = true;
    public boolean clearRatingEnabled = true;
    public Drawable emptyDrawable;
    public Drawable filledDrawable;
    public List<RatingStar> stars;
    public OnRatingChangeListener listener;

    /**
     * Where the current gesture went down, and the rating before it. onTouchEvent writes these on
     * ACTION_DOWN and reads them on ACTION_UP to spot a tap and to decide whether it clears the
     * rating.
     */
    public float startX;
    public float startY;
    public float previousRating;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Sizes are in dp: at density 2.0 a star is 80 px, with 8 px of padding on each side.
        float density = context.getResources().getDisplayMetrics().density;
        starSize = (int) (40 * density);
        starPadding = (int) (4 * density);
        emptyDrawable = context.getDrawable(android.R.drawable.btn_star_big_off);
        filledDrawable = context.getDrawable(android.R.drawable.btn_star_big_on);
        // initStars needs both drawables, so it runs last.
        initStars();
    }

    public final void initStars() {
        removeAllViews();
        stars = new ArrayList<>();
        // Ids run from 1 to numStars; fillStars and ratingAt compare them with the rating, so they
        // must match the left-to-right order.
        for (int i = 1; i <= numStars; i++) {
            RatingStar star = new RatingStar(getContext());
            star.setId(i);
            star.setPadding(starPadding, starPadding, starPadding, starPadding);
            // Each star gets its own mutated copy, so a state change on one star's drawable
            // doesn't show on the other stars or on the source drawables.
            star.setFilledDrawable(filledDrawable.getConstantState().newDrawable().mutate());
            star.setEmptyDrawable(emptyDrawable.getConstantState().newDrawable().mutate());
            // The padding sits inside the star view, so each cell is starSize plus padding on both
            // sides, and the stars touch with no gap that ratingAt could fall into.
            LayoutParams params = new LayoutParams(starSize + 2 * starPadding, starSize + 2 * starPadding);
            addView(star, params);
            stars.add(star);
        }
        fillStars(rating);
    }

    public void setNumStars(int numStars) {
        // A zero or negative count is ignored and the row stays as it was.
        if (numStars <= 0) {
            return;
        }
        this.numStars = numStars;
        initStars();
    }

    public int getNumStars() {
        return numStars;
    }

    public float getRating() {
        return rating;
    }

    /**
     * The rating is kept within minimumStars..numStars.
     */
    public void setRating(float rating) {
        // For example, with 5 stars and minimumStars 0, 7 becomes 5 and -1 becomes 0.
        if (rating > numStars) {
            rating = numStars;
        }
        if (rating < minimumStars) {
            rating = minimumStars;
        }
        this.rating = rating;
        fillStars(rating);
    }

    public final void fillStars(float rating) {
        if (stars == null) {
            return;
        }
        for (RatingStar star : stars) {
            int id = star.getId();
            // For example, at rating 2.5 ceil is 3, so stars 1 and 2 are filled, star 3 is partly
            // filled, and stars 4 and 5 stay empty; rating 0 leaves every star empty.
            double ceil = Math.ceil(rating);
            if (id > ceil) {
                star.setEmpty();
            } else if (id == ceil) {
                star.setPartialFilled(rating);
            } else {
                star.setFilled();
            }
        }
    }

    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setClearRatingEnabled(boolean clearRatingEnabled) {
        this.clearRatingEnabled = clearRatingEnabled;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to the parent; the true returned below keeps the
        // gesture's MOVE and UP events coming here.
        if (!isEnabled() || !touchable) {
            return false;
        }
        float eventX = event.getX();
        float eventY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = eventX;
                startY = eventY;
                previousRating = rating;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging past either end keeps the last rating instead of jumping to the minimum
                // or to numStars.
                if (eventX >= 0 && eventX <= getWidth()) {
                    applyRating(ratingAt(eventX));
                }
                break;
            case MotionEvent.ACTION_UP:
                // A slide ends with the rating its last MOVE set; only a short, still touch sets
                // the rating from the UP point.
                if (isClick(startX, startY, event)) {
                    float tapped = ratingAt(eventX);
                    // Tapping the current rating again clears it.
                    if (clearRatingEnabled && previousRating == tapped) {
                        applyRating(minimumStars);
                    } else {
                        applyRating(tapped);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * The rating under x, rounded up to the step size; x left of the first star gives the
     * minimum.
     */
    public final float ratingAt(float x) {
        // Stars are scanned left to right; the first one whose right edge is at or past x holds
        // the rating.
        for (RatingStar star : stars) {
            if (x < star.getLeft()) {
                return minimumStars;
            }
            if (x <= star.getRight()) {
                // For example, with stepSize 0.5, star 2 from x 100 to 150 and x = 110: fraction
                // 0.2, steps ceil(0.4) = 1, value 1 + 0.5 = 1.5. An x on the exact left edge gives
                // 1, which is raised to minimumStars if that is higher. Math.max(1, width) keeps a
                // star that isn't laid out yet from dividing by zero.
                float fraction = (x - star.getLeft()) / (float) Math.max(1, star.getWidth());
                float steps = (float) Math.ceil(fraction / stepSize);
                float value = star.getId() - 1 + Math.min(1f, steps * stepSize);
                return Math.max(value, minimumStars);
            }
        }
        // An x to the right of the last star gives a full rating.
        return numStars;
    }

    public final void applyRating(float newRating) {
        // The same value causes no repaint and no listener call.
        if (newRating == rating) {
            return;
        }
        setRating(newRating);
        // The value is stored again here because a subclass's setRating may animate instead of
        // storing it; the listener then gets the clamped value.
        rating = Math.max(minimumStars, Math.min(newRating, numStars));
        if (listener != null) {
            listener.onRatingChange(this, rating, true);
        }
    }

    public static boolean isClick(float startX, float startY, MotionEvent event) {
        // A click lasts at most 200 ms from the down time and moves at most 5 px on each axis.
        long duration = event.getEventTime() - event.getDownTime();
        return duration <= 200 && Math.abs(startX - event.getX()) <= 5 && Math.abs(startY - event.getY()) <= 5;
    }
}
