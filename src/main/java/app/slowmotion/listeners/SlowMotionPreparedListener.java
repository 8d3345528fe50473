/*
 * After the media player is prepared, spans the range slider over the full video and routes each
 * range change into the activity. Each change refreshes both pointer labels, stores the formatted
 * left and right times in tempPath and sourcePath, and stores clipInfo's start and end in
 * milliseconds.
 */
package app.slowmotion.listeners;

import android.media.MediaPlayer;

import com.seltenex.vombo.TT_VideoEditing_Module.VM_Slowmotion.TT_VM_ActivitySlowMotionVideo;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar;

public class SlowMotionPreparedListener implements MediaPlayer.OnPreparedListener { // 实现MediaPlayer准备完成监听器接口

    public final TT_VM_ActivitySlowMotionVideo activity; // 活动引用

    // 构造函数：初始化慢动作准备完成监听器
    public SlowMotionPreparedListener(TT_VM_ActivitySlowMotionVideo activity) {
        this.activity = activity; // 保存活动引用
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer)
    {
        activity.sliceSeekBar.setSeekBarChangeListener(new TT_VM_EditorVideoSliceSeekBar.RangeChangeListener() { // 设置范围变化监听器

            @Override
            public void onRangeChanged(int leftProgress, int rightProgress) { // 范围变化时触发

                // Seeking happens only when the selected thumb is 1; dragging the other thumb
                // leaves playback where it is.
                if (activity.sliceSeekBar.getSelectedThumb()==1) { // 选中 1 号滑块时
                    activity.videoView.seekTo(activity.sliceSeekBar.getLeftProgress()); // 将视频定位到左侧滑块位置
                }

                activity.leftPointerText.setText(activity.formatDuration(leftProgress)); // 设置左侧指针文本为左侧滑块时间
                activity.rightPointerText.setText(activity.formatDuration(rightProgress)); // 设置右侧指针文本为右侧滑块时间

                activity.tempPath=activity.formatDuration(leftProgress); //保存左边的时间
                activity.clipInfo.startMs=leftProgress; //保存左边的整数时间

                // sourcePath holds the formatted full length after prepare, and the right edge
                // after any range change.
                activity.sourcePath=activity.formatDuration(rightProgress); //保存右边的时间
                activity.clipInfo.endMs=rightProgress; //保存右边的整数时间
            }
        });



        // getDuration is in milliseconds: a 60000 ms clip gives a slider of 0 to 60000 with the
        // thumbs at both ends. A minimum gap of zero lets the thumbs overlap.
        activity.sourcePath=activity.formatDuration(mediaPlayer.getDuration()); // 设置总时长文本为视频总时长
        activity.sliceSeekBar.setMaxValue(mediaPlayer.getDuration()); // 设置滑块最大值为视频总时长
        activity.sliceSeekBar.setLeftProgress(0); // 设置左侧滑块位置为开始
        activity.sliceSeekBar.setRightProgress(mediaPlayer.getDuration()); // 设置右侧滑块位置为结束
        activity.sliceSeekBar.setProgressMinDiff(0); // 设置滑块最小差值为零

    }
}
