package net.jalvinex.wansviewplus.main.device.addDevice.cable;

import android.content.Context;

import pairing.AddResources;
import net.jalvinex.wansviewplus.support.core.bean.DeviceSearchBean;
import net.jalvinex.wansviewplus.main.device.add.AddDeviceNavigationActivity;

/** Pairs a camera found on the LAN; the steps run in the add-device navigation flow. */
public final class AddDeviceCableWaitingActivity {
    private AddDeviceCableWaitingActivity() {
    }

    public static void start(Context context, DeviceSearchBean device, boolean isBind) {
        int type = AddResources.getDeviceType(device.deviceModel, device.szProductName, device.vendorCode);
        AddDeviceNavigationActivity.Launcher.startWithPairWay(context, device.deviceID == null ? "" : device.deviceID, type, "cable", isBind, false);
    }
}
