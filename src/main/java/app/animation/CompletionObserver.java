/*
 * Receives a handle for cancelling work, then either completion or an error.
 */
package app.animation;

public interface CompletionObserver

{
    void onComplete();

    void onError(Throwable error);

    void onSubscribe(Disposable disposable);
}
