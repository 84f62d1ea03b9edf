/*
 * Delivers the outcome of the signup post to the callback of the CaptchaLoginRequest, reached
 * through CaptchaChallengeCallback. An HTTP error becomes code -100 with the localised
 * server-error text. A reply with isSuccess true passes the whole ResponseBean on, and any other
 * reply passes its result code and message.
 */
package net.jalvinex.wansviewplus.support.core.api;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

class CaptchaLoginResponseCallback extends JsonCallback<ResponseBean<Object>> {

    final CaptchaChallengeCallback captchaChallengeCallback;

    CaptchaLoginResponseCallback(CaptchaChallengeCallback captchaChallengeCallback) {
        this.captchaChallengeCallback = captchaChallengeCallback;
    }

    @Override
    public void onError(Response<ResponseBean<Object>> response) {
        super.onError(response);
        captchaChallengeCallback.captchaLoginRequest.callback.onFail(-100, UserApiUnit.getContext(captchaChallengeCallback.captchaLoginRequest.apiUnit).getResources().getString(R.string.http_server_error));

    }

    @Override
    public void onSuccess(Response<ResponseBean<Object>> response) {
        ResponseBean<Object> CaptchaLoginResponse = response.body();
        if (CaptchaLoginResponse.isSuccess()) {
            // The whole ResponseBean, not just its result field, is handed to the caller.
            captchaChallengeCallback.captchaLoginRequest.callback.onSuccess(CaptchaLoginResponse);
        } else {
            captchaChallengeCallback.captchaLoginRequest.callback.onFail(CaptchaLoginResponse.getResultCode(), CaptchaLoginResponse.message);
        }
    }

}
