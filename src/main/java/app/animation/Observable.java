/*
 * Lets a CompletionObserver subscribe through a null-checked entry point that delegates to
 * subscribeActual.
 */
package app.animation;

import e.l.a.d.g.a.ox1;

public abstract class Observable {

    public abstract void subscribeActual(CompletionObserver singleObserver);

    public final void subscribe(CompletionObserver singleObserver) {
        Preconditions.requireNonNull(singleObserver, "s is null");
        try {
            subscribeActual(singleObserver);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable th) {
            ox1.c(th);
            ox1.a(th);
            NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            npe.initCause(th);
            throw npe;
        }
    }
}
