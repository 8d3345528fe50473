/*
 * Lets a Runnable run as a Callable. call records the running thread, runs the task, and in a
 * finally block marks it FINISHED and clears the thread even if the task throws.
 */
package app.animation;

import java.util.concurrent.Callable;

public final class RunnableTask extends FutureDisposable implements Callable<Object> {

    public RunnableTask(Runnable runnable) {
        super(runnable);
    }

    @Override
    public Object call() {
        runner = Thread.currentThread();
        try {
            task.run();
        } finally {
            lazySet(FINISHED);
            runner = null;
        }
        return null;
    }
}
