/*
 * Handles the play button: each click flips the activity's shared playing flag and the button
 * image, then asks the activity to toggle playback.
 */
package app.calsarel.listeners;

import android.view.View;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_CalsaRel.TT_VM_ActivityCalsaRel;

public class CalsaRelPlayClickListener implements View.OnClickListener {

    public final TT_VM_ActivityCalsaRel activity; // 快速动作活动引用

    // 构造函数：初始化视频快速动作播放点击监听器
    public CalsaRelPlayClickListener(TT_VM_ActivityCalsaRel activity) {
        this.activity = activity; // 保存活动引用
    }

    @Override
    public void onClick(View view) { // 处理视频播放按钮点击事件，切换播放/暂停状态
        // The flag and image change before togglePlayback runs, so the activity already holds the
        // new state. The play image shows while paused and the pause image shows while playing.
        if (activity.playing) { // 如果正在播放视频
            activity.playButton.setBackgroundResource(R.drawable.btn_play_song); // 设置播放按钮样式为播放状态
            activity.playing = false; // 更新播放状态为暂停
        }
        else { // 如果未播放视频
            activity.playButton.setBackgroundResource(R.drawable.btn_pause_song); // 设置播放按钮样式为暂停状态
            activity.playing = true; // 更新播放状态为播放中
        }
        activity.togglePlayback(); // 切换视频播放/暂停状态
    }
}
