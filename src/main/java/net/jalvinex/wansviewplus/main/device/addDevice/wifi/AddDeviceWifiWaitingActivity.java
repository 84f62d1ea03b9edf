package net.jalvinex.wansviewplus.main.device.addDevice.wifi;

import android.content.Context;
import android.content.Intent;

import net.jalvinex.wansviewplus.main.device.add.AddDeviceNavigationActivity;

/** Waits for a camera to come online over Wi-Fi; the steps run in the add-device navigation flow. */
public final class AddDeviceWifiWaitingActivity {
    private AddDeviceWifiWaitingActivity() {
    }

    public static void start(Context context, String deviceId, String token, int addType, boolean isBind) {
        context.startActivity(new Intent(context, AddDeviceNavigationActivity.class)
                .putExtra("deviceId", deviceId == null ? "" : deviceId).putExtra("deviceType", addType)
                .putExtra("pairWay", "wifi").putExtra("isBind", isBind).putExtra("wifiOnline", true)
                .putExtra("token", token));
    }
}
