/*
 * Sets selectedPosition on the VideoShareAdapter before calling shareVideo, which reads that field
 * to pick the video path it sends.
 */
package app.photo.adapter;

public class ShareDelayRunnable implements Runnable {
    public final ItemClickListener listener;

    public ShareDelayRunnable(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.adapter.selectedPosition = listener.position;
        listener.adapter.shareVideo();

    }
}
