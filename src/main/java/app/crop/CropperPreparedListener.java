/*
 * Once the cropper's video is prepared, wires the slice seek bar to the video view and resets the
 * selected range to the whole clip. The range listener copies each new pair of bounds into the
 * pointer labels, the formatted start and end strings, and the millisecond bounds in the cropper's
 * state.
 */
package app.crop;

import android.media.MediaPlayer;

import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoCropper.TT_VM_ActivityVideoCropper;

public class CropperPreparedListener implements MediaPlayer.OnPreparedListener {
    public final TT_VM_ActivityVideoCropper cropper;

    public CropperPreparedListener(TT_VM_ActivityVideoCropper videocropper) {
        this.cropper = videocropper;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        cropper.sliceSeekBar.setSeekBarChangeListener(new TT_VM_EditorVideoSliceSeekBar.RangeChangeListener() {

            @Override
            public void onRangeChanged(int i, int i1) {
                // Only a drag of thumb 1 moves playback, to the left bound; other changes just
                // update labels and state.
                if (cropper.sliceSeekBar.getSelectedThumb() == 1) {
                    cropper.videoView.seekTo(cropper.sliceSeekBar.getLeftProgress());
                }
                cropper.leftPointer.setText(TT_VM_ActivityVideoCropper.formatTime(i, true));
                cropper.rightPointer.setText(TT_VM_ActivityVideoCropper.formatTime(i1, true));
                cropper.startTime = TT_VM_ActivityVideoCropper.formatTime(i, true);
                cropper.state.startMs = i;
                cropper.duration = TT_VM_ActivityVideoCropper.formatTime(i1, true);
                cropper.state.endMs = i1;
            }
        });
        cropper.duration = TT_VM_ActivityVideoCropper.formatTime(mediaplayer.getDuration(), true);
        cropper.sliceSeekBar.setMaxValue(mediaplayer.getDuration());
        cropper.sliceSeekBar.setLeftProgress(0);
        cropper.sliceSeekBar.setRightProgress(mediaplayer.getDuration());
        cropper.sliceSeekBar.setProgressMinDiff(0);
        // Leaves playback positioned 100 ms into the clip once the bounds are set.
        cropper.videoView.seekTo(100);
    }
}
