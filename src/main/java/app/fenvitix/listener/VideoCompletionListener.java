/*
 * Puts the activity back in its stopped state when playback reaches the end: the play/pause button
 * shows the play image again and isPlaying becomes false.
 */
package app.fenvitix.listener;

import android.media.MediaPlayer;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_FenviTix.TT_VM_ActivityFenviTix;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final TT_VM_ActivityFenviTix activity;

    public VideoCompletionListener(TT_VM_ActivityFenviTix activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.playPauseButton.setBackgroundResource(R.drawable.btn_play_song);
        activity.isPlaying = false;
    }
}
