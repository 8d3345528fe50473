/*
 * Tap handler for a video row that keeps the adapter and the position bound at that time, so
 * ShareRunnable can share that item after a 500 ms delay.
 */
package app.photo.adapter;

import android.view.View;

import e.b.b.a.a;

public class VideoClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final int position;

    public VideoClickListener(VideoListAdapter photoPickerAdapter, int i) {
        adapter = photoPickerAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        // open the share screen after a short delay
        a.findTarget(adapter.activity, v).postDelayed(new ShareRunnable(this), 500);
    }
}
