/*
 * Runnable whose only job is to finish the creations activity it was given, at whatever time it is
 * run.
 */
package app.songs.listeners;

import com.seltenex.vombo.TT_BMTActivity.TT_BMT_MyCreationActivity;

public class FinishActivityRunnable implements Runnable {

    public final TT_BMT_MyCreationActivity activity;

    public FinishActivityRunnable(TT_BMT_MyCreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
