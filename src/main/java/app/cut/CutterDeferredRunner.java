/*
 * Runnable that sends message 0 to the cutter's progress handler, raising updatePending first so
 * repeated runs queue nothing more while the flag stays true; the cutter argument is ignored.
 */
package app.cut;

import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoCutter.TT_VM_ActivityVideoCutter;

public class CutterDeferredRunner implements Runnable {
    public final TT_VM_ActivityVideoCutter.PlaybackProgressHandler target;

    public CutterDeferredRunner(TT_VM_ActivityVideoCutter.PlaybackProgressHandler playbackprogresshandler, TT_VM_ActivityVideoCutter videocutter) {
        this.target = playbackprogresshandler;
    }

    @Override
    public void run() {
        TT_VM_ActivityVideoCutter.PlaybackProgressHandler playbackprogresshandler = target;
        if (!playbackprogresshandler.updatePending) {
            playbackprogresshandler.updatePending = true;
            playbackprogresshandler.sendEmptyMessage(0);
        }
    }
}
