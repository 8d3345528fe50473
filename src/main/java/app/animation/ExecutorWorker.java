/*
 * Runs each scheduled Runnable on one worker thread, wrapped in a RunnableTask that holds its
 * Future. The volatile disposed flag turns later schedule calls into no-ops that return
 * EmptyDisposable. dispose shuts the executor down with shutdownNow, which discards queued tasks
 * and tries to stop the running one.
 */
package app.animation;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Worker that owns one single-thread scheduled executor; disposing the worker shuts it down.
 */
public class ExecutorWorker extends Scheduler.Worker {
    public final ScheduledExecutorService executor;
    public volatile boolean disposed;

    public ExecutorWorker(ThreadFactory threadFactory) {
        this.executor = SchedulerPurger.newScheduledExecutor(threadFactory);
    }

    @Override
    public Disposable schedule(Runnable runnable, long delay, TimeUnit unit) {
        if (this.disposed) {
            return EmptyDisposable.INSTANCE;
        }
        RunnableTask task = new RunnableTask(runnable);
        try {
            Future<?> future;
            // A zero or negative delay is submitted directly, so the task runs as soon as the
            // thread is free and skips the delay queue.
            if (delay <= 0L) {
                future = this.executor.submit((Callable<Object>) task);
            } else {
                future = this.executor.schedule((Callable<Object>) task, delay, unit);
            }
            // The Future is attached after submission, so the returned task holds the handle of
            // its own run.
            task.setFuture(future);
            return task;
        } catch (RejectedExecutionException e) {
            // The executor was shut down in the meantime, so the task is dropped.
            return EmptyDisposable.INSTANCE;
        }
    }

    @Override
    public void dispose() {
        if (!this.disposed) {
            this.disposed = true;
            this.executor.shutdownNow();
        }
    }
}
