/*
 * On a font row tap, records the position as the adapter's selected row, redraws the list, stores
 * the typeface at that position in the editor's static customTypeface and restarts the preview so
 * the new font is used.
 */
package app.ui.listener;

import android.view.View;

import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMTVideoEditActivity;

public class VideoEditItemClickListener implements View.OnClickListener {

    public final TT_LMTVideoEditActivity.FontAdapter adapter;
    public final int position;

    public VideoEditItemClickListener(TT_LMTVideoEditActivity.FontAdapter fontAdapter, int position) {
        this.adapter = fontAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        TT_LMTVideoEditActivity.customTypeface = adapter.activity.fontTypefaces.get(position);

        adapter.activity.restartPreview();
    }
}
