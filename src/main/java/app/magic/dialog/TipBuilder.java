/*
 * Fluent wrapper over one TapTarget: create builds it for a view with a title and description,
 * each setter forwards one value to that target and returns the builder for chaining, and
 * DialogOption.show reads target when drawing. The setter names do not match the TapTarget options
 * they set, so the javadoc on each one tells which option it is.
 */
package app.magic.dialog;

import android.graphics.Typeface;
import android.view.View;

import com.getkeepsafe.taptargetview.TapTarget;

/**
 * Builds the look of a one-time tip over a view; DialogOption.show draws it.
 */
public class TipBuilder {
    public final TapTarget target;

    public TipBuilder(TapTarget target) {
        // Stored as given, not copied, so every setter changes this very target and a later call
        // to the same setter overwrites the earlier value.
        this.target = target;
    }

    public static TipBuilder create(View view, String title, String description) {
        return new TipBuilder(TapTarget.forView(view, title, description));
    }

    /**
     * Colour resource of the tip's circle.
     */
    public TipBuilder setBackgroundColor(int colorRes) {
        target.outerCircleColor(colorRes);
        return this;
    }

    public TipBuilder setBackgroundAlpha(float alpha) {
        // Alpha of the outer circle only, not of the whole tip.
        target.outerCircleAlpha(alpha);
        return this;
    }

    /**
     * Colour resource of the title.
     */
    public TipBuilder setTextColor(int colorRes) {
        target.titleTextColor(colorRes);
        return this;
    }

    /**
     * Title size in sp.
     */
    public TipBuilder setTextSize(int sp) {
        target.titleTextSize(sp);
        return this;
    }

    /**
     * Colour resource of the circle around the highlighted view.
     */
    public TipBuilder setHighlightColor(int colorRes) {
        target.targetCircleColor(colorRes);
        return this;
    }

    /**
     * Colour resource of the description.
     */
    public TipBuilder setSubtextColor(int colorRes) {
        // Title and description colours are set apart; setting one leaves the other at TapTarget's
        // default.
        target.descriptionTextColor(colorRes);
        return this;
    }

    /**
     * Description size in sp.
     */
    public TipBuilder setSubtextSize(int sp) {
        target.descriptionTextSize(sp);
        return this;
    }

    public TipBuilder setTypeface(Typeface typeface) {
        // Only the title's typeface; the description keeps its own.
        target.titleTypeface(typeface);
        return this;
    }

    /**
     * Whether a tap outside the highlighted view closes the tip.
     */
    public TipBuilder setDismissible(boolean dismissible) {
        target.cancelable(dismissible);
        return this;
    }

    /**
     * Whether the highlighted view is drawn tinted.
     */
    public TipBuilder setArrowVisible(boolean visible) {
        target.tintTarget(visible);
        return this;
    }

    public TipBuilder setShadow(boolean shadow) {
        // Whether the tip's circle is drawn with a shadow.
        target.drawShadow(shadow);
        return this;
    }

    /**
     * Whether the highlighted view shows through the circle.
     */
    public TipBuilder setRounded(boolean rounded) {
        target.transparentTarget(rounded);
        return this;
    }

    /**
     * Radius of the circle around the highlighted view, in dp.
     */
    public TipBuilder setCornerRadius(int dp) {
        target.targetRadius(dp);
        return this;
    }

    /**
     * Id of the tip (its key among the one-time tips).
     */
    public TipBuilder setArrowSize(int id) {
        target.id(id);
        return this;
    }
}
