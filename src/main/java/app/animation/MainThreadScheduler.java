/*
 * Exposes one Scheduler, built on a Handler for Android's main looper, and obtains it once while
 * the class initializes. The static block asks MainCallable, which returns the lazily built
 * MainHolder instance. A null result or any error ends initialization with an exception, and so
 * does a non-null SchedulerHooks.initHandler.
 */
package app.animation;

import android.os.Handler;
import android.os.Looper;

import e.l.a.d.g.a.ox1;

import java.util.concurrent.Callable;

public final class MainThreadScheduler {

    public static final class MainHolder {
        public static final Scheduler instance = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }

    public static final Scheduler mainScheduler;

    static {
        Callable<Scheduler> supplier = new MainCallable();
        if (SchedulerHooks.initHandler != null) {
            SchedulerHooks.rethrow(supplier);
            throw null;
        }
        Scheduler scheduler;
        try {
            scheduler = supplier.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        } catch (Throwable e) {
            ox1.b(e);
            throw null;
        }
        mainScheduler = scheduler;
    }

    public static class MainCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return MainHolder.instance;
        }
    }
}
