/*
 * Handles the server reply to a pin or unpin request sent by CameraB2.togglePinned. Both outcomes
 * close the "LOADING" dialog that togglePinned opened. A failure shows the server's message at the
 * toggled view's root. A success posts the deviceId on the KEY_PINNER channel and shows the pinned
 * or unpinned toast.
 */
package net.jalvinex.wansviewplus.main.device.widget.type;

import androidx.appcompat.widget.AppCompatImageView;

import util.ToastUtil;

import app.dialog.DialogManager;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.function.FunctionDataHelper;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.device.Camera;

class PinCallback implements ApiCallback<Object> {

    final CameraB2 owner;
    final Camera camera;
    final AppCompatImageView view;
    /**
     * The checked state that was sent; it chooses between the pin and unpin success toasts.
     */
    final boolean pinned;

    PinCallback(CameraB2 owner, Camera camera, AppCompatImageView view, boolean pinned) {
        this.owner = owner;
        this.camera = camera;
        this.view = view;
        this.pinned = pinned;
    }

    @Override
    public void onFail(int code, String msg) {
        DialogManager.getInstance().close("LOADING", 0);
        ToastUtil.showMessageAt(view.getRootView(), msg);
    }

    @Override
    public void onSuccess(Object resultBean) {
        DialogManager.getInstance().close("LOADING", 0);
        FunctionDataHelper.getInstance().getChannel("KEY_PINNER", String.class).postValue(camera.deviceId);
        ToastUtil.showAt(view.getRootView(), pinned ? R.string.device_top_success : R.string.device_untop_success);
    }
}
