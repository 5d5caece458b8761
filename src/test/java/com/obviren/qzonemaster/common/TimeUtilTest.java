package com.obviren.qzonemaster.common;

import com.obviren.qzonemaster.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;

@RunWith(ServerTestRunner.class)
public class TimeUtilTest {

    private static String ago(long seconds) {
        return TimeUtil.formatRelativeTime(System.currentTimeMillis() / 1000 - seconds);
    }

    /** Each branch from its lower bound; a second passing during the test can't cross one. */
    @Test
    public void relativeTimeBranches() {
        assertEquals("刚刚", ago(-100));
        assertEquals("刚刚", ago(58));
        assertEquals("1分钟前", ago(60));
        assertEquals("59分钟前", ago(3598));
        assertEquals("1小时前", ago(3600));
        assertEquals("23小时前", ago(24 * 3600 - 2));
        assertEquals("1天前", ago(24 * 3600));
        assertEquals("29天前", ago(30 * 24 * 3600 - 2));
        // older than 30 days: the date (noon UTC, the same day in most zones)
        assertEquals("2024-05-01", TimeUtil.formatRelativeTime(1714564800L));
    }
}
