/*
 * Posted by MediaPlayerInitThread when preparing the player throws an IOException. Running it
 * calls the songs-list activity's onPlayerError.
 */
package app.songs.listeners;

import com.seltenex.vombo.R;

import java.io.IOException;

public class PlayerErrorRunnable implements Runnable {
    public final MediaPlayerInitThread task;
    public final IOException error;

    public PlayerErrorRunnable(MediaPlayerInitThread task, IOException error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        this.task.activity.getResources().getText(R.string.str27);
        this.task.activity.onPlayerError();
    }
}
