package util;

import android.os.CountDownTimer;

/** A CountDownTimer that reports its ticks and its end to a listener. */
public class CountdownTimer extends CountDownTimer {

    public interface Listener {
        void onTick(long millisUntilFinished);
        void onFinish();
    }

    private Listener listener;

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) listener.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        if (listener != null) listener.onFinish();
    }
}
