/*
 * Eases with a damped cosine, 1 − e^(−t/amplitude)·cos(frequency·t), which starts at 0 and swings
 * around 1; with the defaults 1 and 10, t = 1 gives about 1 + 0.368·0.839 ≈ 1.309.
 */
package app.lyric.display;

import android.view.animation.Interpolator;

public class OscillatingInterpolator implements Interpolator {
    public double amplitude = 1.0d;
    public double frequency = 10.0d;

    public OscillatingInterpolator(double newAmplitude, double newFrequency) {
        this.amplitude = newAmplitude;
        this.frequency = newFrequency;
    }

    @Override // android.animation.TimeInterpolator
    public float getInterpolation(float input) {
        double d = this.amplitude;
        return (float) ((-1.0d * Math.pow(2.718281828459045d, (-input) / this.amplitude) * Math.cos(this.frequency * ((double) input))) + 1.0d);
    }
}
