/*
 * Time gate that reports whether a call came within the interval (2000 ms by default) of the last
 * accepted call.
 */
package smo.edian.libs.base.app;

/**
 * 时间节流器.用于避免重复操作
 */
public class Throttle {

    private long intervalMillis;
    private long lastTimeMillis = 0L;

    public Throttle() {
        this.intervalMillis = 2000;
    }

    public Throttle(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    /**
     * 判断操作是否太快
     */
    public boolean isRapidRepeat() {
        long now = System.currentTimeMillis();
        // With 2000 ms, a call at T is accepted; T+500 is rapid and keeps T recorded; T+2000 is
        // accepted.
        boolean result = now - lastTimeMillis < intervalMillis;
        if (!result) lastTimeMillis = now;
        return result;
    }
}
