/*
 * Marker type with no methods; MoveCallback tests view holders against it with instanceof.
 */
package app.touch;

public interface Movable {
}
