/*
 * Runs tasks through Workers supplied by subclasses. Each schedule call creates a new worker,
 * wraps the task in a ScheduledRunnable, hands the wrapper to that worker and returns it as the
 * Disposable. When the task finishes or throws, the wrapper disposes its worker, so every worker
 * serves a single task.
 */
package app.animation;

import e.l.a.d.g.a.ox1;

import java.util.concurrent.TimeUnit;

public abstract class Scheduler {
    static {
        TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15L));
    }

    public abstract Worker createWorker();

    public static final class ScheduledRunnable implements Disposable, Runnable, Cancellable2 {
        public final Runnable runnable;
        public Thread runner;
        public final Worker worker;

        public ScheduledRunnable(Runnable runnable, Worker worker) {
            this.runnable = runnable;
            this.worker = worker;
        }

        @Override
        public void run() {
            // The running thread is recorded so dispose can tell whether it is being called from
            // inside the task.
            this.runner = Thread.currentThread();
            try {
                this.runnable.run();
            } finally {
                // Runs in finally so the worker is released even when the task throws.
                dispose();
                this.runner = null;
            }
        }

        @Override
        public void dispose() {
            // From inside the task on an ExecutorWorker, the code sets the worker's disposed flag
            // once and shuts its executor down directly. Every other case goes through
            // worker.dispose.
            if (this.runner != Thread.currentThread() || !(this.worker instanceof ExecutorWorker)) {
                this.worker.dispose();
            } else {
                ExecutorWorker executorWorker = (ExecutorWorker) this.worker;
                if (!executorWorker.disposed) {
                    executorWorker.disposed = true;
                    executorWorker.executor.shutdown();
                }
            }
        }
    }

    public static abstract class Worker implements Disposable {
        public abstract Disposable schedule(Runnable runnable, long delay, TimeUnit timeUnit);
    }

    public Disposable schedule(Runnable run) {
        // Zero-delay shorthand for the three-argument overload.
        return schedule(run, 0, TimeUnit.NANOSECONDS);
    }

    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        Worker w = createWorker();
        ox1.a(run);
        ScheduledRunnable sr = new ScheduledRunnable(run, w);
        w.schedule(sr, delay, unit);
        return sr;
    }
}
