/*
 * Once the first video's MediaPlayer is prepared, sets up the activity's range seek bar to span
 * the whole clip. It also links thumb drags to the activity's video view, its two time labels,
 * timeRange, and the startSec and endSec fields.
 */
package app.zalnenia;

import android.media.MediaPlayer;

import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_ZalneNia.TT_VM_ActivityZalneNia;

public class JoinerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final TT_VM_ActivityZalneNia activity;

    public JoinerPreparedListener(TT_VM_ActivityZalneNia activityZalneNia) {
        this.activity = activityZalneNia;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The listener writes straight into the activity's public fields, so each range change
        // keeps the labels, timeRange and the second counts in step.
        this.activity.seekBar.setSeekBarChangeListener(new TT_VM_EditorVideoSliceSeekBar.RangeChangeListener() {
            @Override // com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar.RangeChangeListener
            public void onRangeChanged(int leftThumbTime, int rightThumbTime) {
                // The video seeks only when the selected thumb is 1, and it seeks to the bar's
                // left progress rather than to the reported time.
                if (JoinerPreparedListener.this.activity.seekBar.getSelectedThumb() == 1)
                    JoinerPreparedListener.this.activity.videoView.seekTo(JoinerPreparedListener.this.activity.seekBar.getLeftProgress());
                JoinerPreparedListener.this.activity.leftTimeView.setText(TT_VM_ActivityZalneNia.formatTime(leftThumbTime));
                JoinerPreparedListener.this.activity.rightTimeView.setText(TT_VM_ActivityZalneNia.formatTime(rightThumbTime));
                JoinerPreparedListener.this.activity.timeRange.setStart(leftThumbTime);
                JoinerPreparedListener.this.activity.timeRange.setEnd(rightThumbTime);
                // Integer division drops the milliseconds: a right thumb at 65999 ms gives endSec
                // 65, and any time under 1000 ms gives 0.
                JoinerPreparedListener.this.activity.startSec = leftThumbTime / 1000;
                JoinerPreparedListener.this.activity.endSec = rightThumbTime / 1000;
            }
        });
        // Bounds come from getDuration in milliseconds, the same unit as the thumb times. The
        // whole clip starts out selected, and a minimum gap of 0 lets the two thumbs meet.
        this.activity.seekBar.setMaxValue(mediaPlayer.getDuration());
        this.activity.seekBar.setLeftProgress(0);
        this.activity.seekBar.setRightProgress(mediaPlayer.getDuration());
        this.activity.seekBar.setProgressMinDiff(0);
    }
}
