/*
 * Click listener that passes every click to onControlClick of the held TT_ExoVideoView, whatever
 * view was clicked.
 */
package app.player.bridge;

import android.view.View;

import com.seltenex.vombo.TT_Video_ExoPlayer_Control.TT_ExoVideoView;

public class ExoControlClickListener implements View.OnClickListener {

    public final TT_ExoVideoView view;

    public ExoControlClickListener(TT_ExoVideoView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.onControlClick();
    }
}
