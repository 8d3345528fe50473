/*
 * Accepts names that share the pattern's prefix before its last dot and its suffix from that dot
 * onward.
 */
package app.slowmotion.listeners;

import java.io.File;
import java.io.FilenameFilter;

public class SlowMotionFileFilter implements FilenameFilter { // 实现FilenameFilter接口

    public final String pattern; // 模式字符串

    // 构造函数：初始化慢动作文件过滤器
    public SlowMotionFileFilter(String pattern) {
        this.pattern = pattern; // 保存模式字符串
    }

    @Override
    public boolean accept(File file, String string)
    {
        boolean match=false; // 初始化结果变量
        if(string!=null)
        {
            // A pattern without a dot makes lastIndexOf return -1 and substring throw. With
            // "out.mp4", "out2.mp4" passes but "out2.avi" does not.
            String prefix=pattern.substring(0, pattern.lastIndexOf(".")); // 获取模式的前缀部分
            String suffix=pattern.substring(pattern.lastIndexOf(".")); // 获取模式的后缀部分
            if(string.startsWith(prefix)&&string.endsWith(suffix)) // 如果字符串以前缀开始且以后缀结束
                match=true; // 设置结果为真
        }
        return match; // 返回结果
    }
}
