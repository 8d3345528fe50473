/*
 * Names three overlay orientations: diagonal, horizontal and vertical.
 */
package app.animation;

public enum OverlayType {

    DIAGONAL,

    HORIZONTAL,

    VERTICAL
}
