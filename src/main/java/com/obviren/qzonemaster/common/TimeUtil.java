/*
 * Turns a publish time in Unix seconds into a relative label, or into a yyyy-MM-dd date once it is
 * 30 days or older.
 */
package com.obviren.qzonemaster.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示工具
 */
public class TimeUtil {

    /**
     * 相对时间：刚刚、N分钟前、N小时前、N天前，超过30天显示日期
     *
     * @param time 发布时间，unix时间戳(秒)
     */
    public static String formatRelativeTime(long time) {
        // Elapsed seconds; a time in the future gives a negative diff and lands in the first
        // branch. E.g. diff 7300 gives 7300 / 3600 = 2 hours, truncated.
        long diff = System.currentTimeMillis() / 1000 - time;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 24 * 3600) {
            return diff / 3600 + "小时前";
        } else if (diff < 30 * 24 * 3600) {
            return diff / (24 * 3600) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time * 1000));
    }
}
