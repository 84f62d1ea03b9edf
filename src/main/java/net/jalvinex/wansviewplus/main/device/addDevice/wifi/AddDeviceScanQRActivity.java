package net.jalvinex.wansviewplus.main.device.addDevice.wifi;

import android.content.Context;
import android.content.Intent;

import net.jalvinex.wansviewplus.main.device.add.AddDeviceNavigationActivity;

/** Shows the Wi-Fi QR code to a camera; the steps run in the add-device navigation flow. */
public final class AddDeviceScanQRActivity {
    private AddDeviceScanQRActivity() {
    }

    public static void start(Context context, String ssid, String password, String token, String deviceId, int addType, boolean isBind) {
        // The flow's QR code carries the Wi-Fi name, password and token given here.
        context.startActivity(new Intent(context, AddDeviceNavigationActivity.class)
                .putExtra("deviceId", deviceId == null ? "" : deviceId).putExtra("deviceType", addType)
                .putExtra("pairWay", "wifi").putExtra("isBind", isBind).putExtra("wifiOnline", false)
                .putExtra("ssid", ssid).putExtra("password", password).putExtra("token", token));
    }

    public static void startWithToken(Context context, String token, String deviceId, int addType, boolean isBind) {
        start(context, null, null, token, deviceId, addType, isBind);
    }
}
