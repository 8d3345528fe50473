/*
 * Once the video is prepared, ties the activity's range seek bar and play/pause button to it. The
 * seek bar spans the clip duration in milliseconds, starting with the whole clip selected. Each
 * range change is copied into several activity fields. The button flips isPlaying and its image,
 * then calls updatePlayback.
 */
package app.fenvitix.listener;

import android.media.MediaPlayer;
import android.view.View;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_FenviTix.TT_VM_ActivityFenviTix;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final TT_VM_ActivityFenviTix activity;

    public VideoPreparedListener(TT_VM_ActivityFenviTix activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        this.activity.sliceSeekBar.setSeekBarChangeListener(new TT_VM_EditorVideoSliceSeekBar.RangeChangeListener() {
            @Override
            public void onRangeChanged(int start, int end) {
                // The video seeks to the left progress only while the selected thumb is 1; for any
                // other thumb only the texts and fields below change.
                if (activity.sliceSeekBar.getSelectedThumb() == 1) {
                    activity.videoView.seekTo(activity.sliceSeekBar.getLeftProgress());
                }
                // The same range is held four ways: the on-screen texts, the formatted
                // startTime/endTime strings, videoPlayerState start/end and the raw start/end
                // positions. All four are updated together on every change.
                activity.startTimeText.setText(TT_VM_ActivityFenviTix.formatTime(start, true));
                activity.endTimeText.setText(TT_VM_ActivityFenviTix.formatTime(end, true));
                activity.startTime = TT_VM_ActivityFenviTix.formatTime(start, true);
                activity.videoPlayerState.start = start;
                activity.endTime = TT_VM_ActivityFenviTix.formatTime(end, true);
                activity.videoPlayerState.end = end;
                activity.startPosition = start;
                activity.endPosition = end;
            }
        });

        // The selection starts as the whole clip. For a 93 s video the maximum and right progress
        // are 93000 and the left is 0. A minimum difference of 0 lets the two thumbs meet.
        activity.endTime = TT_VM_ActivityFenviTix.formatTime(mp.getDuration(), true);
        activity.sliceSeekBar.setMaxValue(mp.getDuration());
        activity.sliceSeekBar.setLeftProgress(0);
        activity.sliceSeekBar.setRightProgress(mp.getDuration());
        activity.sliceSeekBar.setProgressMinDiff(0);

        // The flag and image are flipped before updatePlayback runs, so that call acts on the
        // state the user just chose.
        activity.playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity.isPlaying) {
                    VideoPreparedListener.this.activity.playPauseButton.setBackgroundResource(R.drawable.btn_play_song);
                    activity.isPlaying = false;
                } else {
                    VideoPreparedListener.this.activity.playPauseButton.setBackgroundResource(R.drawable.btn_pause_song);
                    activity.isPlaying = true;
                }
                activity.updatePlayback();
            }
        });

    }
}
