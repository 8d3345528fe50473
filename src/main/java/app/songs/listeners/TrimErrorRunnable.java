/*
 * Built from the AudioTrimThread whose activity it uses, a message, and an error that may be null;
 * a null error picks the str19 title and leaves the activity's result untouched.
 */
package app.songs.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.seltenex.vombo.R;

/**
 * Shows why the trim failed, on the UI thread. With an exception the title is the error title and
 * the result becomes RESULT_CANCELED; the dialog's button ends the screen.
 */
public class TrimErrorRunnable implements Runnable {
    public final AudioTrimThread task;
    public final CharSequence message;
    public final Exception error;

    public TrimErrorRunnable(AudioTrimThread task, CharSequence message, Exception error) {
        this.task = task;
        this.message = message;
        this.error = error;
    }

    @Override
    public void run() {
        CharSequence title;
        if (error != null) {
            title = task.activity.getResources().getText(R.string.str20);
            task.activity.setResult(Activity.RESULT_CANCELED, new Intent());
        } else {
            title = task.activity.getResources().getText(R.string.str19);
        }
        // The dialog is not cancelable, so its positive button, whose FinishOnClickListener
        // receives the activity, is the only way to leave it.
        new AlertDialog.Builder(task.activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.str21, new FinishOnClickListener(task.activity))
                .setCancelable(false)
                .show();
    }
}
