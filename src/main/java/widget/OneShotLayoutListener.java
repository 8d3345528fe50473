/*
 * Detaches itself from the snapping recycler view's tree observer on the first global layout it
 * sees, so its callback runs once and does nothing else.
 */
package widget;

import android.view.ViewTreeObserver;

import com.seltenex.vombo.TT_BMT_other.TT_BMT_SnappingRecyclerView;

public class OneShotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final TT_BMT_SnappingRecyclerView view;

    public OneShotLayoutListener(TT_BMT_SnappingRecyclerView snappingRecyclerView) {
        this.view = snappingRecyclerView;
    }

    @Override
    public void onGlobalLayout() {
        this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
