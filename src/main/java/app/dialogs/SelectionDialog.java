/*
 * Shows a title-less dialog whose description is a fixed instruction in three colored parts and
 * whose single button closes it. Nothing is reported back to the caller.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.widget.TextView;

import com.seltenex.vombo.R;

import e.b.b.a.a;

import java.util.Objects;

@SuppressLint("ValidFragment")
public class SelectionDialog extends DialogFragment {
    public Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        a.applyWindowStyle(0, dialog.getWindow());
        dialog.setContentView(R.layout.tt_mbitt_magic_dialog_selection);
        TextView ivButton = dialog.findViewById(R.id.iv_button);

        TextView descTextView = dialog.findViewById(R.id.tv_discription);
        // The sentence is built from three SpannableStrings, each colored over its full length:
        // white, then #4D7DF6 for the image count, then white again. Trailing spaces inside each
        // piece keep the words apart.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString spannableString1 = new SpannableString("Please Select Total ");
        spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, spannableString1.length(), 0);
        spannableStringBuilder.append(spannableString1);
        SpannableString spannableString2 = new SpannableString("8 Images ");
        spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#4D7DF6")), 0, spannableString2.length(), 0);
        spannableStringBuilder.append(spannableString2);
        SpannableString spannableString3 = new SpannableString("To make Lyrical Video ");
        spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, spannableString3.length(), 0);
        spannableStringBuilder.append(spannableString3);
        // BufferType.SPANNABLE keeps the color spans when the text is set.
        descTextView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        // The button only dismisses the dialog; no listener is told about it.
        ivButton.setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }
}
