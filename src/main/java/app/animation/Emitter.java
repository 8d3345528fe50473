/*
 * Declares an empty generic marker interface with no members.
 */
package app.animation;

public interface Emitter<T> {
}
