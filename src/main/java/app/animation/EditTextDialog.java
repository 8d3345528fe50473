/*
 * Collects a line of text in a full-screen dialog and hands it to an EditCallback. Views are
 * looked up in onCreate rather than the constructor, so the button and text fields stay null until
 * the dialog is first shown. A single listener serves both buttons. Cancel, or Done with non-blank
 * text, dismisses the dialog and toggles the soft keyboard. Done with blank text only shows a
 * toast.
 */
package app.animation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Cover_Grid.vistories.view.EditTextView;

public class EditTextDialog extends Dialog {
    public ImageView cancelButton;
    public View.OnClickListener clickListener = new ButtonClickListener();
    public ImageView doneButton;
    public EditCallback listener;
    public EditText editText;
    public Context context;

    public class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view == EditTextDialog.this.doneButton) {
                // With no callback set, Done does nothing at all: no dismiss and no keyboard
                // toggle.
                if (EditTextDialog.this.listener == null) {
                    return;
                }
                // Whitespace-only input counts as empty: "  " trims to "" and is rejected.
                // Accepted text goes to onEdit untrimmed.
                if (EditTextDialog.this.editText.getText().toString().trim().equals("")) {
                    Toast.makeText(EditTextDialog.this.context, "Enter text", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    EditTextDialog.this.listener.onEdit(EditTextDialog.this.editText.getText().toString());
                }
            } else if (view != EditTextDialog.this.cancelButton) {
                // Clicks from any view other than the two buttons are ignored.
                return;
            }
            // Reached by Cancel or by Done with accepted text. The next call toggles the soft
            // keyboard, hiding it if it is showing.
            EditTextDialog.this.dismiss();
            ((InputMethodManager) EditTextDialog.this.context.getSystemService("input_method")).toggleSoftInput(1, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as the window requires.
        requestWindowFeature(1);
        setContentView(R.layout.tt_dialog_edit_text);
        cancelButton = (ImageView) findViewById(R.id.actionCancel);
        doneButton = (ImageView) findViewById(R.id.actionDone);
        editText = (EditText) findViewById(R.id.edtEdit);
        doneButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // -1 by -1 fills the screen in both directions.
        getWindow().setLayout(-1, -1);
    }

    public EditTextDialog(Context context) {
        super(context);
        this.context = context;
    }
}
