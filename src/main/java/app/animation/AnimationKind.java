/*
 * Seven animation kinds as bare enum constants, carrying no data or behaviour.
 */
package app.animation;

public enum AnimationKind {
    ANVIL,
    EVAPORATE,
    EXPANDSCALE,
    EXPAND,
    LINE,
    OPACITY,
    TYPER;
}
