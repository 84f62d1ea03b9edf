package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert;

import android.content.Context;
import android.content.Intent;

import net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting.BatterySettingAlertActivity;

/** Alert settings of a wired camera (extra "deviceId"); the screen is the shared alert settings screen. */
public class DeviceSettingAlertActivity extends BatterySettingAlertActivity {

    public static void start(Context context, String deviceId) {
        context.startActivity(new Intent(context, DeviceSettingAlertActivity.class).putExtra("deviceId", deviceId));
    }

    public static void launch(Context context, String deviceId) {
        start(context, deviceId);
    }
}
