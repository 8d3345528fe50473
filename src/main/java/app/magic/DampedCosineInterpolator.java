/*
 * Eases an animation from 0 toward 1 with a cosine wobble that dies away exponentially, as used by
 * AppUtils.startBounceAnimation.
 */
package app.magic;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator {
    public double decay = 1.0;
    public double frequency = 10.0;

    public DampedCosineInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    // 1 - e^(-t / decay) * cos(frequency * t)
    @Override
    public float getInterpolation(float input) {
        int sign = decay > 0.0D ? 1 : decay == 0.0D ? 0 : -1;
        // For nonzero decay, input 0 gives exactly 0; with decay 0.05, input 0.05 gives 1 - e^-1
        // times cos(0.01), about 0.632.
        double xOverD = input / decay;
        return (float)
                (1.0D
                        + (-1.0D
                        * Math.pow(Math.E, -xOverD)
                        * Math.cos(frequency * input)));
    }
}
