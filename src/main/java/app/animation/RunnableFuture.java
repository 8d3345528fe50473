/*
 * Wraps a Runnable so its completion can be coordinated with a parent Cancellable and a Future
 * through three atomic slots. run records the running thread and runs the task. Whether the task
 * returns or throws, run then removes itself from the parent and marks the future slot FINISHED
 * unless it was already cancelled or interrupted. setFuture stores the executor's Future, or
 * cancels it at once if the task was cancelled or interrupted first.
 */
package app.animation;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReferenceArray;

// slots: 0 = parent, 1 = future, 2 = running thread
public final class RunnableFuture extends AtomicReferenceArray<Object> implements Runnable, Callable<Object>, Disposable {
    public static final Object FINISHED = new Object();
    public static final Object CANCELLED = new Object();
    public static final Object INTERRUPTED = new Object();
    public static final Object READY;
    public final Runnable runnable;

    static {
        Object obj = new Object();
        READY = obj;
    }

    public RunnableFuture(Runnable runnable, Cancellable cancellable) {
        super(3);
        this.runnable = runnable;
        lazySet(0, cancellable);
    }

    public Object call() {
        run();
        return null;
    }

    @Override
    public void dispose() {
        throw new UnsupportedOperationException("Method not decompiled: p000.i95.mo244a():void");
    }

    public void setFuture(Future<?> future) {
        Object obj;
        do {
            // Retried until the CAS wins, so a concurrent state change is never overwritten; a
            // FINISHED slot means the new future is ignored.
            obj = get(1);
            if (obj == FINISHED) {
                return;
            }
            if (obj == CANCELLED) {
                future.cancel(false);
                return;
            } else if (obj == INTERRUPTED) {
                future.cancel(true);
                return;
            }
        } while (!compareAndSet(1, obj, future));
    }

    public void run() {
        lazySet(2, Thread.currentThread());
        try {
            this.runnable.run();
        } catch (Throwable th) {
            lazySet(2, null);
            Object obj = get(0);
            // Removal from the parent happens only when the CAS from a real parent to FINISHED
            // succeeds, so it happens at most once; READY or null means there is no parent to
            // notify.
            if (!(obj == READY || !compareAndSet(0, obj, FINISHED) || obj == null)) {
                ((Cancellable) obj).remove(this);
            }
            Object obj2 = get(1);
            if (!(obj2 == CANCELLED || obj2 == INTERRUPTED) && !compareAndSet(1, obj2, FINISHED)) {
                get(1);
            }
            throw th;
        }
        lazySet(2, null);
        Object obj4 = get(0);
        if (!(obj4 == READY || !compareAndSet(0, obj4, FINISHED) || obj4 == null)) {
            ((Cancellable) obj4).remove(this);
        }
        Object obj5 = get(1);
        if (!(obj5 == CANCELLED || obj5 == INTERRUPTED)) {
            compareAndSet(1, obj5, FINISHED);
        }
        get(1);
    }
}
