/*
 * Rewind button for the song trimmer. While playing, it seeks the player back five seconds. When
 * stopped, it focuses the start marker and reports that marker to the activity as selected.
 */
package app.songs.listeners;

import android.view.View;

import com.seltenex.vombo.TT_BMTActivity.TTBMTSongsListActivity;

public class BackwardSeekClickListener implements View.OnClickListener {

    public final TTBMTSongsListActivity activity;

    public BackwardSeekClickListener(TTBMTSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.isPlaying) {

            // Jump back five seconds, but not before the playback start
            int newPos = this.activity.mediaPlayer.getCurrentPosition() - 5000;
            // Example: at 3000 ms with playStart 2000, 3000 - 5000 = -2000 is clamped to 2000.
            if (newPos < this.activity.playStart) {
                newPos = this.activity.playStart;
            }

            // Only the lower bound needs clamping, because moving backwards can never pass the end
            // of the track.
            this.activity.mediaPlayer.seekTo(newPos);
        } else {

            this.activity.startMarker.requestFocus();
            this.activity.onMarkerSelected(this.activity.startMarker);
        }
    }
}
