/*
 * Empty marker interface, implemented by RxThreadFactory.RxThread.
 */
package app.animation;

public interface Marker {}
