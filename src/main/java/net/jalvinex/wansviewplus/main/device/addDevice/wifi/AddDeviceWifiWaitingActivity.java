package net.jalvinex.wansviewplus.main.device.addDevice.wifi;

import android.content.Context;

import net.jalvinex.wansviewplus.main.device.add.AddDeviceNavigationActivity;

/** Waits for a camera to come online over Wi-Fi; the steps run in the add-device navigation flow. */
public final class AddDeviceWifiWaitingActivity {
    private AddDeviceWifiWaitingActivity() {
    }

    public static void start(Context context, String deviceId, String token, int addType, boolean isBind) {
        AddDeviceNavigationActivity.Launcher.startWithPairWay(context, deviceId == null ? "" : deviceId, addType, "wifi", isBind, true, null, null, token);
    }
}
