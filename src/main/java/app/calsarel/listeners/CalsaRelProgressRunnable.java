/*
 * On each run, sends one empty message with what 0 to the activity's playback handler, unless
 * messagePending is already set.
 */
package app.calsarel.listeners;

import com.seltenex.vombo.TT_VideoEditing_Module.VM_CalsaRel.TT_VM_ActivityCalsaRel;

public class CalsaRelProgressRunnable implements Runnable {

    public final TT_VM_ActivityCalsaRel.PlaybackHandler handler; // 播放处理器引用

    // 构造函数：初始化快速动作进度运行类
    public CalsaRelProgressRunnable(TT_VM_ActivityCalsaRel.PlaybackHandler handler, TT_VM_ActivityCalsaRel activity) {
        this.handler = handler; // 保存播放处理器引用
    }

    @Override
    public void run() { // 运行方法
        // The flag is set before sending, so further runs send nothing while it stays set.
        if (!handler.messagePending) { // 如果没有待处理的消息
            handler.messagePending = true; // 设置消息挂起标志
            handler.sendEmptyMessage(0); // 发送空消息给处理器
        }
    }
}
