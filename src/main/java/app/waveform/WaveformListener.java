package app.waveform;

/**
 * Gesture callbacks from the waveform. FlingListener calls onZoomBy with the horizontal velocity.
 */
public interface WaveformListener {
    void onFlingBy(float value);

    void onScrollBy(float value);

    void onScrollEnd();

    void onScrollStart();

    void onZoomBy(float value);
}
