/*
 * Photo-click callback that shows the selection count as count/limit in the shared label and
 * refreshes the chosen-photos adapter.
 */
package app.songs.listeners;

import android.view.View;

import com.seltenex.vombo.TT_BMLFWT_MyApplication;
import com.seltenex.vombo.TT_BMTActivity.TTBMT_SelectPhotosActivity;

import app.photo.adapter.OnItemClickListener;

public class SelectionCountCallback implements OnItemClickListener {
    public final TTBMT_SelectPhotosActivity activity;
    public TT_BMLFWT_MyApplication application;

    public SelectionCountCallback(TTBMT_SelectPhotosActivity tTBMT_SelectPhotosActivity) {
        this.activity = tTBMT_SelectPhotosActivity;
        this.application = TT_BMLFWT_MyApplication.instance;
    }

    @Override
    public void onItemClick(View view, Object data) {
        // Nothing changes when no photo is selected or the screen came from the preview.
        // Otherwise, with 3 photos selected and a limit of 10, the label reads 3/10.
        if (this.activity.app.getSelectedPhotos().size() > 0 && !TTBMT_SelectPhotosActivity.fromPreview) {
            TTBMT_SelectPhotosActivity.totalText.setText(String.valueOf(this.application.getSelectedPhotos().size()) + "/" + this.application.getPhotoLimit());
            this.activity.chosenAdapter.notifyDataSetChanged();
        }
    }
}
