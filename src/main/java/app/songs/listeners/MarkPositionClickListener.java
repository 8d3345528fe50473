package app.songs.listeners;

import android.view.View;

import com.seltenex.vombo.TT_BMTActivity.TTBMTSongsListActivity;

/**
 * While playing, sets the start marker to the current playback point, converted to waveform pixels
 * with playOffset added.
 */
public class MarkPositionClickListener implements View.OnClickListener {

    public final TTBMTSongsListActivity activity;

    public MarkPositionClickListener(TTBMTSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when playback is stopped.
        if (this.activity.isPlaying) {


            this.activity.startPos = this.activity.waveformView.millisToPixels(this.activity.mediaPlayer.getCurrentPosition() + this.activity.playOffset);
            this.activity.updateDisplay();
        }
    }
}
