/*
 * Redraws every row of the video list by reaching the adapter through the chain of listeners that
 * started the delete.
 */
package app.photo.adapter;

public class RefreshRunnable implements Runnable {
    public final VideoScanCompletedListener scanListener;

    public RefreshRunnable(VideoScanCompletedListener scanListener) {
        this.scanListener = scanListener;
    }

    @Override
    public void run() {
        scanListener.confirmListener.runnable.listener.adapter.notifyDataSetChanged();
    }
}
