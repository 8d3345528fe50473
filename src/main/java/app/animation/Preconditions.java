/*
 * Null check: throws NullPointerException with the given message, otherwise returns the argument
 * unchanged.
 */
package app.animation;

public final class Preconditions {

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

}
