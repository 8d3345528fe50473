/*
 * The message gives only the count, for example "3 exceptions occurred."; the errors themselves
 * are read through getSuppressed, in list order.
 */
package app.animation;

import java.util.List;

/**
 * Carries several throwables at once; each one is attached as a suppressed exception.
 */
public final class CompositeException extends RuntimeException {

    public CompositeException(List<Throwable> errors) {
        super(errors.size() + " exceptions occurred.");
        for (Throwable error : errors) {
            addSuppressed(error);
        }
    }
}
