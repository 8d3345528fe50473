/*
 * Declares one callback, onHolderClear, which receives a RecyclerView view holder.
 */
package app.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface HolderCallback {
    void onHolderClear(RecyclerView.ViewHolder photoViewHolder);
}
