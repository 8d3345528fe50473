// Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview): com.yarolegovich.discretescrollview.DiscreteScrollView
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;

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

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is always horizontal and snaps through PagerSnapHelper, whatever the layout
        // says; the library's view uses its own layout manager and an orientation setting.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    /** smoothScrollToPosition */
    public void i(int position) {
        smoothScrollToPosition(position);
    }
}
