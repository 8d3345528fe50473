/*
 * Turns any Throwable into something throwable without a declaration: Errors are thrown at once,
 * RuntimeExceptions are returned unchanged, and everything else is wrapped in a new
 * RuntimeException. NoStackTraceThrowable avoids capturing a stack by returning itself from
 * fillInStackTrace.
 */
package app.animation;

public final class ExceptionUtils {

    public static RuntimeException rethrowUnchecked(Throwable exception) {
        if (exception instanceof Error) {
        	  throw (Error)exception;
		} else if (exception instanceof RuntimeException) {
			return  (RuntimeException)exception;
		}
        return new RuntimeException(exception);
    }

    public static final class NoStackTraceThrowable extends Throwable {
        public NoStackTraceThrowable() {
            super("No further exceptions");
        }

        @Override
        public Throwable fillInStackTrace() {
            return this;
        }
    }

    static {
        new NoStackTraceThrowable();
    }
}
