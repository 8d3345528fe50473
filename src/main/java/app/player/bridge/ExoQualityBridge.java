/*
 * Adapts TT_ExoVideoView to the quality list's selection callback. The chosen Playable.Info goes
 * to selectQuality, and that call's boolean is returned unchanged.
 */
package app.player.bridge;

import com.seltenex.vombo.TT_Video_ExoPlayer_Control.TT_ExoVideoView;

import app.player.Playable;
import app.player.quality.QualityListAdapter;

public class ExoQualityBridge implements QualityListAdapter.QualitySelectionListener {

    public final TT_ExoVideoView view;

    public ExoQualityBridge(TT_ExoVideoView view) {
        this.view = view;
    }

    @Override
    public final boolean onQualitySelected(Playable.Info info) {
        return this.view.selectQuality(info);
    }
}
