/*
 * Completion observer that keeps its upstream Disposable in its own atomic reference. Completion
 * or an error marks it disposed. An error is wrapped in WrappedException and passed to ox1.a, and
 * anything that call throws is only logged.
 */
package app.animation;

import android.util.Log;

import e.l.a.d.g.a.ox1;

import java.util.concurrent.atomic.AtomicReference;

public final class LoggingObserver extends AtomicReference<Disposable> implements CompletionObserver, Disposable, MarkerInterface {
    public LoggingObserver() {
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.replace(this, d);
    }

    @Override
    public void onError(Throwable e) {
        // The reference is marked disposed before the error is reported, so dispose() afterwards
        // has nothing left to release.
        lazySet(DisposableHelper.DISPOSED);
        try {
            ox1.a((Throwable) new WrappedException(e));
        } catch (Exception ex) {
            Log.d("RunnableExc", "mo15516a---" + ex.getMessage());
        }
    }

    @Override
    public void onComplete() {
        lazySet(DisposableHelper.DISPOSED);
    }
}
