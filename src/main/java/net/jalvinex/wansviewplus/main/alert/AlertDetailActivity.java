package net.jalvinex.wansviewplus.main.alert;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import net.jalvinex.wansviewplus.main.alert.vertical.AlertDetailVActivity;

/**
 * Entry for a camera's alerts (extra "deviceId", optional "date"), used by notifications and
 * lists; it opens the camera's alert screen and closes.
 */
public class AlertDetailActivity extends Activity {

    public static void start(Context context, String deviceId) {
        start(context, deviceId, null);
    }

    public static void start(Context context, String deviceId, String date) {
        AlertDetailVActivity.Companion.start(context, deviceId, date);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String deviceId = getIntent().getStringExtra("deviceId");
        if (!TextUtils.isEmpty(deviceId)) {
            start(this, deviceId, getIntent().getStringExtra("date"));
        }
        finish();
    }
}
