/*
 * Empty marker interface, implemented by ViewEffect to tag view effects.
 */
package app.animation;

public interface EffectMarker {}
