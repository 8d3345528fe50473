/*
 * Handles a tap on a video row's delete control by posting a ShowDeleteDialogRunnable 500 ms
 * later, which asks for confirmation.
 */
package app.photo.adapter;

import android.view.View;

import e.b.b.a.a;

/**
 * Handles a tap on a row's delete control. The confirmation dialog opens after a 500 ms delay.
 */
public class VideoDeleteClickListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    /**
     * The row index at binding time; it is passed unchanged through the runnable to
     * VideoConfirmDeleteListener.
     */
    public final int position;

    public VideoDeleteClickListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        a.prepareClickedView(adapter.activity, v).postDelayed(new ShowDeleteDialogRunnable(this), 500);
    }
}
