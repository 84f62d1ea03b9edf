/*
 * Handles the reply to the card-format request sent by TFGatewayCardActivity.formatCard. Either
 * way it closes the "format" progress dialog. On failure it toasts the server message. On success
 * it resets the used text and bar to zero and sets the card status to 5, which onClickView treats
 * as a format in progress.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting;

import util.ToastUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;

class FormatCallback implements ApiCallback<Object> {
    final TFGatewayCardActivity activity;

    FormatCallback(TFGatewayCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        activity.progressDialogManager.dismissDialog("format", 0);
        ToastUtil.showText(TFGatewayCardActivity.getProgressBar(activity), errorMsg);
    }

    @Override
    public void onSuccess(Object bean) {
        activity.progressDialogManager.dismissDialog("format", 0);
        TFGatewayCardActivity.getUsedText(activity).setText(String.format(activity.getString(R.string.set_tfcard_storage_used), "0GB"));
        TFGatewayCardActivity.getProgressBar(activity).setProgress(0);
        TFGatewayCardActivity.getCamera(activity).tfcardConfig.status = 5;
    }
}
