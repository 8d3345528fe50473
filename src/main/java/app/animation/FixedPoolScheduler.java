/*
 * Builds all its ExecutorWorkers up front. Each createWorker call gets a lightweight PoolWorker
 * tied to the next thread in round-robin order. Several PoolWorkers can share one thread; each
 * keeps its own disposed flag. Tasks are wrapped so they check that flag just before they run.
 */
package app.animation;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Scheduler over a fixed set of threads, handed out to workers in turn. Disposing a worker leaves
 * its thread running for the other workers; tasks it had not started yet are skipped.
 */
public class FixedPoolScheduler extends Scheduler {
    public final ExecutorWorker[] pool;
    /**
     * Index of the thread the next worker gets; it is read and advanced only while synchronized on
     * the scheduler.
     */
    public int next;

    public FixedPoolScheduler(int size, String prefix) {
        ThreadFactory threadFactory = new RxThreadFactory(prefix);
        this.pool = new ExecutorWorker[size];
        for (int i = 0; i < size; i++) {
            this.pool[i] = new ExecutorWorker(threadFactory);
        }
    }

    @Override
    public Worker createWorker() {
        ExecutorWorker thread;
        synchronized (this) {
            thread = this.pool[this.next];
            // Wraps at the end: with 4 threads, the fifth worker shares thread 0 again.
            this.next = (this.next + 1) % this.pool.length;
        }
        return new PoolWorker(thread);
    }

    public static final class PoolWorker extends Worker {
        public final ExecutorWorker thread;
        public volatile boolean disposed;

        public PoolWorker(ExecutorWorker thread) {
            this.thread = thread;
        }

        @Override
        public Disposable schedule(Runnable runnable, long delay, TimeUnit unit) {
            if (this.disposed) {
                return EmptyDisposable.INSTANCE;
            }
            return this.thread.schedule(() -> {
                if (!this.disposed) {
                    runnable.run();
                }
            }, delay, unit);
        }

        @Override
        public void dispose() {
            this.disposed = true;
        }
    }
}
