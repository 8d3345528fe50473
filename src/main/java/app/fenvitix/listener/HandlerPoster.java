/*
 * Runnable that starts the playback handler's loop at most once: if the handler is not marked
 * running, it sets isRunning and sends empty message 0.
 */
package app.fenvitix.listener;

import com.seltenex.vombo.TT_VideoEditing_Module.VM_FenviTix.TT_VM_ActivityFenviTix;

public class HandlerPoster implements Runnable {

    public final TT_VM_ActivityFenviTix.PlaybackHandler handler;

    public HandlerPoster(TT_VM_ActivityFenviTix.PlaybackHandler handler,TT_VM_ActivityFenviTix activity){
        this.handler = handler;
    }

    @Override
    public void run() {
        if (!handler.isRunning) {
            handler.isRunning = true;
            handler.sendEmptyMessage(0);
        }
    }
}
