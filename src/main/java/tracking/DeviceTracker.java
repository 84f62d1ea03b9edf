package tracking;

import android.content.Context;

import app.util.AnalyticsHelper;

/** Counts the opening of a device's settings as an analytics event. */
public class DeviceTracker {
    public static void track(Context context, String deviceId) {
        AnalyticsHelper.getInstance(context).logEvent("device_setting_open", 1);
    }

    public static void record(Context context, String deviceId) { track(context, deviceId); }
}
