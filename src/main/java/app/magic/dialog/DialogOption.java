/*
 * Wraps TapTargetView tips: show draws a tip from a TipBuilder's target, and a tap on the target
 * reaches the action as a DialogOption wrapping that same view, whose dismiss closes it.
 */
package app.magic.dialog;

import com.getkeepsafe.taptargetview.TapTargetView;

/**
 * A one-time tip drawn over a view (a TapTargetView). Its action receives it so it can dismiss it.
 */
public class DialogOption {
    public final TapTargetView view;

    public DialogOption(TapTargetView view) {
        this.view = view;
    }

    public void dismiss(boolean tapped) {
        view.dismiss(tapped);
    }

    /**
     * Draws the tip built by the builder over the activity; the action hears the tap.
     */
    public static TapTargetView show(android.app.Activity activity, TipBuilder builder, DialogOptionAction action) {
        return TapTargetView.showFor(activity, builder.target, action);
    }

    /**
     * Listener given to TapTargetView.showFor; a tap on the highlighted target calls onOptionSelected.
     */
    public abstract static class DialogOptionAction extends TapTargetView.Listener {
        public abstract void onOptionSelected(DialogOption option);

        @Override
        public void onTargetClick(TapTargetView view) {
            // Super is not called, so the tap does only what onOptionSelected does; closing the
            // tip is left to its dismiss call.
            onOptionSelected(new DialogOption(view));
        }
    }
}
