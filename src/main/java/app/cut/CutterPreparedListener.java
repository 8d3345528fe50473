/*
 * When the cutter's video is prepared, sets the slice seek bar to span the whole clip in
 * milliseconds and installs a listener that keeps the labels, the helper markers and the
 * whole-second bounds in step with the selected range.
 */
package app.cut;

import android.media.MediaPlayer;
import android.widget.TextView;

import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoCutter.TT_VM_ActivityVideoCutter;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_ZalneNia.TT_VM_ActivityZalneNia;

public class CutterPreparedListener implements MediaPlayer.OnPreparedListener {
    public final TT_VM_ActivityVideoCutter cutter;

    public CutterPreparedListener(TT_VM_ActivityVideoCutter videocutter) {
        this.cutter = videocutter;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        cutter.sliceSeekBar.setSeekBarChangeListener(new TT_VM_EditorVideoSliceSeekBar.RangeChangeListener() {

            @Override
            public void onRangeChanged(int i, int i1) {
                if (cutter.sliceSeekBar.getSelectedThumb() == 1) {
                    cutter.videoView.seekTo(cutter.sliceSeekBar.getLeftProgress());
                }
                cutter.leftPointerText.setText(TT_VM_ActivityZalneNia.formatTime(i));
                cutter.rightPointerText.setText(TT_VM_ActivityZalneNia.formatTime(i1));
                cutter.helper.setLeftMarker(i);
                cutter.helper.setRightMarker(i1);
                // Integer division truncates to whole seconds, so 1500 ms becomes 1 and 3725900 ms
                // becomes 3725.
                cutter.startPosition = i / 1000;
                cutter.endPosition = i1 / 1000;
                TextView textview = cutter.durationText;
                StringBuilder stringbuilder = new StringBuilder("Duration : ");
                TT_VM_ActivityVideoCutter videocutter = cutter;
                int j = videocutter.endPosition;
                int k = cutter.startPosition;
                Object aobj1[] = new Object[3];
                // The span is split into hours, minutes and seconds; with start 1 and end 3725 the
                // difference 3724 gives 1 hour, 124 / 60 = 2 minutes and 3724 % 60 = 4 seconds,
                // shown as 01:02:04.
                aobj1[0] = Integer.valueOf((j - k) / 3600);
                aobj1[1] = Integer.valueOf(((cutter.endPosition - cutter.startPosition) % 3600) / 60);
                aobj1[2] = Integer.valueOf((cutter.endPosition - cutter.startPosition) % 60);
                String s1 = String.format("%02d:%02d:%02d", aobj1);
                textview.setText(stringbuilder.append(s1).toString());
            }
        });
        // Bounds are in milliseconds, the same unit the listener divides by 1000 to get seconds.
        cutter.sliceSeekBar.setMaxValue(mediaplayer.getDuration());
        cutter.sliceSeekBar.setLeftProgress(0);
        cutter.sliceSeekBar.setRightProgress(mediaplayer.getDuration());
        cutter.sliceSeekBar.setProgressMinDiff(0);
    }
}
