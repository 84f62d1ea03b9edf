/*
 * Receives the server reply to a pin or unpin request sent by DeviceListAdapter.onPinToggled. Both
 * outcomes close the "LOADING" dialog that call opened. Failure toasts the server's error message,
 * while success posts the device id and toasts a pin or unpin text.
 */
package app.device.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.device.Camera;

/**
 * Result of pinning or unpinning a device in the list.
 */
class PinToggleCallback implements ApiCallback<Object> {
    final DeviceListAdapter adapter;
    final Camera           camera;
    final AppCompatImageView view;
    /**
     * The requested state, which picks the success toast text.
     */
    final  boolean  checked;

    PinToggleCallback(DeviceListAdapter adapter, Camera camera, AppCompatImageView view, final boolean checked) {

        this.adapter = adapter;
        this.camera =camera;
        this.view = view;
        this.checked =checked;

    }

    @Override
    public void onFail(int errCode, String errMsg) {
        app.dialog.DialogManager.getInstance().close("LOADING", 0);
        util.ToastUtil.showMessage(view.getRootView(), errMsg);
    }

    @Override
    public void onSuccess(Object result) {
        app.dialog.DialogManager.getInstance().close("LOADING", 0);
        // Posts the device id on the "KEY_PINNER" channel; the callback itself changes no adapter
        // rows.
        net.jalvinex.wansviewplus.main.device.function.FunctionDataHelper.getInstance().getChannel("KEY_PINNER", String.class).postValue(camera.deviceId);
        util.ToastUtil.show(view.getRootView(), checked ? net.jalvinex.tscloud.R.string.device_top_success : net.jalvinex.tscloud.R.string.device_untop_success);
    }
}
