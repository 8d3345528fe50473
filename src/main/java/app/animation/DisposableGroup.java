/*
 * Thread-safe holder of Disposables that are disposed together. add and remove take the object's
 * lock, with a volatile disposed flag for early exits. Once dispose has run, the group stays
 * disposed, and every later add disposes its argument at once.
 */
package app.animation;

import e.l.a.d.g.a.ox1;

import java.util.ArrayList;
import java.util.List;

public final class DisposableGroup implements Disposable, Cancellable {

    public DisposableArray<Disposable> disposables;

    public volatile boolean disposed;

    public void disposeAll(DisposableArray<Disposable> array) {
        if (array != null) {
            List<Throwable> errors = null;
            // The table is read as Object and each slot is type-checked, so empty slots are
            // skipped. Failures are collected instead of thrown so that every remaining element
            // still gets dispose called.
            for (Object o: array.table) {
                if (o instanceof Disposable) {
                    try {
                        ((Disposable)o).dispose();
                    } catch (Throwable ex) {
                        ox1.c(ex);
                        if (errors == null) {
                            errors = new ArrayList<Throwable>();
                        }
                        errors.add(ex);
                    }
                }
            }
            // A single failure is rethrown as is, in unchecked form. Two or more are wrapped
            // together in one CompositeException.
            if (errors != null) {
                if (errors.size() == 1) {
                    throw ExceptionUtils.rethrowUnchecked(errors.get(0));
                }
                throw new CompositeException(errors);
            }
        }
    }

    @Override
    public void dispose() {
        // Unlocked fast path on the volatile flag. The check is repeated under the lock so that
        // concurrent callers dispose the contents only once.
        if (disposed) {
            return;
        }
        DisposableArray<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = disposables;
            // Clearing the field makes later remove calls find nothing. The elements are disposed
            // while the lock is still held.
            disposables = null;
            disposeAll(set);
        }
    }

    @Override
    public boolean delete(Disposable disposable) {
        // Always reports false and changes nothing.
        return false;
    }

    @Override
    public boolean add(Disposable disposable) {
        // A null argument is rejected before any state is touched.
        Preconditions.requireNonNull(disposable, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    DisposableArray<Disposable> set = disposables;
                    if (set == null) {
                        set = new DisposableArray<Disposable>();
                        disposables = set;
                    }
                    set.add(disposable);
                    return true;
                }
            }
        }

        // Reached only when the group is already disposed. The newcomer is disposed immediately
        // and false tells the caller it was not kept.
        disposable.dispose();
        return false;
    }

    @Override
    public boolean remove(Disposable disposable) {
        boolean removed = false;
        if (!disposed) {
            synchronized (this) {
                if (!disposed && disposables != null) {
                    // Read as Object[]: the table is made as Object[], a Disposable[] view throws.
                    Object[] table = disposables.table;
                    // Rebuilds the table without the first element equal to the argument. Later
                    // equal entries are kept, because the removed flag is already set.
                    DisposableArray<Disposable> rest = new DisposableArray<Disposable>();
                    for (Object o : table) {
                        if (o != null && !removed && o.equals(disposable)) {
                            removed = true;
                        } else if (o != null) {
                            rest.add((Disposable) o);
                        }
                    }
                    if (removed) {
                        // The table is swapped only when a match was found, so an unsuccessful
                        // remove leaves it untouched.
                        disposables = rest;
                    }
                }
            }
        }
        if (removed) {
            // The removed element is disposed after the lock is released.
            disposable.dispose();
        }
        return removed;
    }
}
