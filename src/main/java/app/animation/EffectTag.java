/*
 * Marker type with no methods of its own.
 */
package app.animation;

public interface EffectTag {
}
