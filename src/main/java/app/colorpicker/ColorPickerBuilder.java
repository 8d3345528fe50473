/*
 * Wraps an AlertDialog.Builder and a single picker view made in the constructor. Each show() puts
 * that same picker into a new padded container, so the picker keeps its state between showings.
 */
package app.colorpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.seltenex.vombo.TT_OtherUtils.BMLFWT_Colorpickerview.TT_MagicColorPickerView;

/**
 * A dialog holding a colour picker; the caller sets the title and buttons on dialogBuilder.
 */
public class ColorPickerBuilder {
    public final Context context;
    public final AlertDialog.Builder dialogBuilder;
    public final TT_MagicColorPickerView colorPickerView;

    public ColorPickerBuilder(Context context, int theme) {
        this.context = context;
        this.dialogBuilder = new AlertDialog.Builder(context, theme);
        this.colorPickerView = new TT_MagicColorPickerView(context);
    }

    public ColorPickerBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        dialogBuilder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog show() {
        FrameLayout container = new FrameLayout(context);
        // 16 dp in pixels; at density 2.0 this is 32.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        container.setPadding(padding, padding, padding, padding);
        // A view can have only one parent, so the picker is taken out of the container of an
        // earlier show(); otherwise addView would throw.
        if (colorPickerView.getParent() != null) {
            ((ViewGroup) colorPickerView.getParent()).removeView(colorPickerView);
        }
        container.addView(colorPickerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialogBuilder.setView(container);
        return dialogBuilder.show();
    }
}
