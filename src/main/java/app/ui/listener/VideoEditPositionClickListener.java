/*
 * Handles a tap on a theme row. It stores the position as the editor's pendingIndex, hides the
 * theme container and highlights tab 5. Row 0 cancels and restarts topToOriginalAnim on the
 * container and reapplies the static themeIndex. Any other row applies the pending index directly.
 */
package app.ui.listener;

import android.view.View;

import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMTVideoEditActivity;

public class VideoEditPositionClickListener implements View.OnClickListener {

    public final TT_LMTVideoEditActivity.ThemeAdapter adapter;
    public final int position;

    public VideoEditPositionClickListener(TT_LMTVideoEditActivity.ThemeAdapter themeAdapter, int position) {
        this.adapter = themeAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.pendingIndex = position;
        TT_LMTVideoEditActivity.themeContainer.setVisibility(View.GONE);
        adapter.activity.highlightTab(5);
        if (position == 0) {
            TT_LMTVideoEditActivity.themeContainer.setVisibility(View.GONE);
            if (adapter.activity.topToOriginalAnim != null) {
                adapter.activity.topToOriginalAnim.cancel();
            }
            TT_LMTVideoEditActivity.themeContainer.startAnimation(adapter.activity.topToOriginalAnim);
            // For row 0, applyTheme receives the static themeIndex rather than pendingIndex, which
            // is 0 at this point.
            adapter.activity.applyTheme(TT_LMTVideoEditActivity.themeIndex);
            return;
        }
        adapter.activity.applyTheme(adapter.activity.pendingIndex);
    }
}
