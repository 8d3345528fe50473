/*
 * Preview-screen button that plays a bounce animation on the tapped view and, 500 ms later, calls
 * cancelDownloadFor on the activity.
 */
package app.songs.listeners;

import android.os.Handler;
import android.view.View;

import com.seltenex.vombo.TT_BMTActivity.TT_BMT_PreviewActivity;

import app.magic.AppUtils;

public class DelayedPreviewClickListener implements View.OnClickListener {
    public final TT_BMT_PreviewActivity activity;

    public DelayedPreviewClickListener(TT_BMT_PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.startBounceAnimation(this.activity, view);
        // The Handler is bound to the clicking thread's looper, so the delayed call runs on that
        // same thread once the bounce has had time to show.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TT_BMT_PreviewActivity.cancelDownloadFor(DelayedPreviewClickListener.this.activity);
            }
        }, 500);
    }
}
