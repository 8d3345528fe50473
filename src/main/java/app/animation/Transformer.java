/*
 * Generic type with input and result parameters but no methods.
 */
package app.animation;

public interface Transformer<T, R> {
}
