/*
 * Lets users reorder a PhotoEditAdapter's photos by long-press drag through ItemTouchHelper.
 * getMovementFlags allows drags in four directions in a grid, and vertical drags plus horizontal
 * swipes otherwise. onMove shifts the item inside adapter.photos and notifies the adapter, and
 * clearView restores full opacity and calls refresh when the gesture ends. The handler passed in
 * must be a PhotoEditAdapter, since onMove and clearView cast it.
 */
package app.touch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.MediaItem;
import app.photoedit.adapter.PhotoEditAdapter;

import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.ArrayList;

public class MoveCallback extends ItemTouchHelper.Callback {
    public final MoveHandler handler;

    // Movement flags: drag flags in the high byte, swipe flags in the middle byte, both in the low byte.
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int flags1;
        int flags0;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            flags0 = 15; // up | down | left | right
            flags1 = 0;
        } else {
            flags0 = 3; // up | down
            flags1 = 48; // start | end
        }
        // Grid: 15 << 16 | 15 = 983055, drag in four directions and no swipe; list: 3 << 16 | 48
        // << 8 | 51 = 208947, vertical drag with start and end swipe.
        return flags0 << 16 | ((flags1 | flags0) << 0 | flags1 << 8);
    }

    // Always enabled.
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    // Always enabled.
    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    public MoveCallback(MoveHandler moveHandler) {
        this.handler = moveHandler;
    }

    // Moves the dragged item to the target position in the adapter's list.
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
        // A drop on a row of another view type is refused and the list is left as it is.
        if (viewHolder.getItemViewType() != viewHolder2.getItemViewType()) {
            return false;
        }
        MoveHandler moveHandler = this.handler;
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = viewHolder2.getAdapterPosition();
        PhotoEditAdapter adapter = (PhotoEditAdapter) moveHandler;
        ArrayList<MediaItem> items = adapter.photos;
        // Moving [A,B,C,D,E] from 3 to 1 inserts D at 1, giving [A,D,B,C,D,E], then removes index
        // 4, the old copy shifted by one, giving [A,D,B,C,E].
        if (fromPosition > toPosition) {
            items.add(toPosition, items.get(fromPosition));
            adapter.photos.remove(fromPosition + 1);
        } else {
            items.add(toPosition + 1, items.get(fromPosition));
            adapter.photos.remove(fromPosition);
        }
        // Only the two positions are reported, which matches the single shift made above.
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When a drag or swipe starts on a Movable holder, the holder is cast to PhotoViewHolder
        // and reset before the base class handles the selection.
        if (actionState != 0 && (viewHolder instanceof Movable)) {
            ((PhotoEditAdapter.PhotoViewHolder) viewHolder).reset();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the alpha that onChildDraw sets during a swipe.
        viewHolder.itemView.setAlpha(1.0f);
        // refresh runs after each gesture ends; an exception there is printed and does not stop
        // clearView.
        try {
            ((PhotoEditAdapter)(this.handler)).refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (viewHolder instanceof Movable) {
            PhotoEditAdapter.PhotoViewHolder photoViewHolder = (PhotoEditAdapter.PhotoViewHolder) viewHolder;
        }
    }

    // Fades the item out while it is swiped.
    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // State 1 is ACTION_STATE_SWIPE. A 400 px wide row moved 100 px sideways draws at alpha 1
        // − 100/400 = 0.75, and the return skips the base drawing because the translation is set
        // here.
        if (actionState == 1) {
            viewHolder.itemView.setAlpha(1.0f - (Math.abs(dX) / viewHolder.itemView.getWidth()));
            viewHolder.itemView.setTranslationX(dX);
            return;
        }
        // Drags fall through to the default drawing.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    // Swiping is off in the grid this callback serves, so nothing is removed here.
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
