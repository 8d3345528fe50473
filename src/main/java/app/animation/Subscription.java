/*
 * Empty interface; it declares no methods.
 */
package app.animation;

public interface Subscription {}
