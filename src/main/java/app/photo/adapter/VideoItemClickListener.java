/*
 * Handles a tap on a video row by posting a ClickDelayRunnable 500 ms later, which carries out the
 * share.
 */
package app.photo.adapter;

import android.view.View;

import e.b.b.a.a;

/**
 * Handles a tap on a row. The share action starts after a 500 ms delay on the tapped view.
 */
public class VideoItemClickListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final int position;

    public VideoItemClickListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The runnable gets this listener, so it can read the adapter and the captured position
        // when it runs.
        a.prepareClickedView(adapter.activity, v).postDelayed(new ClickDelayRunnable(this), 500);
    }
}
