package app.animation;

import java.util.concurrent.ThreadFactory;

/**
 * Scheduler for blocking work: every worker gets its own thread, which ends when the worker is
 * disposed.
 */
public final class IoScheduler extends Scheduler {
    public final ThreadFactory threadFactory = new RxThreadFactory("RxCachedThreadScheduler");

    @Override
    public Worker createWorker() {
        return new ExecutorWorker(this.threadFactory);
    }
}
