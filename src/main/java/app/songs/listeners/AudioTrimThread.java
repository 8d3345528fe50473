/*
 * Background worker that writes the part of the activity's loaded sound file from startMs to endMs
 * into path. It then reports the outcome through activity.handler. On success it runs
 * MoreAppsAdapter.processFile, dismisses the progress dialog and posts TrimResultRunnable. On any
 * exception it dismisses the dialog and posts TrimErrorRunnable with a message chosen from the
 * error text.
 */
package app.songs.listeners;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMTActivity.TTBMTSongsListActivity;

import app.magic.moreapps.MoreAppsAdapter;

import java.io.File;

public class AudioTrimThread extends Thread {
    public final int startMs;
    public final String path;
    public final int mode;
    public final CharSequence label;
    public final TTBMTSongsListActivity activity;

    public AudioTrimThread(TTBMTSongsListActivity activity, String path, int startMs, int endMs, int mode, CharSequence label) {

        this.activity = activity;
        this.path = path;
        this.startMs = startMs;
        this.endMs = endMs;
        this.mode = mode;
        this.label = label;
    }

    public final int endMs;

    @Override
    public void run() {
        File mp3File = new File(this.path);
        try {

            // The third argument is a length, not an end point: start 2000 and end 7000 write 5000
            // ms of audio.
            this.activity.soundFile.writeFile(mp3File, this.startMs, this.endMs - this.startMs);
            MoreAppsAdapter.processFile(this.path, new TrimFileCallback(this));
            this.activity.progressDialog.dismiss();
            this.activity.handler.post(new TrimResultRunnable(this, this.label, this.path, mp3File, this.mode));
        } catch (Exception e2) {
            this.activity.progressDialog.dismiss();
            CharSequence message;
            if ("No space left on device".equals(e2.getMessage())) {
                message = this.activity.getResources().getText(R.string.str28);
                e2 = null;
            } else {
                message = this.activity.getResources().getText(R.string.str26);
            }
            TrimErrorRunnable errorRunnable = new TrimErrorRunnable(this, message, e2);
            this.activity.handler.post(errorRunnable);
        }

    }
}
