/*
 * Holds the songs-list activity and checks its isPlaying field on each click, so pausePlayback is
 * called only while the activity reports that playback is running.
 */
package app.songs.listeners;

import android.view.View;

import com.seltenex.vombo.TT_BMTActivity.TTBMTSongsListActivity;

/**
 * Pauses playback; does nothing while stopped.
 */
public class PlaybackStopListener implements View.OnClickListener {
    public final TTBMTSongsListActivity activity;

    public PlaybackStopListener(TTBMTSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.isPlaying) {
            this.activity.pausePlayback();
        }
    }
}
