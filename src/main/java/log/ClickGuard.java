package log;

import android.os.SystemClock;

/**
 * Drops repeated taps: a check is "too fast" while less than the interval (500 ms) has passed
 * since the last recorded click.
 */
public class ClickGuard {

    private static final long INTERVAL = 500;
    private long last = -INTERVAL;

    public synchronized boolean isFastClick() { return SystemClock.elapsedRealtime() - last < INTERVAL; }
    public boolean isBlocked() { return isFastClick(); }
    public boolean isLocked() { return isFastClick(); }
    public boolean isTooFrequent() { return isFastClick(); }

    public synchronized void recordClick() { last = SystemClock.elapsedRealtime(); }
    public void markClicked() { recordClick(); }
    public void record() { recordClick(); }
    public void lock() { recordClick(); }
}
