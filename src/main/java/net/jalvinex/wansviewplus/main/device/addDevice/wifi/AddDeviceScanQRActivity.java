package net.jalvinex.wansviewplus.main.device.addDevice.wifi;

import android.content.Context;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.add.AddDeviceNavigationActivity;

/** Shows the Wi-Fi QR code to a camera; the steps run in the add-device navigation flow. */
public final class AddDeviceScanQRActivity {
    private AddDeviceScanQRActivity() {
    }

    public static void start(Context context, String ssid, String password, String token, String deviceId, int addType, boolean isBind) {
        // The flow opens at its QR code, which carries the Wi-Fi name, password and token given here.
        AddDeviceNavigationActivity.Launcher.startWithPairWay(context, deviceId == null ? "" : deviceId, addType, "wifi", isBind, false, ssid, password, token, R.id.scanQr);
    }

    public static void startWithToken(Context context, String token, String deviceId, int addType, boolean isBind) {
        start(context, null, null, token, deviceId, addType, isBind);
    }
}
