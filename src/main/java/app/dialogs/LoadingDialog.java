/*
 * Shows a title-less loading dialog built from its own layout. When the "adsText" argument is
 * present and not empty, its value replaces the text of R.id.text.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.seltenex.vombo.R;

import e.b.b.a.a;

import java.util.Objects;

@SuppressLint("ValidFragment")
public class LoadingDialog extends DialogFragment {

    public Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        a.applyWindowStyle(0, dialog.getWindow());
        dialog.setContentView(R.layout.tt_mbitt_magic_dialog_loading);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        try {
            // With no arguments bundle, getArguments() returns null and this call throws; the
            // outer catch logs it and the layout's own text stays.
            if (getArguments().getString("adsText") != null && !getArguments().getString("adsText").equalsIgnoreCase("")) {
                try {
                    TextView txt = dialog.findViewById(R.id.text);
                    txt.setText(getArguments().getString("adsText"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }


}
