/*
 * Sets the adapter's selectedPosition before calling shareVideo, because shareVideo reads that
 * field to choose which video path to send.
 */
package app.photo.adapter;

public class ListShareDelayRunnable implements Runnable {
    public final ListItemClickListener listener;

    public ListShareDelayRunnable(ListItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.adapter.selectedPosition = listener.position;
        listener.adapter.shareVideo();

    }
}
