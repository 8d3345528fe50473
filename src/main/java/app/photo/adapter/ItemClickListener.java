/*
 * Handles a tap on a VideoShareAdapter row by scheduling ShareDelayRunnable 500 milliseconds
 * later; that runnable stores this row's position and shares the video.
 */
package app.photo.adapter;

import android.view.View;

import e.b.b.a.a;

public class ItemClickListener implements View.OnClickListener {
    public final VideoShareAdapter adapter;
    public final int position;

    public ItemClickListener(VideoShareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        a.apply(adapter.activity, v).postDelayed(new ShareDelayRunnable(this), 500);
    }
}
