/*
 * Wraps one inflated layout and recolours it from a ColorEnvelope. It starts hidden, and onRefresh
 * either tints the content's background or, when there is none, fills it with the colour.
 */
package app.colorpicker.flag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.colorpicker.ColorEnvelope;

/**
 * The small flag the colour picker shows above its selector while the finger is down; it shows
 * the colour under the selector.
 */
public class FlagView extends RelativeLayout {
    public final View content;

    public FlagView(Context context, int layout) {
        super(context);
        // Inflating with this view as parent but not attached resolves the root's layout params;
        // addView then attaches it once.
        content = LayoutInflater.from(context).inflate(layout, this, false);
        addView(content);
        setVisibility(View.GONE);
    }

    public void onRefresh(ColorEnvelope colorEnvelope) {
        Drawable background = content.getBackground();
        if (background != null) {
            // mutate() gives this view its own drawable state, so the tint does not recolour other
            // views that share the drawable.
            background.mutate().setTint(colorEnvelope.color);
        } else {
            content.setBackgroundColor(colorEnvelope.color);
        }
    }
}
