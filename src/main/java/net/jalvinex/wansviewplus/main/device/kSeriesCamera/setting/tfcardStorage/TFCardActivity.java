package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.tfcardStorage;

import android.content.Context;
import android.content.Intent;

import net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting.TFGatewayCardActivity;

/** A camera's memory card: space, format and unmount (the same screen as a gateway camera's). */
public class TFCardActivity extends TFGatewayCardActivity {

    public static void start(Context context, String deviceId) {
        context.startActivity(new Intent(context, TFCardActivity.class).putExtra("deviceId", deviceId));
    }
}
