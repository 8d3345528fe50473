/*
 * Runs a tapped row's share action by copying the row's position into the adapter and then opening
 * the share screen.
 */
package app.photo.adapter;

public class ClickDelayRunnable implements Runnable {
    public final VideoItemClickListener listener;

    public ClickDelayRunnable(VideoItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // shareSelectedVideo reads selectedPosition, so this field must be set before it is
        // called.
        listener.adapter.selectedPosition = listener.position;
        listener.adapter.shareSelectedVideo();
    }
}
