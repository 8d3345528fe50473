/*
 * Creates named threads for a prefix, using the AtomicLong it extends as a shared counter.
 */
package app.animation;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class RxThreadFactory extends AtomicLong implements ThreadFactory {

    public final String prefix;
    public final int priority;
    public final boolean daemon;
    
    public RxThreadFactory(String prefix) {
        this(prefix, Thread.NORM_PRIORITY, false);
    }
    
    public RxThreadFactory(String prefix, int priority) {
        this(prefix, priority, false);
    }

    public RxThreadFactory(String prefix, int priority, boolean daemon) {
        this.prefix = prefix;
        this.priority = priority;
        this.daemon = daemon;
    }
    
    @Override
    public Thread newThread(Runnable r) {
        // The first thread is "prefix-1", then "prefix-2"; the atomic increment keeps names
        // distinct when threads are created concurrently.
        String name = prefix + "-" + incrementAndGet();
        Thread t;
        // daemon only chooses the class: true yields an RxThread, tagged with Marker.
        if (daemon) {
            t = new RxThread(r, name);
        } else {
            t = new Thread(r, name);
        }
        t.setPriority(priority);
        // Every thread is set daemon regardless of the flag, so none keeps the JVM running by
        // itself.
        t.setDaemon(true);
        return t;
    }
    
    @Override
    public String toString() {
        return "RxThreadFactory[" + prefix + "]";
    }
    
    public static final class RxThread extends Thread implements Marker {
        public RxThread(Runnable run, String name) {
            super(run, name);
        }
    }
}
