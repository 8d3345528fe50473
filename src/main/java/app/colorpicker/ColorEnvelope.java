/*
 * Works out the hex text and the four channels once, from the colour int given to the constructor.
 */
package app.colorpicker;

import android.graphics.Color;

/**
 * A colour chosen on the colour picker: the colour int, its hex code (AARRGGBB) and its alpha,
 * red, green and blue parts.
 */
public class ColorEnvelope {
    public final int color;
    public final String hexCode;
    public final int[] argb;

    public ColorEnvelope(int color) {
        this.color = color;
        // Example: 0xFF3366CC gives "FF3366CC"; a negative int still prints as eight hex digits.
        this.hexCode = String.format("%08X", color);
        this.argb = new int[]{Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
    }
}
