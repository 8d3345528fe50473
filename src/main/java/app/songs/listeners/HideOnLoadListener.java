/*
 * Glide request listener for one row of the more-apps list. It hides that row's progress spinner
 * when the icon either loads or fails.
 */
package app.songs.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.seltenex.vombo.TT_BMTActivity.TT_BMTMoreAppActivity;

public class HideOnLoadListener implements RequestListener {
    public final TT_BMTMoreAppActivity.AppAdapter.AppViewHolder viewHolder;

    public HideOnLoadListener(TT_BMTMoreAppActivity.AppAdapter appAdapter, TT_BMTMoreAppActivity.AppAdapter.AppViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
        this.viewHolder.progressBar.setVisibility(View.GONE);
        // Returning false lets Glide continue its normal failure handling, such as showing an
        // error drawable if one is set.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        this.viewHolder.progressBar.setVisibility(View.GONE);
        // Returning false lets Glide put the loaded image into the target itself.
        return false;
    }
}
