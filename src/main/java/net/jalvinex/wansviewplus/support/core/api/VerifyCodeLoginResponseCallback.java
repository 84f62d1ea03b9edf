/*
 * Finishes the verification-code post of VerifyCodeLoginChallenge. An HTTP error reports -100 with
 * the localised server-error text. A successful reply saves the sent plain password in
 * SigninManager before passing the reply's result to the caller, and any other reply passes its
 * result code and message.
 */
package net.jalvinex.wansviewplus.support.core.api;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

import app.cache.SigninManager;

class VerifyCodeLoginResponseCallback extends JsonCallback<ResponseBean<Object>> {

    final VerifyCodeLoginChallenge verifyCodeLoginChallenge;

    VerifyCodeLoginResponseCallback(VerifyCodeLoginChallenge verifyCodeLoginChallenge) {
        this.verifyCodeLoginChallenge = verifyCodeLoginChallenge;
    }

    @Override
    public void onError(Response<ResponseBean<Object>> response) {
        super.onError(response);
        verifyCodeLoginChallenge.callback.onFail(-100, UserApiUnit.getContext(verifyCodeLoginChallenge.apiUnit).getString(R.string.http_server_error));
    }

    @Override
    public void onSuccess(Response<ResponseBean<Object>> response) {
        ResponseBean<Object> PasswordLoginResponse = response.body();
        if (PasswordLoginResponse.isSuccess()) {
            // Saving first means the caller's onSuccess already finds the new password in
            // SigninManager.
            SigninManager.getInstance().updatePassword(verifyCodeLoginChallenge.password);
            verifyCodeLoginChallenge.callback.onSuccess(PasswordLoginResponse.result);
        } else {
            verifyCodeLoginChallenge.callback.onFail(PasswordLoginResponse.getResultCode(), PasswordLoginResponse.message);
        }
    }

}
