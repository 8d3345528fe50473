/*
 * Holds the songs-list activity and reads its isPlaying and startPos fields on each click, so
 * playback always starts from the current start marker rather than one copied at construction.
 */
package app.songs.listeners;

import android.view.View;

import com.seltenex.vombo.TT_BMTActivity.TTBMTSongsListActivity;

/**
 * Starts playing the selection from the start marker; does nothing while already playing.
 */
public class PlaybackStartListener implements View.OnClickListener {
    public final TTBMTSongsListActivity activity;

    public PlaybackStartListener(TTBMTSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!this.activity.isPlaying) {
            this.activity.playFromPosition(this.activity.startPos);
        }
    }
}
