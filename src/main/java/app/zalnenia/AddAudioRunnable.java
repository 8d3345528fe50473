/*
 * Wraps an AddAudioCallback as a Runnable whose run calls onFinished, so the callback can go
 * wherever a Runnable is accepted.
 */
package app.zalnenia;

import com.seltenex.vombo.TT_VideoEditing_Module.VM_ZalneNia.TT_VM_ActivityAddAudio;

public class AddAudioRunnable implements Runnable {
    public final TT_VM_ActivityAddAudio.AddAudioCallback listener;

    public AddAudioRunnable(TT_VM_ActivityAddAudio.AddAudioCallback addAudioCallback) {
        this.listener = addAudioCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.listener.onFinished();
    }
}
