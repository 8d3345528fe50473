/*
 * Marker interface with no members; implementing it adds no methods.
 */
package app.waveform;

public interface Selectable {
}
