/*
 * A single shared object wraps one FirebaseAnalytics handle. getInstance creates it lazily on
 * first use, and with and get are the same lookup. Each event method, whatever its name, ends in
 * logEvent, which puts the count into a Bundle before handing it to Firebase. setProperty goes
 * straight to setUserProperty.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Counts user actions as Firebase Analytics events (parameter "count") and sets user properties. */
public class AnalyticsHelper {

    public static final String EVENT_ALERT_CLICK = "alert_click";
    public static final String EVENT_KEY = "device_unbind";
    public static final String eventKey = "battery_cloud_buy";
    public static final String EVENT_CLOUD_BUY = "cloud_buy";
    public static final String KEY_CLOUD_BUY = "cloud_buy_click";
    public static final String EVENT_BUY_CONFIRM = "cloud_buy_confirm";
    public static final String EVENT_BUY_NEW_PLAN = "cloud_buy_new_plan";
    public static final String KEY_BUY = "cloud_pay";
    public static final String KEY_DELETE_DEVICE = "device_delete";
    public static final String KEY_RESET_DEVICE = "device_reset";
    public static final String KEY_RESTART_DEVICE = "device_restart";
    public static final String TAB_DEVICE = "tab_device";
    public static final String TAB_ALERT = "tab_alert";
    public static final String TAB_CLOUD = "tab_cloud";
    public static final String TAB_ME = "tab_me";
    public static final String DIAGNOSE_CHECK = "diagnose_check";
    public static final String CONNECT_TYPE = "connect_type";

    /**
     * Created by the first getInstance call and kept for the life of the process; contexts passed
     * to later calls are ignored.
     */
    private static AnalyticsHelper instance;
    private final FirebaseAnalytics analytics;

    private AnalyticsHelper(Context context) {
        // The application context is passed instead of the caller's, so the shared instance does
        // not keep the first calling Activity alive.
        analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    /**
     * synchronized makes the null check and the creation one atomic step, so two threads that race
     * on first use still end up with a single instance.
     */
    public static synchronized AnalyticsHelper getInstance(Context context) {
        if (instance == null) instance = new AnalyticsHelper(context);
        return instance;
    }

    public static AnalyticsHelper with(Context context) { return getInstance(context); }
    public static AnalyticsHelper get(Context context) { return getInstance(context); }

    /**
     * Sends one event with a single int parameter named count; for example, logEvent(TAB_CLOUD, 1)
     * logs tab_cloud with count=1.
     */
    public void logEvent(String event, int count) {
        Bundle b = new Bundle();
        b.putInt("count", count);
        analytics.logEvent(event, b);
    }

    /**
     * These five names behave exactly like logEvent and add nothing to the event.
     */
    public void record(String event, int count) { logEvent(event, count); }
    public void track(String event, int count) { logEvent(event, count); }
    public void recordEvent(String event, int count) { logEvent(event, count); }
    public void onEvent(String event, int count) { logEvent(event, count); }
    public void trackEvent(String event, int count) { logEvent(event, count); }

    public void setProperty(String name, String value) {
        analytics.setUserProperty(name, value);
    }
}
