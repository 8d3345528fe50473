/*
 * The callback through which a chosen ColorEnvelope is passed on with its fromUser flag.
 */
package app.colorpicker.listeners;

import app.colorpicker.ColorEnvelope;

/**
 * Hears a colour of the colour picker; fromUser is true when the user picked it.
 */
public interface ColorChangeListener {
    void onColorChanged(ColorEnvelope colorEnvelope, boolean fromUser);
}
