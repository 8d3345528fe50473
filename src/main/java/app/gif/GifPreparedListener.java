/*
 * After the GIF screen's video is prepared, installs a range listener on the slice seek bar and
 * then spans the bar over the whole clip. Each range change updates the pointer labels, stores the
 * formatted start and end strings in gifPath and mediaPath, records the millisecond bounds in
 * editState and shows the span as hours, minutes and seconds.
 */
package app.gif;

import android.media.MediaPlayer;
import android.widget.TextView;

import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_VideoGIF.TT_VM_ActivityVideoToGIF;

public class GifPreparedListener implements MediaPlayer.OnPreparedListener {
    public final TT_VM_ActivityVideoToGIF gif;

    public GifPreparedListener(TT_VM_ActivityVideoToGIF videotogif) {
        this.gif = videotogif;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        gif.sliceSeekBar.setSeekBarChangeListener(new TT_VM_EditorVideoSliceSeekBar.RangeChangeListener() {

            @Override
            public void onRangeChanged(int i, int i1) {
                if (gif.sliceSeekBar.getSelectedThumb() == 1) {
                    gif.videoView.seekTo(gif.sliceSeekBar.getLeftProgress());
                }
                gif.leftPointer.setText(TT_VM_ActivityVideoToGIF.formatDuration(i));
                gif.rightPointer.setText(TT_VM_ActivityVideoToGIF.formatDuration(i1));
                gif.gifPath = TT_VM_ActivityVideoToGIF.formatDuration(i);
                gif.editState.startMs = i;
                gif.mediaPath = TT_VM_ActivityVideoToGIF.formatDuration(i1);
                gif.editState.endMs = i1;
                TextView textview = gif.durationText;
                StringBuilder stringbuilder = new StringBuilder("Duration : ");
                // Each bound is truncated to seconds before subtracting, so 900 ms to 2100 ms
                // gives 2 - 0 = 2 seconds although the span is 1.2 s.
                int seconds = i1 / 1000 - i / 1000;
                String s = String.format("%02d:%02d:%02d", Integer.valueOf(seconds / 3600),
                        Integer.valueOf(seconds % 3600 / 60), Integer.valueOf(seconds % 60));
                textview.setText(stringbuilder.append(s).toString());
            }
        });
        // Until the first range change, mediaPath holds the formatted length of the whole clip.
        gif.mediaPath = TT_VM_ActivityVideoToGIF.formatDuration(mediaplayer.getDuration());
        gif.sliceSeekBar.setMaxValue(mediaplayer.getDuration());
        gif.sliceSeekBar.setLeftProgress(0);
        gif.sliceSeekBar.setRightProgress(mediaplayer.getDuration());
        gif.sliceSeekBar.setProgressMinDiff(0);
        gif.videoView.seekTo(100);
    }
}
