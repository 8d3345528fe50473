/*
 * Holds a TT_ExoVideoView behind the quality list adapter's empty ExoViewHost interface.
 */
package app.player.bridge;

import com.seltenex.vombo.TT_Video_ExoPlayer_Control.TT_ExoVideoView;

import app.player.quality.QualityListAdapter;

public class ExoViewBridge implements QualityListAdapter.ExoViewHost {

    public final TT_ExoVideoView view;

    public ExoViewBridge(TT_ExoVideoView view) {
        this.view = view;
    }
}
