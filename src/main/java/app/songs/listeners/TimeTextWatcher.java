/*
 * Only afterTextChanged does work; it runs after every edit and acts on a field only while that
 * field has the focus.
 */
package app.songs.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.seltenex.vombo.TT_BMTActivity.TTBMTSongsListActivity;

/**
 * Lets the user type the start or end time in seconds: the field with the focus moves its marker
 * there. Text that is not a number is ignored.
 */
public class TimeTextWatcher implements TextWatcher {
    public final TTBMTSongsListActivity activity;

    public TimeTextWatcher(TTBMTSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Before the waveform is loaded there is nothing to convert against, so edits are ignored.
        if (activity.waveformView == null || !activity.waveformView.isLoaded()) {
            return;
        }
        // The focus test keeps text that UiUpdaterRunnable writes into an unfocused field from
        // being read back here as a user edit.
        if (activity.startTimeEdit != null && activity.startTimeEdit.hasFocus()) {
            try {
                // The number goes through framesToPixels and then clampToRange before it is
                // stored; empty text or "1.2.3" throws NumberFormatException and leaves startPos
                // as it was.
                activity.startPos = activity.clampToRange(activity.waveformView.framesToPixels(Double.parseDouble(activity.startTimeEdit.getText().toString())));
                activity.updateDisplay();
            } catch (NumberFormatException e) {
            }
        }
        if (activity.endTimeEdit != null && activity.endTimeEdit.hasFocus()) {
            try {
                activity.endPos = activity.clampToRange(activity.waveformView.framesToPixels(Double.parseDouble(activity.endTimeEdit.getText().toString())));
                activity.updateDisplay();
            } catch (NumberFormatException e) {
            }
        }
    }
}
