/*
 * When Done is pressed, reads the picker's current colour through the builder, reports it as a
 * user choice if a listener is set, and then saves it on the picker.
 */
package app.colorpicker;

import android.content.DialogInterface;

import app.colorpicker.listeners.ColorChangeListener;

/**
 * The "Done" button of a colour picker dialog: hands the colour on the picker to the listener and
 * keeps it as the picker's start colour for next time.
 */
public class ColorPickerDoneListener implements DialogInterface.OnClickListener {
    public final ColorPickerBuilder builder;
    public final ColorChangeListener listener;

    public ColorPickerDoneListener(ColorPickerBuilder builder, ColorChangeListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (listener != null) {
            listener.onColorChanged(builder.colorPickerView.getColorEnvelope(), true);
        }
        // Runs even when there is no listener.
        builder.colorPickerView.saveColor();
    }
}
