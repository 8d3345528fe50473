/*
 * Relays RecyclerView scroll events to the snapping view and runs its snap logic through its
 * shared settling, userScrolled and scrollState fields. Each scroll step calls handleScrolled;
 * when scrolling goes idle, the view is smoothly scrolled to its center child if the user had
 * dragged or that child sits off center, and then handleScrollIdle runs.
 */
package widget;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.TT_BMT_other.TT_BMT_SnappingRecyclerView;

public class SnapScrollListener extends RecyclerView.OnScrollListener {

    public final TT_BMT_SnappingRecyclerView view;

    public SnapScrollListener(TT_BMT_SnappingRecyclerView snappingRecyclerView) {
        this.view = snappingRecyclerView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        this.view.handleScrolled();
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        try {
            // 1 = dragging, 0 = idle, 2 = settling
            if (newState == 1) {
                // A drag that starts while a fling or snap is settling does not count as a user
                // scroll.
                if (!this.view.settling) {
                    this.view.userScrolled = true;
                }
            } else if (newState == 0) {
                if (this.view.userScrolled) {
                    this.view.smoothScrollToView(this.view.getCenterView());
                }
                this.view.userScrolled = false;
                this.view.settling = false;
                // This second check snaps even when no drag was recorded, such as when a settle
                // ends with the center child off center.
                if (this.view.getCenterView() != null && this.view.getDistanceFromCenter(this.view.getCenterView()) > 0.0f) {
                    this.view.smoothScrollToView(this.view.getCenterView());
                }
                this.view.handleScrollIdle();
            } else if (newState == 2) {
                this.view.settling = true;
            }
            this.view.scrollState = newState;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
