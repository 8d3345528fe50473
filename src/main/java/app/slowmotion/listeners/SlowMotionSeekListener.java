/*
 * Writes the bubble slider's integer progress into the slow motion activity's speedLevel and
 * records the same value as text in the shared logBuilder.
 */
package app.slowmotion.listeners;

import com.seltenex.vombo.TT_VideoEditing_Module.VM_Slowmotion.TT_VM_ActivitySlowMotionVideo;
import com.xw.repo.BubbleSeekBar;

public class SlowMotionSeekListener implements BubbleSeekBar.OnProgressChangedListener { // 实现BubbleSeekBar变更监听器接口

    public final TT_VM_ActivitySlowMotionVideo activity; // 活动引用

    // 构造函数：初始化慢动作滑块监听器
    public SlowMotionSeekListener(TT_VM_ActivitySlowMotionVideo activity) {
        this.activity = activity; // 保存活动引用
    }

    @Override
    public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {} // 空实现

    @Override
    public void a(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) { // 滑块进度回调
        // The log builder is emptied first so it holds only the newest value, for example
        // "(listener) int:2" for progress 2.
        activity.logBuilder.delete(0, activity.logBuilder.length()); // 清除日志构建器内容
        activity.logBuilder.append("(listener) int:").append(progress); // 记录滑块进度值到日志
        // Only the integer progress is kept; progressFloat and fromUser are ignored.
        activity.speedLevel = progress; // 更新活动中的慢动作级别为当前滑块进度值
    }

    @Override
    public void b(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {} // 空实现
}
