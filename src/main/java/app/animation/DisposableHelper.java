package app.animation;

import e.l.a.d.g.a.ox1;

import java.util.concurrent.atomic.AtomicReference;

/**
  * Utility class to help managing disposables and null checks.
 */
public enum DisposableHelper implements Disposable {
    /** The common disposed state. */
    DISPOSED;

    /**
     * Atomically replaces the disposable in the target field with a new disposable and check if
     * the current disposable is the common {@link #DISPOSED} state and if so, disposes the new disposable.
     * @param field the target field
     * @param next the new Disposable instance
     * @return true if the operation was successful, false if the target field
     * contained the common disposed instance.
     */
    public static boolean set(AtomicReference<Disposable> field, Disposable next) {
        // Retries until the swap succeeds or DISPOSED is seen. The previous value is replaced
        // without being disposed.
        for (;;) {
            Disposable current = field.get();
            // DISPOSED is final: anything offered afterwards is disposed at once, so nothing is
            // left undisposed.
            if (current == DISPOSED) {
                if (next != null) {
                    next.dispose();
                }
                return false;
            }

            if (field.compareAndSet(current, next)) {
                return true;
            }
        }
    }

    /**
     * Atomically sets the target field to the new disposable if the field is empty; otherwise disposes
     * the new disposable and reports an error unless the field holds the common disposed instance.
     * @param field the target field
     * @param next the new disposable instance to set on the field, can not be null
     * @return true if the operation was successful, false if the target field
     * already contained a non-null disposable or the common disposed instance.
     */
    public static boolean replace(AtomicReference<Disposable> field, Disposable next) {
        Preconditions.requireNonNull(next, "d is null");
        if (field.compareAndSet(null, next)) {
            return true;
        }
        // A failed swap means the field was already occupied, so next is disposed in either case.
        next.dispose();
        // Losing to disposal is an expected race. Only a second real value reaches ox1.a.
        if (field.get() == DISPOSED) {
            return false;
        }
        ox1.a((Throwable) new AnimationStateException("Disposable already set!"));
        return false;
    }

    /**
     * Atomically disposes the Disposable in the field if not already disposed.
     * @param field the target field
     * @return true if the current thread managed to dispose the Disposable
     * instance.
     */
    public static boolean dispose(AtomicReference<Disposable> field) {
        Disposable current = field.get();
        Disposable d = DISPOSED;
        // The plain read skips the write when the field is already disposed. getAndSet lets
        // exactly one thread obtain the old value.
        if (current != d) {
            current = field.getAndSet(d);
            if (current != d) {
                // A field that was never set is still marked DISPOSED and reports true.
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Disposing the sentinel does nothing, so repeated disposal has no effect.
     */
    @Override
    public void dispose() {
    }
}
