/*
 * Declares no methods; OrientationManager casts it to RotationController to reach its owner.
 */
package app.orientation;

public interface RotationCallback {
}
