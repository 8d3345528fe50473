/*
 * Stores the tapped row's position as the adapter's selectedPosition, which shareVideo then reads
 * to pick the video path.
 */
package app.photo.adapter;

public class ShareRunnable implements Runnable {
    public final VideoClickListener listener;

    public ShareRunnable(VideoClickListener gridview_newFocus2) {
        listener = gridview_newFocus2;
    }

    @Override
    public void run() {
        listener.adapter.selectedPosition = listener.position;
        listener.adapter.shareVideo();
    }
}
