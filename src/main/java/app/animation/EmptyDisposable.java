/*
 * Supplies shared disposables whose dispose does nothing at all.
 */
package app.animation;

public enum EmptyDisposable implements DisposableObserver<Object> {
    INSTANCE,
    NEVER;

    @Override
    public void dispose() {
    }
}
