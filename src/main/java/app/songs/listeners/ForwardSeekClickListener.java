package app.songs.listeners;

import android.view.View;

import com.seltenex.vombo.TT_BMTActivity.TTBMTSongsListActivity;

/**
 * While playing, moves the end marker to the current playback point.
 */
public class ForwardSeekClickListener implements View.OnClickListener {
    public final TTBMTSongsListActivity activity;

    public ForwardSeekClickListener(TTBMTSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.isPlaying) {
            // playOffset is added so the position is measured on the waveform's time base,
            // then converted to pixels.
            this.activity.endPos = this.activity.waveformView.millisToPixels(this.activity.mediaPlayer.getCurrentPosition() + this.activity.playOffset);
            this.activity.updateDisplay();
            this.activity.pausePlayback();
        }
    }
}
