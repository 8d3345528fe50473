/*
 * Runs on the UI thread after the media scan of a deleted video and refreshes the whole video list
 * adapter.
 */
package app.photo.adapter;

public class NotifyDataChangedRunnable implements Runnable {
    public final ScanCompletedListener scanListener;

    public NotifyDataChangedRunnable(ScanCompletedListener confirmDeleteListener) {
        scanListener = confirmDeleteListener;
    }

    @Override
    public void run() {
        scanListener.confirmListener.deleteRunnable.listener.adapter.notifyDataSetChanged();
    }
}
