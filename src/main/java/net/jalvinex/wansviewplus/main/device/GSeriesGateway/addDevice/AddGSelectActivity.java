package net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice;

import android.content.Context;

import net.jalvinex.wansviewplus.main.device.add.AddDeviceNavigationActivity;

/** Entry of the gateway add flow for an add type; the steps run in the add-device navigation flow. */
public final class AddGSelectActivity {
    private AddGSelectActivity() {
    }

    public static void start(Context context, int type) {
        AddDeviceNavigationActivity.Launcher.startForBind(context, "", type, true, false);
    }
}
