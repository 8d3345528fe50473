package app.songs.listeners;

import java.io.File;

/**
 * Runs on the UI thread after a trim succeeds, passing the trimmed file and mode to
 * activity.saveRecordingToMediaStore.
 */
public class TrimResultRunnable implements Runnable {
    public final AudioTrimThread task;
    public final CharSequence label;
    public final String path;
    public final File file;
    public final int mode;

    public TrimResultRunnable(AudioTrimThread task, CharSequence label, String path, File file, int mode) {
        this.task = task;
        this.label = label;
        this.path = path;
        this.file = file;
        this.mode = mode;
    }

    @Override
    public void run() {
        this.task.activity.saveRecordingToMediaStore(this.label, this.path, this.file, this.mode);
    }
}
