/*
 * Click handler that forwards any click to the select-photos activity's clearSelection, leaving
 * what is cleared to that method.
 */
package app.photos.adapter;

import android.view.View;

import com.seltenex.vombo.TT_MagicEffect_Module.selectsong.TT_MMT_SelectPhotosActivity;

public class SelectPhotosClickListener implements View.OnClickListener{
    public final TT_MMT_SelectPhotosActivity activity;

    public SelectPhotosClickListener(TT_MMT_SelectPhotosActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v){
        this.activity.clearSelection();
    }
}
