/*
 * Handles the reply to a card format request from GatewaySettingActivity. Success starts its
 * storage status polling after five seconds, and failure shows the server message on the storage
 * row.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting;

import util.ToastUtil;

import net.jalvinex.wansviewplus.support.core.api.ApiCallback;

class DeleteCallback implements  ApiCallback<Object>  {
    final GatewaySettingActivity activity;

    DeleteCallback(GatewaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        activity.getPollHandler().sendEmptyMessageDelayed(activity.getPollMessage(),5000L);
    }

    @Override
    public void onFail(int code, String msg) {
        ToastUtil.showOnView(activity.mItemTfStorage, msg);
    }
}
