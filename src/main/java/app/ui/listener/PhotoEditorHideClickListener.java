/*
 * Hides the photo editor's view flipper and calls the activity's highlightTool with the fixed
 * argument 4, using the activity given at construction.
 */
package app.ui.listener;

import android.view.View;

import com.seltenex.vombo.TT_LyricalModule.LMTActivity.TT_LMT_PhotoEditorActivity;

public class PhotoEditorHideClickListener implements View.OnClickListener {

    public final TT_LMT_PhotoEditorActivity activity;

    public PhotoEditorHideClickListener(TT_LMT_PhotoEditorActivity tt_lmt_photoEditorActivity){
        this.activity = tt_lmt_photoEditorActivity;
    }

    @Override
    public void onClick(View v) {
        activity.viewFlipper.setVisibility(View.GONE);
        activity.highlightTool(4);
    }
}
