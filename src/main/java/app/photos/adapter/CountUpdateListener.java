/*
 * Item-click callback that acts only once at least one image is selected and the other screen's
 * fromPreview flag is off. It then shows the selection count in the shared count label and
 * refreshes the activity's photo adapter; otherwise it does nothing.
 */
package app.photos.adapter;

import android.view.View;

import com.seltenex.vombo.TT_BMLFWT_MyApplication;
import com.seltenex.vombo.TT_BMTActivity.TTBMT_SelectPhotosActivity;
import com.seltenex.vombo.TT_MagicEffect_Module.selectsong.TT_MMT_SelectPhotosActivity;

import app.photo.adapter.OnItemClickListener;

public class CountUpdateListener implements OnItemClickListener{
    public final TT_MMT_SelectPhotosActivity activity;
    public TT_BMLFWT_MyApplication app;
    public CountUpdateListener(TT_MMT_SelectPhotosActivity activity){
        this.activity = activity;
        this.app = TT_BMLFWT_MyApplication.instance;
    }

    @Override
    public void onItemClick(View v, Object item) {
        // The size test reads through the activity's app, while the label text reads the app
        // instance captured in the constructor.
        if(this.activity.app.getSelectedImages().size() > 0 && !TTBMT_SelectPhotosActivity.fromPreview){
            TT_MMT_SelectPhotosActivity.totalCount.setText(String.valueOf(this.app.getSelectedImages().size()));
            this.activity.photoAdapter.notifyDataSetChanged();
        }
    }
}
