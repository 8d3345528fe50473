package app.animation;

import java.util.concurrent.ThreadFactory;

/**
 * Gives every worker a new thread of its own.
 */
public final class NewThreadScheduler extends Scheduler {
    public final ThreadFactory threadFactory = new RxThreadFactory("RxNewThreadScheduler");

    @Override
    public Worker createWorker() {
        return new ExecutorWorker(this.threadFactory);
    }
}
