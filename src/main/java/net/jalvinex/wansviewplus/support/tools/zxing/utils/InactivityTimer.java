/*
 * Arms a five-minute timer on the main looper that finishes the activity; onActivity restarts it
 * and cancel removes it. A battery-change receiver, registered in onResume and removed in onPause,
 * keeps onBattery current. Unplugging re-arms the full delay and plugging in cancels it, so the
 * screen closes only on battery.
 */
package net.jalvinex.wansviewplus.support.tools.zxing.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;

/** Closes the scanning screen after 5 minutes without a scan while the phone runs on battery. */
public class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher = this::finishActivity;
    private boolean registered;
    /**
     * Starts true so the timer is armed before the first battery broadcast arrives.
     */
    private boolean onBattery = true;

    private final BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // EXTRA_PLUGGED is 0 on battery. A missing extra reads as -1, which also counts as
            // battery.
            onBattery = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) <= 0;
            if (onBattery) onActivity();
            else cancel();
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public synchronized void onActivity() {
        cancel();
        // Removing first keeps at most one finish pending, and each call restarts the whole delay.
        if (onBattery) handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public synchronized void onPause() {
        cancel();
        if (registered && activity != null) {
            activity.unregisterReceiver(powerReceiver);
            registered = false;
        }
    }

    public synchronized void onResume() {
        if (!registered && activity != null) {
            activity.registerReceiver(powerReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            registered = true;
        }
        onActivity();
    }

    public void shutdown() {
        cancel();
    }

    private void cancel() {
        handler.removeCallbacks(finisher);
    }

    private void finishActivity() {
        if (activity != null && !activity.isFinishing()) activity.finish();
    }
}
