/*
 * Item-click callback that only tells the select-photos activity's photo adapter to redraw all its
 * items, ignoring which view and item were clicked.
 */
package app.photos.adapter;

import android.view.View;

import com.seltenex.vombo.TT_MagicEffect_Module.selectsong.TT_MMT_SelectPhotosActivity;

import app.photo.adapter.OnItemClickListener;

public class NotifyListener implements OnItemClickListener {
    public final TT_MMT_SelectPhotosActivity activity;
    public NotifyListener(TT_MMT_SelectPhotosActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(View v, Object item){
        this.activity.photoAdapter.notifyDataSetChanged();
    }
}
