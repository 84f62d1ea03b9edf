package net.jalvinex.wansviewplus.support.utils;

/** The recording countdown: a util.CountdownTimer whose listener the players implement. */
public class RecordCountdown extends util.CountdownTimer {

    public interface RecordCountdownListener extends util.CountdownTimer.Listener {
    }

    public RecordCountdown(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
