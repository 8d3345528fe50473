/*
 * Wraps a MixerCallback as a Runnable; each run calls its onFinished once, so the callback can be
 * passed wherever a Runnable is expected.
 */
package app.zalnenia;

import com.seltenex.vombo.TT_VideoEditing_Module.VM_ZalneNia.TT_VM_ActivityAudioVideoMixer_Joiner;

public class MixerRunnable implements Runnable {
    public final TT_VM_ActivityAudioVideoMixer_Joiner.MixerCallback listener;

    public MixerRunnable(TT_VM_ActivityAudioVideoMixer_Joiner.MixerCallback mixerCallback) {
        this.listener = mixerCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.listener.onFinished();
    }
}
