/*
 * Photo-click callback that replaces the shared count label with a prompt built from the photo
 * limit. For example, a limit of 10 gives Please Select 10 Photos.
 */
package app.songs.listeners;

import android.view.View;

import com.seltenex.vombo.TT_BMTActivity.TTBMT_SelectPhotosActivity;

import app.photo.adapter.OnItemClickListener;

public class SelectionHintCallback implements OnItemClickListener {
    public final TTBMT_SelectPhotosActivity activity;

    public SelectionHintCallback(TTBMT_SelectPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object data) {
        TTBMT_SelectPhotosActivity.totalText.setText(new StringBuilder().append("Please Select ").append(this.activity.app.getPhotoLimit()).append(" Photos").toString());
    }
}
