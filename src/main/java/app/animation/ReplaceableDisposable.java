/*
 * Holds one Disposable in its atomic reference. replace stores a new one through
 * DisposableHelper.set and returns its result; dispose releases the held one through
 * DisposableHelper.
 */
package app.animation;

import java.util.concurrent.atomic.AtomicReference;

public final class ReplaceableDisposable extends AtomicReference<Disposable> implements Disposable {
    public ReplaceableDisposable() {
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    public boolean replace(Disposable d) {
        return DisposableHelper.set(this, d);
    }
}
