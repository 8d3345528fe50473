/*
 * Implements the item-click callback by writing the number of currently selected images into the
 * select-photos screen's shared count label, ignoring the clicked view and item.
 */
package app.photos.adapter;

import android.view.View;

import com.seltenex.vombo.TT_MagicEffect_Module.selectsong.TT_MMT_SelectPhotosActivity;

import app.photo.adapter.OnItemClickListener;

public class CountTextListener implements OnItemClickListener{
    public final TT_MMT_SelectPhotosActivity activity;

    public CountTextListener(TT_MMT_SelectPhotosActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(View v, Object item) {
        TT_MMT_SelectPhotosActivity.totalCount.setText(String.valueOf(this.activity.app.getSelectedImages().size()));
    }
}
