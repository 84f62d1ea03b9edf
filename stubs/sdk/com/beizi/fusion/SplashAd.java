// Stand-in for the BeiZi splash ad: every load reports "no ad" on the main looper; nothing is shown.
package com.beizi.fusion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    public static final int ERROR_NO_AD = 3;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AdListener listener;
    private boolean cancelled;

    public SplashAd(Context context, View skipView, String posId, AdListener listener, int timeoutMs) {
        this.listener = listener;
    }

    public void loadAd(int widthDp, int heightDp) {
        main.post(() -> {
            if (!cancelled && listener != null) listener.onAdFailedToLoad(ERROR_NO_AD);
        });
    }

    public void show(ViewGroup container) { }

    public void cancel(Context context) {
        cancelled = true;
        main.removeCallbacksAndMessages(null);
    }
}
