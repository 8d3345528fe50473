package app.photo.adapter;

import android.view.View;

import app.base.common.util.StringBuilders;

/**
 * Handles a tap on a row's delete control. The confirmation dialog opens after a 500 ms delay.
 */
public class DeleteClickListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final int position;

    public DeleteClickListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        StringBuilders.prepareClickedView(adapter.activity, v).postDelayed(new ShowDeleteDialogRunnable(this), 500);
    }
}
