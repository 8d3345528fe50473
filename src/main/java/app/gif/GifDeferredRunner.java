/*
 * Runnable that posts message 0 to the GIF screen's playback handler only when isScheduled is
 * false, setting the flag first so later runs send nothing while it stays set.
 */
package app.gif;

import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoGIF.TT_VM_ActivityVideoToGIF;

public class GifDeferredRunner implements Runnable {
    public final TT_VM_ActivityVideoToGIF.PlaybackHandler target;

    public GifDeferredRunner(TT_VM_ActivityVideoToGIF.PlaybackHandler playbackhandler, TT_VM_ActivityVideoToGIF videotogif) {
        this.target = playbackhandler;
    }

    @Override
    public void run() {
        TT_VM_ActivityVideoToGIF.PlaybackHandler playbackhandler = target;
        if (!playbackhandler.isScheduled) {
            playbackhandler.isScheduled = true;
            playbackhandler.sendEmptyMessage(0);
        }
    }
}
