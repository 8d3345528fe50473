/*
 * Gives every RecyclerView item the same margin on all four sides, so neighbouring items end up
 * twice that far apart: a spacing of 8 px leaves 8 px at the outer edges and 16 px between two
 * items.
 */
package app.effect;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    // Applies the same spacing on every side of each item.
    @Override // androidx.recyclerview.widget.RecyclerView.m_2
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        outRect.set(0, 0, 0, 0);
        outRect.set(this.spacing, this.spacing, this.spacing, this.spacing);
    }

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }
}
