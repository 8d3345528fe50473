/*
 * A fixed pool scheduler limited to one thread named RxSingleScheduler.
 */
package app.animation;

/**
 * Scheduler with one shared thread, so its tasks run one after another in order.
 */
public final class SingleScheduler extends FixedPoolScheduler {

    public SingleScheduler() {
        super(1, "RxSingleScheduler");
    }
}
