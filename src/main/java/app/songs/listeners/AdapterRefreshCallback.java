/*
 * Item-click callback for the photo selection screen. It ignores the clicked view and data, and
 * only makes the activity's photo adapter redraw every row.
 */
package app.songs.listeners;

import android.view.View;

import com.seltenex.vombo.TT_BMTActivity.TTBMT_SelectPhotosActivity;

import app.photo.adapter.OnItemClickListener;

public class AdapterRefreshCallback implements OnItemClickListener {
    public final TTBMT_SelectPhotosActivity activity;

    public AdapterRefreshCallback(TTBMT_SelectPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, Object data) {
        this.activity.photoAdapter.notifyDataSetChanged();
    }
}
