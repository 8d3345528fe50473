/*
 * Handles a tap on a share-list row's delete control by posting a ShareDeleteDialogRunnable 500 ms
 * later, which opens the confirmation dialog.
 */
package app.photo.adapter;

import android.view.View;

import e.b.b.a.a;

/**
 * Delete button handler; waits 500 ms for the click effect before asking for confirmation.
 */
public class ShareDeleteClickListener implements View.OnClickListener {
    public final VideoShareAdapter adapter;
    /**
     * This is the row index at binding time, and it travels unchanged through the runnable to the
     * delete listener.
     */
    public final int position;

    public ShareDeleteClickListener(VideoShareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        a.apply(adapter.activity, v).postDelayed(new ShareDeleteDialogRunnable(this), 500);

    }
}
