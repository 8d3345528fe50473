/*
 * Runnable that sends message 0 to the cropper's playback handler only while the handler's
 * scheduled flag is false; the cropper argument to the constructor is accepted but not kept.
 */
package app.crop;

import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoCropper.TT_VM_ActivityVideoCropper;

public class CropperDeferredRunner implements Runnable {
    public final TT_VM_ActivityVideoCropper.PlaybackHandler target;

    public CropperDeferredRunner(TT_VM_ActivityVideoCropper.PlaybackHandler playbackhandler, TT_VM_ActivityVideoCropper videocropper) {
        this.target = playbackhandler;
    }

    @Override
    public void run() {
        TT_VM_ActivityVideoCropper.PlaybackHandler playbackhandler = target;
        if (!playbackhandler.scheduled) {
            // The flag is raised before sending, so later runs queue nothing more while it stays
            // set.
            playbackhandler.scheduled = true;
            playbackhandler.sendEmptyMessage(0);
        }
    }
}
