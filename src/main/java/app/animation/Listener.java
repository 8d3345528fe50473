/*
 * Declares an empty marker interface with no methods.
 */
package app.animation;

public interface Listener {
}
