/*
 * Finishes the password-reset post of PasswordLoginChallenge. An HTTP error reports -100 with the
 * localised server-error text. A successful reply first records the sent plain password in
 * SigninManager and then passes the reply's result to the caller. Any other reply passes its
 * result code and message.
 */
package net.jalvinex.wansviewplus.support.core.api;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

import app.cache.SigninManager;

class PasswordLoginResponseCallback extends JsonCallback<ResponseBean<Object>> {

    final PasswordLoginChallenge passwordLoginChallenge;

    PasswordLoginResponseCallback(PasswordLoginChallenge passwordLoginChallenge) {
        this.passwordLoginChallenge = passwordLoginChallenge;
    }

    @Override
    public void onError(Response<ResponseBean<Object>> response) {
        super.onError(response);
        passwordLoginChallenge.callback.onFail(-100, UserApiUnit.getContext(passwordLoginChallenge.apiUnit).getString(R.string.http_server_error));
    }

    @Override
    public void onSuccess(Response<ResponseBean<Object>> response) {
        ResponseBean<Object> resetPasswordResponse = response.body();
        if (resetPasswordResponse.isSuccess()) {
            // Storing comes before the caller's onSuccess, so code run from that callback already
            // finds the new password in SigninManager.
            SigninManager.getInstance().updatePassword(passwordLoginChallenge.password);
            passwordLoginChallenge.callback.onSuccess(resetPasswordResponse.result);
        } else {
            passwordLoginChallenge.callback.onFail(resetPasswordResponse.getResultCode(), resetPasswordResponse.message);
        }
    }

}
