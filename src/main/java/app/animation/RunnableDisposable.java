/*
 * Runs a stored Runnable at most once, on disposal. A null in the atomic reference is the disposed
 * state.
 */
package app.animation;

import java.util.concurrent.atomic.AtomicReference;

public final class RunnableDisposable extends AtomicReference<Runnable> implements Disposable {
    public final boolean isDisposed() {
        return get() == null;
    }

    public RunnableDisposable(Runnable value) {
        super(value);
        Preconditions.requireNonNull(value, "value is null");
    }

    @Override
    public final void dispose() {
        if (get() != null) {
            // getAndSet swaps in null atomically, so if two threads dispose at once, only the one
            // that receives the non-null value runs it.
            Runnable r = (Runnable) getAndSet(null);
            if (r != null) {
                r.run();
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RunnableDisposable(disposed=");
        sb.append(isDisposed());
        sb.append(", ");
        sb.append((Object) get());
        sb.append(")");
        return sb.toString();
    }
}
