/*
 * Same setup as the first joiner listener, but for the second clip. When its MediaPlayer is
 * prepared, the second range bar is sized to the clip and its drags feed secondVideoView, the
 * second time labels, secondTimeRange, and secondStartSec and secondEndSec.
 */
package app.zalnenia;

import android.media.MediaPlayer;

import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_ZalneNia.TT_VM_ActivityZalneNia;

public class SecondJoinerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final TT_VM_ActivityZalneNia activity;

    public SecondJoinerPreparedListener(TT_VM_ActivityZalneNia activityZalneNia) {
        this.activity = activityZalneNia;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Only the activity's second-clip fields are touched here, so the two clips keep
        // independent ranges.
        this.activity.secondSeekBar.setSeekBarChangeListener(new TT_VM_EditorVideoSliceSeekBar.RangeChangeListener() {
            @Override // com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar.RangeChangeListener
            public void onRangeChanged(int leftThumbTime, int rightThumbTime) {
                // Seeking happens only while thumb 1 is selected, and it uses secondSeekBar's left
                // progress.
                if (SecondJoinerPreparedListener.this.activity.secondSeekBar.getSelectedThumb() == 1)
                    SecondJoinerPreparedListener.this.activity.secondVideoView.seekTo(SecondJoinerPreparedListener.this.activity.secondSeekBar.getLeftProgress());
                SecondJoinerPreparedListener.this.activity.secondLeftTimeView.setText(TT_VM_ActivityZalneNia.formatTime(leftThumbTime));
                SecondJoinerPreparedListener.this.activity.secondRightTimeView.setText(TT_VM_ActivityZalneNia.formatTime(rightThumbTime));
                SecondJoinerPreparedListener.this.activity.secondTimeRange.setStart(leftThumbTime);
                SecondJoinerPreparedListener.this.activity.secondTimeRange.setEnd(rightThumbTime);
                // Milliseconds are truncated to whole seconds: 1999 ms becomes 1, and 120500 ms
                // becomes 120.
                SecondJoinerPreparedListener.this.activity.secondStartSec = leftThumbTime / 1000;
                SecondJoinerPreparedListener.this.activity.secondEndSec = rightThumbTime / 1000;
            }
        });
        // The maximum and the right thumb both take the prepared clip's duration in milliseconds,
        // so the initial selection is the entire second clip. A minimum difference of 0 allows an
        // empty range.
        this.activity.secondSeekBar.setMaxValue(mediaPlayer.getDuration());
        this.activity.secondSeekBar.setLeftProgress(0);
        this.activity.secondSeekBar.setRightProgress(mediaPlayer.getDuration());
        this.activity.secondSeekBar.setProgressMinDiff(0);
    }
}
