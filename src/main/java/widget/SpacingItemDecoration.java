/*
 * Gives every RecyclerView item the same inset on all four sides, so neighbours sit two insets
 * apart; a spacing of 8 leaves 16 pixels between items and 8 at the edges.
 */
package widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing = 0;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        rect.set(0, 0, 0, 0);
        int i = spacing;
        rect.set(i, i, i, i);
    }
}
