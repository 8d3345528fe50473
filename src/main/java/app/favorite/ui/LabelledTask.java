/*
 * RxJava source that, when subscribed, runs one 7z command line through P7ZipApi on whatever
 * thread the subscription uses, then emits the exit code once and completes.
 */
package app.favorite.ui;

import com.seltenex.vombo.TT_Face_Module.FMT_FaceActivity.TT_FMT_CreateActivity;

import com.hzy.libp7zip.P7ZipApi;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class LabelledTask implements ObservableOnSubscribe<Integer> {
    public final String label;
    // Set once 7z has finished, before its exit code is emitted.
    public volatile boolean done;
    /**
     * Only label is stored; the activity argument is not kept.
     */
    public LabelledTask(TT_FMT_CreateActivity TT_FMT_CreateActivity, String label) {
        this.label = label;

    }

    /**
     * Runs the 7z command held in label and emits its exit code.
     */
    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
        int exitCode = P7ZipApi.executeCommand(label);
        done = true;
        emitter.onNext(exitCode);
        emitter.onComplete();
    }
}
