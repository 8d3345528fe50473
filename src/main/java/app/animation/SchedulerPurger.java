/*
 * Keeps a single background thread that periodically calls purge() on registered
 * ScheduledThreadPoolExecutors and unregisters any that have shut down. Two system properties
 * control it: rx2.purge-enabled (default true) and rx2.purge-period-seconds (default 1). The
 * static block reads them once, when the class loads. Executors created through
 * newScheduledExecutor are registered only while purging is enabled.
 */
package app.animation;

import e.l.a.d.g.a.ox1;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SchedulerPurger {
    public static final boolean purgeEnabled;
    public static final int purgePeriodSeconds;
    public static final AtomicReference<ScheduledExecutorService> purgeExecutorRef = new AtomicReference<>();
    public static final Map<ScheduledThreadPoolExecutor, Object> executorsToPurge = new ConcurrentHashMap<>();

    static {
        Properties properties = System.getProperties();
        boolean z;
        int i = 1;
        if (properties.containsKey("rx2.purge-enabled")) {
            // Boolean.getBoolean is true only when the property equals "true", ignoring case; any
            // other value disables purging.
            z = Boolean.getBoolean("rx2.purge-enabled");
        } else {
            z = true;
        }
        if (z && properties.containsKey("rx2.purge-period-seconds")) {
            // A missing or unparsable value falls back to 1 second. A period of zero or less makes
            // scheduleAtFixedRate throw IllegalArgumentException during class initialisation.
            i = Integer.getInteger("rx2.purge-period-seconds", 1).intValue();
        }
        purgeEnabled = z;
        purgePeriodSeconds = i;
        if (purgeEnabled) {
            // Compare-and-set loop: if another executor was installed first, the new one is shut
            // down and the loop re-reads. It exits once a live purge executor is in place.
            while (true) {
                ScheduledExecutorService scheduledExecutorService = purgeExecutorRef.get();
                if (scheduledExecutorService == null || scheduledExecutorService.isShutdown()) {
                    ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(1, new RxThreadFactory("RxSchedulerPurge"));
                    if (!purgeExecutorRef.compareAndSet(scheduledExecutorService, newScheduledThreadPool)) {
                        newScheduledThreadPool.shutdownNow();
                    } else {
                        PurgeTask purgeTask = new PurgeTask();
                        long period = purgePeriodSeconds;
                        // The first purge runs one period after start, then once every period.
                        newScheduledThreadPool.scheduleAtFixedRate(purgeTask, period, period, TimeUnit.SECONDS);
                        break;
                    }
                } else {
                    break;
                }
            }
        }
    }

    public static ScheduledExecutorService newScheduledExecutor(ThreadFactory threadFactory) {
        ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(1, threadFactory);
        boolean z = purgeEnabled;
        if (z && (newScheduledThreadPool instanceof ScheduledThreadPoolExecutor)) {
            // The map is used as a concurrent set, with each executor stored as both key and
            // value.
            executorsToPurge.put((ScheduledThreadPoolExecutor) newScheduledThreadPool, newScheduledThreadPool);
        }
        return newScheduledThreadPool;
    }

    public static final class PurgeTask implements Runnable {
        @Override
        public void run() {
            try {
                // The loop walks a snapshot of the keys, so executors can be removed while
                // iterating. purge() drops cancelled tasks from that executor's queue.
                for (ScheduledThreadPoolExecutor scheduledThreadPoolExecutor : new ArrayList<>(SchedulerPurger.executorsToPurge.keySet())) {
                    if (scheduledThreadPoolExecutor.isShutdown()) {
                        SchedulerPurger.executorsToPurge.remove(scheduledThreadPoolExecutor);
                    } else {
                        scheduledThreadPoolExecutor.purge();
                    }
                }
            } catch (Throwable th) {
                // Catching everything keeps the periodic task alive, because an exception escaping
                // scheduleAtFixedRate would stop all later runs.
                ox1.a(th);
            }
        }
    }
}
