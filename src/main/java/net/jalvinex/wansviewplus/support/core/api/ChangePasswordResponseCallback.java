/*
 * Maps the change-password reply onto the callback of ChangePasswordChallenge. An HTTP error gives
 * code -100 with the localised server-error string. An unsuccessful reply gives its result code
 * and message, and a successful one gives only the reply's result field.
 */
package net.jalvinex.wansviewplus.support.core.api;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

class ChangePasswordResponseCallback extends JsonCallback<ResponseBean<Object>> {

    final ChangePasswordChallenge changePasswordChallenge;

    ChangePasswordResponseCallback(ChangePasswordChallenge changePasswordChallenge) {
        this.changePasswordChallenge = changePasswordChallenge;
    }

    @Override
    public void onError(Response<ResponseBean<Object>> response) {
        super.onError(response);
        changePasswordChallenge.callback.onFail(-100, UserApiUnit.getContext(changePasswordChallenge.apiUnit).getString(R.string.http_server_error));
    }

    @Override
    public void onSuccess(Response<ResponseBean<Object>> response) {
        ResponseBean<Object> ChangePasswordResponse = response.body();
        if (!ChangePasswordResponse.isSuccess()) {
            changePasswordChallenge.callback.onFail(ChangePasswordResponse.getResultCode(), ChangePasswordResponse.message);
        } else {
            // Only the result field reaches the caller, not the ResponseBean that carries it.
            changePasswordChallenge.callback.onSuccess(ChangePasswordResponse.result);
        }
    }

}
