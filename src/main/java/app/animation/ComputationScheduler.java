/*
 * Sizes its fixed pool from the processor count, never below one thread, and names the threads
 * with the RxComputationThreadPool prefix.
 */
package app.animation;

/**
 * Scheduler for CPU work: one thread per available processor.
 */
public final class ComputationScheduler extends FixedPoolScheduler {

    public ComputationScheduler() {
        super(Math.max(1, Runtime.getRuntime().availableProcessors()), "RxComputationThreadPool");
    }
}
