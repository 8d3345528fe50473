/*
 * Handles a tap on the delete button of a VideoListShareAdapter row by posting
 * ListDeleteDialogRunnable to run 500 milliseconds later, which then opens the confirmation
 * dialog.
 */
package app.photo.adapter;

import android.view.View;

import e.b.b.a.a;

public class ListDeleteClickListener implements View.OnClickListener {
    public final VideoListShareAdapter adapter;
    public final int position;

    public ListDeleteClickListener(VideoListShareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        a.apply(adapter.activity, v).postDelayed(new ListDeleteDialogRunnable(this), 500);

    }
}
