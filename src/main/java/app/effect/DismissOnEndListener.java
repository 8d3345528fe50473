/*
 * Closes the activity's exit dialog once an animation finishes. The start and repeat callbacks do
 * nothing, so the dialog stays up for the whole animation.
 */
package app.effect;

import android.app.AlertDialog;
import android.view.animation.Animation;

import com.seltenex.vombo.TT_MagicEffect_Module.TT_MMT_SaveActivityMediaEncoderTT;

public class DismissOnEndListener implements Animation.AnimationListener {
    public final TT_MMT_SaveActivityMediaEncoderTT activity;

    public DismissOnEndListener(TT_MMT_SaveActivityMediaEncoderTT activity) {
        this.activity = activity;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        AlertDialog alertDialog = this.activity.exitDialog;
        // The dialog field is read when the animation ends, not when the listener is built, so a
        // dialog created after attaching the listener is still dismissed; a null field is skipped.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }
}
