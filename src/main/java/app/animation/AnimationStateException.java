/*
 * Unchecked exception for bad animation state; it only passes its message upward.
 */
package app.animation;

public final class AnimationStateException extends IllegalStateException {
    public AnimationStateException(String message) {
        super(message);
    }
}
