/*
 * Animation listener for the drawer screen. When the animation ends it closes the activity's exit
 * dialog; start and repeat events are ignored.
 */
package app.songs.listeners;

import android.view.animation.Animation;

import com.seltenex.vombo.TT_BMTActivity.TT_BMTDrawerActivity;

public class DismissDialogAnimationListener implements Animation.AnimationListener {
    public final TT_BMTDrawerActivity activity;

    public DismissDialogAnimationListener(TT_BMTDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The null check lets the animation end with no effect when no exit dialog exists.
        if (this.activity.exitDialog != null) {
            this.activity.exitDialog.dismiss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
