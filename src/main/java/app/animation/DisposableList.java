/*
 * Thread-safe list of Disposables backed by a lazily created LinkedList. dispose runs once and
 * disposes every member. add and remove hold the object's lock, and the volatile disposed flag
 * gives fast exits. After disposal, add disposes its argument and returns false.
 */
package app.animation;

import e.l.a.d.g.a.ox1;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class DisposableList implements Disposable, Cancellable {

    public List<Disposable> disposables;

    public volatile boolean disposed;

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        // Checked once without the lock and again with it, so two racing callers cannot both
        // dispose the list. The field is nulled so later calls see it as empty.
        List<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = disposables;
            disposables = null;
            disposeAll(set);
        }
    }

    public void disposeAll(List<Disposable> set) {
        if (set != null) {
            List<Throwable> errors = null;
            // Every member gets dispose called even if an earlier one throws. Errors are gathered
            // and raised after the loop: one error on its own, two or more as a
            // CompositeException.
            for (Disposable o: set) {
                try {
                    o.dispose();
                } catch (Throwable ex) {
                    ox1.c(ex);
                    if (errors == null) {
                        errors = new ArrayList<Throwable>();
                    }
                    errors.add(ex);
                }
            }
            if (errors != null) {
                if (errors.size() == 1) {
                    throw ExceptionUtils.rethrowUnchecked(errors.get(0));
                }
                throw new CompositeException(errors);
            }
        }
    }

    @Override
    public boolean delete(Disposable disposable) {
        // Always returns false without changing the list.
        return false;
    }

    @Override
    public boolean remove(Disposable disposable) {
        boolean removed = false;
        if (!disposed) {
            synchronized (this) {
                if (!disposed && disposables != null) {
                    // List.remove drops only the first element equal to the argument and reports
                    // whether one was found.
                    removed = disposables.remove(disposable);
                }
            }
        }
        if (removed) {
            // The element is disposed outside the lock, and only if it was actually in the list.
            disposable.dispose();
        }
        return removed;
    }

    @Override
    public boolean add(Disposable disposable) {
        Preconditions.requireNonNull(disposable, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> set = disposables;
                    if (set == null) {
                        // The list is created on the first add, so a group that never receives
                        // anything allocates no list.
                        set = new LinkedList<Disposable>();
                        disposables = set;
                    }
                    set.add(disposable);
                    return true;
                }
            }
        }

        // The group is already disposed, so the argument is disposed at once instead of being
        // stored.
        disposable.dispose();
        return false;
    }
}
