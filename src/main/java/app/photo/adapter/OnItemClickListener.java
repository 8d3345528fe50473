/*
 * Callback that adapters fire with the tapped view and its related data item.
 */
package app.photo.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, Object obj);
}
