/*
 * Holds no state or behaviour beyond the two constants.
 */
package app.animation;

/**
 * Axis an image slides along; templates name it by its constant ("X" or "Y").
 */
public enum Axis {
    X,
    Y
}
