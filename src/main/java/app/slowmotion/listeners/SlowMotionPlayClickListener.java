/*
 * Handles the slow motion activity's play button: each click flips the shared playing flag and the
 * button image, then calls togglePlayback.
 */
package app.slowmotion.listeners;

import android.view.View;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_Slowmotion.TT_VM_ActivitySlowMotionVideo;

public class SlowMotionPlayClickListener implements View.OnClickListener { // 慢动作播放点击监听器

    public final TT_VM_ActivitySlowMotionVideo activity; // 活动引用

    // 构造函数：初始化播放点击监听器
    public SlowMotionPlayClickListener(TT_VM_ActivitySlowMotionVideo activity) {
        this.activity = activity; // 保存活动引用
    }

    @Override
    public void onClick(View view) { // 点击事件处理方法
        // State and image are updated before togglePlayback, so it runs with the new flag. The
        // play image shows while paused and the pause image shows while playing.
        if (activity.playing) { // 如果正在播放
            activity.playButton.setBackgroundResource(R.drawable.btn_play_song); // 设置播放按钮样式为播放状态
            activity.playing = false; // 更新播放状态为暂停
        }
        else { // 如果未播放
            activity.playButton.setBackgroundResource(R.drawable.btn_pause_song); // 设置播放按钮样式为暂停状态
            activity.playing = true; // 更新播放状态为播放
        }
        activity.togglePlayback(); // 切换播放/暂停状态
    }
}
