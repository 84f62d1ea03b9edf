/*
 * Finishes a rename started by AngleControlView.renameAngle: either outcome closes the LOADING
 * dialog it opened, success passes the returned angle to the panel's adapter, and failure shows a
 * generic error toast.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView;

import app.dialog.DialogManager;
import util.ToastUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.ViewAnglesBean;

class AngleViewCallback implements ApiCallback<ViewAnglesBean.ViewAngle> {
    final AngleControlView angleView;

    AngleViewCallback(AngleControlView angleView) {
        this.angleView = angleView;
    }

    @Override
    public void onSuccess(ViewAnglesBean.ViewAngle object) {
        DialogManager.getInstance().close("LOADING", 0);
        // Goes through the package-level accessor because the adapter field is private.
        AngleControlView.getAdapter(angleView).updateViewAngleName(object);
    }

    @Override
    public void onFail(int errId, String msg) {
        DialogManager.getInstance().close("LOADING", 0);
        ToastUtil.showToast(R.string.common_error);
    }
}
