/*
 * Returns true for every fractionComplete, so a read reporting to this listener never stops early
 * and no progress is shown.
 */
package app.songs.listeners;

import app.magic.moreapps.MoreAppsAdapter;

/**
 * Progress of re-reading the trimmed file to check it: nothing is shown and it always goes on.
 */
public class TrimFileCallback implements MoreAppsAdapter.ProgressListener {
    public final AudioTrimThread task;

    public TrimFileCallback(AudioTrimThread task) {
        this.task = task;
    }

    @Override
    public boolean reportProgress(double fractionComplete) {
        return true;
    }
}
