package net.jalvinex.wansviewplus.main.device.addDevice.cable;

import android.content.Context;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;
import net.jalvinex.wansviewplus.main.device.add.AddDeviceNavigationActivity;

/** Entry of the wired (LAN discovery) add flow; the steps run in the add-device navigation flow. */
public final class AddDeviceDiscoveryActivity {
    private AddDeviceDiscoveryActivity() {
    }

    public static void start(Context context, boolean isBind) {
        AddDeviceNavigationActivity.Launcher.startWithPairWay(context, "", DeviceInfoDictionary.ADD_IP, "cable", isBind, false, null, null, null, R.id.cableDiscovery);
    }
}
