/*
 * Runs a Task synchronously on the subscribing thread. It first hands the observer a
 * RunnableDisposable wrapping a no-op, then signals onComplete after success or onError after a
 * throw. Neither signal is sent if the observer disposed that handle during the run.
 */
package app.animation;

import e.l.a.d.g.a.ox1;

public final class RunnableObservable extends Observable {

    public final Task task;

    public RunnableObservable(Task task2) {
        this.task = task2;
    }

    @Override
    public void subscribeActual(CompletionObserver observer) {
        Runnable r = NoOpRunnable.INSTANCE;
        Preconditions.requireNonNull(r, "run is null");
        RunnableDisposable d = new RunnableDisposable(r);
        observer.onSubscribe(d);
        try {
            this.task.run();
            if (!d.isDisposed()) {
                observer.onComplete();
            }
        } catch (Throwable ex) {
            // ox1.c receives the throwable before the observer is told of it.
            ox1.c(ex);
            if (!d.isDisposed()) {
                observer.onError(ex);
            }
        }
    }
}
