/*
 * Callback with a single method, onPointChanged, taking two float values.
 */
package app.animation;

public interface PointChangeListener {
    void onPointChanged(float f, float f2);
}
