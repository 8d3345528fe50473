/*
 * Forwards a click to the adapter's itemRemovedListener with the position captured when the
 * listener was built, so it reports that bound position rather than a live one.
 */
package app.photoedit.adapter;

import android.view.View;

public class FilterItemClickListener implements View.OnClickListener {

    public final PhotoEditAdapter adapter;
    public final int position;

    public FilterItemClickListener(PhotoEditAdapter photoEditAdapter, int position) {
        this.adapter = photoEditAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.itemRemovedListener.onItemRemoved(position);
    }
}
