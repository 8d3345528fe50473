/*
 * Runnable that nudges the activity's ProgressHandler by sending message 0, but only while the
 * handler's pending flag is false.
 */
package app.zalnenia;

import com.seltenex.vombo.TT_VideoEditing_Module.VM_ZalneNia.TT_VM_ActivityZalneNia;

public class ProgressHandlerRunnable implements Runnable {
    public final TT_VM_ActivityZalneNia.ProgressHandler progressHandler;

    public ProgressHandlerRunnable(TT_VM_ActivityZalneNia.ProgressHandler progressHandler, TT_VM_ActivityZalneNia activityZalneNia) {
        this.progressHandler = progressHandler;
    }

    @Override // java.lang.Runnable
    public void run() {
        TT_VM_ActivityZalneNia.ProgressHandler progressHandler = this.progressHandler;
        // The flag is set before sending, so runs that follow before something resets pending
        // queue no extra messages.
        if (!progressHandler.pending) {
            progressHandler.pending = true;
            progressHandler.sendEmptyMessage(0);
        }
    }
}
