/*
 * Once the media player is prepared, sizes the range slider to the whole video and feeds every
 * range change back into the activity. Each change updates both pointer labels, the leftTime and
 * durationText strings, and clipInfo's start and end in milliseconds.
 */
package app.calsarel.listeners;

import android.media.MediaPlayer;

import com.seltenex.vombo.TT_VideoEditing_Module.VM_CalsaRel.TT_VM_ActivityCalsaRel;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorVideoSliceSeekBar;

public class CalsaRelPreparedListener implements MediaPlayer.OnPreparedListener { // 快速动作媒体播放器准备完成监听器类

    public final TT_VM_ActivityCalsaRel activity; // 活动引用

    // 构造函数：初始化快速动作媒体播放器准备完成监听器
    public CalsaRelPreparedListener(TT_VM_ActivityCalsaRel activity) {
        this.activity = activity; // 保存活动引用
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer)
    {
        activity.sliceSeekBar.setSeekBarChangeListener(new TT_VM_EditorVideoSliceSeekBar.RangeChangeListener() { // 设置范围滑块范围变化监听器

            @Override
            public void onRangeChanged(int leftProgress, int rightProgress) { // 范围滑块范围变化回调

                // Only a selected thumb of 1 seeks the video, so moving the other thumb changes
                // the range without moving playback.
                if (activity.sliceSeekBar.getSelectedThumb()==1) { // 选中 1 号滑块时
                    activity.videoView.seekTo(activity.sliceSeekBar.getLeftProgress()); // 将视频播放跳转到左侧滑块位置
                }

                
                activity.leftPointerText.setText(activity.formatDuration(leftProgress)); // 设置左侧指针文本为格式化后的起始时间
                activity.rightPointerText.setText(activity.formatDuration(rightProgress)); // 设置右侧指针文本为格式化后的结束时间

                activity.leftTime=activity.formatDuration(leftProgress); //保存左边的时间
                activity.clipInfo.startMs=leftProgress; //裁剪起始时间（毫秒）

                // durationText holds the full length right after prepare, and the right edge after
                // any range change.
                activity.durationText=activity.formatDuration(rightProgress); //保存右边的时间
                activity.clipInfo.endMs=rightProgress; //裁剪结束时间（毫秒）

            }
        });

        // getDuration is in milliseconds, so a 90000 ms video gives a slider from 0 to 90000 with
        // the thumbs at both ends. A minimum gap of 0 lets the thumbs meet.
        activity.durationText=activity.formatDuration(mediaPlayer.getDuration()); // 将媒体播放器持续时间格式化为时间字符串
        activity.sliceSeekBar.setMaxValue(mediaPlayer.getDuration()); // 设置范围滑块最大值为媒体播放器持续时间
        activity.sliceSeekBar.setLeftProgress(0); // 设置范围滑块左侧进度为0
        activity.sliceSeekBar.setRightProgress(mediaPlayer.getDuration()); // 设置范围滑块右侧进度为媒体播放器持续时间
        activity.sliceSeekBar.setProgressMinDiff(0); // 设置范围滑块最小差值为0

    }
}
