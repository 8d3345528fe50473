/*
 * Runs on the UI thread after a rescan and notifies the VideoListShareAdapter, reached through the
 * listener chain, that its whole data set changed.
 */
package app.photo.adapter;

public class ListNotifyDataRunnable implements Runnable {
    public final ListMediaScanListener scanListener;

    public ListNotifyDataRunnable(ListMediaScanListener scanListener) {
        this.scanListener = scanListener;
    }

    @Override
    public void run() {
        scanListener.confirmListener.dialogRunnable.clickListener.adapter.notifyDataSetChanged();
    }
}
