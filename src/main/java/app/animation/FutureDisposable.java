/*
 * Holds the Future of a scheduled task in an atomic reference so it can be cancelled once, with
 * FINISHED and DISPOSED as sentinel futures marking the end states. setFuture installs a future
 * unless the task was disposed first, in which case it cancels the new future, or finished first,
 * in which case it drops it.
 */
package app.animation;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

public abstract class FutureDisposable extends AtomicReference<Future<?>> implements Disposable, Cancellable2 {
    public static final FutureTask<Void> DISPOSED;
    public static final FutureTask<Void> FINISHED;
    public Thread runner;
    public final Runnable task;

    static {
        Runnable emptyRunnable = NoOpRunnable.INSTANCE;
        FutureTask<Void> futureTask = new FutureTask<>(emptyRunnable, null);
        FINISHED = futureTask;
        FutureTask<Void> futureTask2 = new FutureTask<>(emptyRunnable, null);
        DISPOSED = futureTask2;
    }

    public FutureDisposable(Runnable task) {
        this.task = task;
    }

    @Override
    public final void dispose() {
        Future<?> future = get();
        if (future != FINISHED && future != DISPOSED && compareAndSet(future, DISPOSED) && future != null) {
            // Interrupts only when disposing from a thread other than runner, so a task that
            // disposes itself is not interrupted.
            future.cancel(this.runner != Thread.currentThread());
        }
    }

    public final void setFuture(Future<?> future) {
        Future<?> future2;
        do {
            future2 = (Future) get();
            if (future2 != FINISHED) {
                if (future2 == DISPOSED) {
                    future.cancel(this.runner != Thread.currentThread());
                    return;
                }
            } else {
                return;
            }
        } while (!compareAndSet(future2, future));
    }
}
