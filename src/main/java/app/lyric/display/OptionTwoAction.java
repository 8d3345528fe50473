/*
 * Dismisses the dialog option with true, then passes the activity, the string "9" and false to
 * ox1.a.
 */
package app.lyric.display;

import android.app.Activity;

import app.magic.dialog.DialogOption;

import e.l.a.d.g.a.ox1;

public final class OptionTwoAction extends DialogOption.DialogOptionAction {
    public final Activity activity;

    public OptionTwoAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(DialogOption option) {
        option.dismiss(true);
        ox1.a(this.activity, "9", Boolean.valueOf(false));
    }
}
