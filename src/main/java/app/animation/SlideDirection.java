/*
 * Seven slide directions: four edge-to-edge, plus diagonal, horizontal and vertical.
 */
package app.animation;

public enum SlideDirection
{

    TOP_TO_BOT, BOT_TO_TOP, RIGHT_TO_LEFT, LEFT_TO_RIGHT, DIAGONAL, HORIZONTAL, VERTICAL
}
