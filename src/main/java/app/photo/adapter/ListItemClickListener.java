/*
 * Handles a tap on a VideoListShareAdapter row by scheduling ListShareDelayRunnable 500
 * milliseconds later, which stores the row's position and shares its video.
 */
package app.photo.adapter;

import android.view.View;

import e.b.b.a.a;

public class ListItemClickListener implements View.OnClickListener {
    public final VideoListShareAdapter adapter;
    public final int position;

    public ListItemClickListener(VideoListShareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        a.apply(adapter.activity, v).postDelayed(new ListShareDelayRunnable(this), 500);
    }
}
