/*
 * Holds two volatile Scheduler hook slots, read across threads without locking.
 */
package app.animation;

import java.util.concurrent.Callable;

public final class SchedulerHooks {

    public static volatile Transformer<Callable<Scheduler>, Scheduler> initHandler;

    public static volatile Transformer<Scheduler, Scheduler> scheduleHandler;

    public static Object rethrow(Object value) {
        try {
            // rethrow ignores its argument: throw null raises a NullPointerException that goes to
            // ExceptionUtils, so the method never returns normally.
            throw null;
        } catch (Throwable e) {
            throw ExceptionUtils.rethrowUnchecked(e);
        }
    }

}
