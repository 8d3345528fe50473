package app.songs.listeners;

/**
 * Runnable that asks the controller's activity to show the loaded song's waveform when run.
 */
public class ListRefreshRunnable implements Runnable {

    public final SongsListController controller;

    public ListRefreshRunnable(SongsListController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.activity.setupWaveform();
    }
}
