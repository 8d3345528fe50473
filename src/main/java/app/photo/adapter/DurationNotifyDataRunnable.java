/*
 * Runs on the UI thread after a rescan and tells the VideoDurationAdapter, reached through the
 * listener chain, that its whole data set changed.
 */
package app.photo.adapter;

public class DurationNotifyDataRunnable implements Runnable {
    public final DurationMediaScanListener scanListener;

    public DurationNotifyDataRunnable(DurationMediaScanListener scanListener) {
        this.scanListener = scanListener;
    }

    @Override
    public void run() {
        scanListener.confirmListener.clickListener.adapter.notifyDataSetChanged();
    }
}
