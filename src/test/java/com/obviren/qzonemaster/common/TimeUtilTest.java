/*
 * Checks TimeUtil.formatRelativeTime with epoch seconds counted back from now, one case per
 * bucket, plus an absolute date for an old timestamp.
 */
package com.obviren.qzonemaster.common;

import com.obviren.qzonemaster.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(ServerTestRunner.class)
public class TimeUtilTest {

    private static String ago(long seconds) {
        return TimeUtil.formatRelativeTime(System.currentTimeMillis() / 1000 - seconds);
    }

    /** Each branch from its lower bound, and 刚刚 just below 60 s; a passing second crosses none. */
    @Test
    public void relativeTimeBranches() {
        assertEquals("刚刚", ago(58));
        assertEquals("1分钟前", ago(60));
        assertEquals("1小时前", ago(3600));
        assertEquals("1天前", ago(24 * 3600));
        // older than 30 days: the date in the device's zone (20:00 UTC is the next day there)
        TimeZone zone = TimeZone.getDefault();
        // The default zone is global to the JVM, so it is restored in finally even when the
        // assertion fails, and later tests keep their starting zone.
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
            assertEquals("2024-05-01", TimeUtil.formatRelativeTime(1714507200L));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
