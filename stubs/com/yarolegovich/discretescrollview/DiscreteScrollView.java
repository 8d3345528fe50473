// Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview): com.yarolegovich.discretescrollview.DiscreteScrollView
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** A horizontal list that always comes to rest with one item in the centre. */
public class DiscreteScrollView extends RecyclerView {

    /** OnItemChangedListener */
    public interface b<T extends RecyclerView.ViewHolder> {
        /** onCurrentItemChanged */
        void a(T viewHolder, int adapterPosition);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private int currentPosition = NO_POSITION;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
        // Half the list's width before the first item and after the last, so that each item can
        // rest in the centre.
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                int position = parent.getChildAdapterPosition(view);
                outRect.left = position == 0 ? parent.getWidth() / 2 : 0;
                outRect.right = position == state.getItemCount() - 1 ? parent.getWidth() / 2 : 0;
            }
        });
    }

    /** Tells the listener of each new item that a scroll comes to rest on, with that item's holder. */
    @SuppressWarnings("unchecked")
    public <T extends RecyclerView.ViewHolder> void addOnItemChangedListener(final b<T> listener) {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                View centre = newState == SCROLL_STATE_IDLE ? snapHelper.findSnapView(getLayoutManager()) : null;
                if (centre != null && getChildAdapterPosition(centre) != currentPosition) {
                    currentPosition = getChildAdapterPosition(centre);
                    listener.a((T) getChildViewHolder(centre), currentPosition);
                }
            }
        });
    }

    /** smoothScrollToPosition */
    public void i(int position) {
        smoothScrollToPosition(position);
    }
}
