/*
 * On a click, passes the row position fixed at construction to the PhotoEditAdapter's
 * itemRemovedListener through onItemRemoved.
 */
package app.photoedit.adapter;

import android.view.View;

public class FilterClickListener implements View.OnClickListener {

    public final PhotoEditAdapter adapter;
    public final int position;

    public FilterClickListener(PhotoEditAdapter photoEditAdapter, int position) {
        this.adapter = photoEditAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.itemRemovedListener.onItemRemoved(position);
    }
}
