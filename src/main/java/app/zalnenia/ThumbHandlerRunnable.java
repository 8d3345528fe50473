/*
 * Runnable that sends message 0 to the activity's ThumbHandler only when its pending flag is
 * false, then marks it pending.
 */
package app.zalnenia;

import com.seltenex.vombo.TT_VideoEditing_Module.VM_ZalneNia.TT_VM_ActivityZalneNia;

public class ThumbHandlerRunnable implements Runnable {
    public final TT_VM_ActivityZalneNia.ThumbHandler thumbHandler;

    public ThumbHandlerRunnable(TT_VM_ActivityZalneNia.ThumbHandler thumbHandler, TT_VM_ActivityZalneNia activityZalneNia) {
        this.thumbHandler = thumbHandler;
    }

    @Override // java.lang.Runnable
    public void run() {
        TT_VM_ActivityZalneNia.ThumbHandler thumbHandler = this.thumbHandler;
        // With pending already true the run does nothing, so repeated runs collapse into a single
        // queued message.
        if (!thumbHandler.pending) {
            thumbHandler.pending = true;
            thumbHandler.sendEmptyMessage(0);
        }
    }
}
