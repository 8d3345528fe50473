/*
 * Unchecked exception carrying another throwable's message and, as cause, that throwable, or a new
 * NullPointerException when given null.
 */
package app.animation;

public final class WrappedException extends RuntimeException {
    public WrappedException(Throwable e) {
        super(e != null ? e.getMessage() : null, e == null ? new NullPointerException() : e);
    }
}
