package net.jalvinex.wansviewplus.main.device.addDevice.wifi;

import android.content.Context;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.add.AddDeviceNavigationActivity;

/** Waits for the bind of the token a camera was given; the steps run in the add-device navigation flow. */
public final class AddDeviceWifiWaitingActivity {
    private AddDeviceWifiWaitingActivity() {
    }

    public static void start(Context context, String deviceId, String token, int addType, boolean isBind) {
        // The camera has the Wi-Fi and the token: the flow opens at the step that waits for the token's bind.
        AddDeviceNavigationActivity.Launcher.startWithPairWay(context, deviceId == null ? "" : deviceId, addType, "wifi", isBind, false, null, null, token, R.id.pairWait);
    }
}
