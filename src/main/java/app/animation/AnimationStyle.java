/*
 * Seven animation styles as bare enum constants, named like AnimationKind's.
 */
package app.animation;

public enum AnimationStyle {
    ANVIL,
    EVAPORATE,
    EXPANDSCALE,
    EXPAND,
    LINE,
    OPACITY,
    TYPER;
}
