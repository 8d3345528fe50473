/*
 * Reposts itself with postDelayed at the end of each run, so a single post starts the loop; once
 * the activity is destroyed, it returns before reposting and the loop ends.
 */
package app.songs.listeners;

import com.seltenex.vombo.TT_BMTActivity.TTBMTSongsListActivity;

/**
 * Runs every 100 ms while the screen lives: writes the start and end times into their fields when
 * the marker moved, unless the user is typing in that field. lastPlayStart and lastPlayEnd hold
 * the positions last written (-1 forces a write).
 */
public class UiUpdaterRunnable implements Runnable {
    public final TTBMTSongsListActivity activity;

    public UiUpdaterRunnable(TTBMTSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isDestroyed()) {
            return;
        }
        // Setting a field's text is slow, so it is done only when the value changed.
        if (activity.startTimeEdit != null && activity.startPos != activity.lastPlayStart && !activity.startTimeEdit.hasFocus()) {
            activity.startTimeEdit.setText(activity.formatTime(activity.startPos));
            // Recorded only after a write, so a change made while the field had the focus is
            // written on the first run after the focus leaves.
            activity.lastPlayStart = activity.startPos;
        }
        if (activity.endTimeEdit != null && activity.endPos != activity.lastPlayEnd && !activity.endTimeEdit.hasFocus()) {
            activity.endTimeEdit.setText(activity.formatTime(activity.endPos));
            activity.lastPlayEnd = activity.endPos;
        }
        activity.handler.postDelayed(this, 100);
    }
}
