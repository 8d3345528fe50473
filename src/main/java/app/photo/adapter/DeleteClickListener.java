/*
 * Delete tap handler for one row of VideoListAdapter; it keeps the adapter and the row's bound
 * position so DeleteDialogRunnable can find the item 500 ms later.
 */
package app.photo.adapter;

import android.view.View;

import e.b.b.a.a;

public class DeleteClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final int position;

    public DeleteClickListener(VideoListAdapter photoPickerAdapter, int i) {
        adapter = photoPickerAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        // show the delete dialog after a short delay
        a.findTarget(adapter.activity, v).postDelayed(new DeleteDialogRunnable(this), 500);
    }
}
