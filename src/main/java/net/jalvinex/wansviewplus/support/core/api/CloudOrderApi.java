package net.jalvinex.wansviewplus.support.core.api;

import android.content.Context;

import java.util.List;

/** Cloud-storage orders: attaching devices to a bought plan. */
public class CloudOrderApi extends BaseApi {
    public CloudOrderApi(Context context) {
    }

    public void addDevices(String orderId, List deviceIds, ApiCallback callback) {
        post(ServiceConfig.orderRelDeviceUrl, json("orderId", orderId, "dids", deviceIds), null, Object.class, callback);
    }
}
