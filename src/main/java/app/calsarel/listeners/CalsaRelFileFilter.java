/*
 * Accepts a file name only when it starts with the pattern's text before its last dot and ends
 * with the text from that dot onward.
 */
package app.calsarel.listeners;

import java.io.File;
import java.io.FilenameFilter;

public class CalsaRelFileFilter implements FilenameFilter {

    public final String pattern; // 模式字符串

    // 构造函数：初始化快速动作文件过滤器
    public CalsaRelFileFilter(String pattern) {
        this.pattern = pattern; // 保存模式字符串
    }

    @Override
    public boolean accept(File source, String name) { // 实现文件名过滤方法
        boolean match = false; // 初始化匹配标志
        if (name != null) { // 如果文件名不为空
            // The pattern must contain a dot, or lastIndexOf returns -1 and substring throws. For
            // "clip.mp4", "clip_01.mp4" passes and "clip_01.mov" fails.
            String baseName = pattern.substring(0, pattern.lastIndexOf(".")); // 提取模式的基本名称（去除扩展名）
            String extension = pattern.substring(pattern.lastIndexOf(".")); // 提取模式的扩展名
            if (name.startsWith(baseName) && name.endsWith(extension)) { // 如果文件名以基本名称开头并以扩展名结尾
                match = true; // 设置匹配标志为true
            }
        }
        return match; // 返回匹配结果
    }
}
