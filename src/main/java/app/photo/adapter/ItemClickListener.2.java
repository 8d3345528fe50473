package app.photo.adapter;

import android.view.View;

import app.base.common.util.StringBuilders;

/**
 * Handles a tap on a row. The share action starts after a 500 ms delay on the tapped view.
 */
public class ItemClickListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final int position;

    public ItemClickListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        StringBuilders.prepareClickedView(adapter.activity, v).postDelayed(new ClickDelayRunnable(this), 500);
    }
}
