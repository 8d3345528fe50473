/*
 * Runs on the UI thread after a rescan and calls notifyDataSetChanged on the adapter reached
 * through the scan listener's chain of references.
 */
package app.photo.adapter;

public class NotifyDataRunnable implements Runnable {
    public final MediaScanListener scanListener;

    public NotifyDataRunnable(MediaScanListener scanListener) {
        this.scanListener = scanListener;
    }

    @Override
    public void run() {
        scanListener.confirmListener.dialogRunnable.clickListener.adapter.notifyDataSetChanged();
    }
}
