/*
 * Each run posts one empty message, with what 0, to the slow motion playback handler, skipping the
 * send while messagePending is true.
 */
package app.slowmotion.listeners;

import com.seltenex.vombo.TT_VideoEditing_Module.VM_Slowmotion.TT_VM_ActivitySlowMotionVideo;

public class SlowMotionProgressRunnable implements Runnable { // 实现Runnable接口

    public final TT_VM_ActivitySlowMotionVideo.PlaybackHandler handler; // 播放处理程序引用

    // 构造函数：初始化慢动作进度可运行类
    public SlowMotionProgressRunnable(TT_VM_ActivitySlowMotionVideo.PlaybackHandler handler, TT_VM_ActivitySlowMotionVideo activity) {
        this.handler = handler; // 保存播放处理程序引用
    }

    @Override
    public void run() { // 运行方法
        // The flag is raised before sending, so repeated runs add nothing while it stays set.
        if (!handler.messagePending) { // 如果消息未挂起
            handler.messagePending = true; // 设置消息挂起标志
            handler.sendEmptyMessage(0); // 发送空消息
        }
    }
}
