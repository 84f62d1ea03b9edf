/*
 * Completes password sign-in. On a successful reply it records the account in SigninManager, then
 * sets up push, and only then reports the SigninBean to the caller held by NodeSigninStep. An HTTP
 * error becomes code -100 with the localised server-error text, and an unsuccessful reply passes
 * its result code and message.
 */
package net.jalvinex.wansviewplus.support.core.api;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.entity.SigninAccountInfo;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.bean.SigninBean;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

import app.cache.SigninManager;
import log.EmailValidator;

class SigninResponseCallback extends JsonCallback<ResponseBean<SigninBean>> {

    final SigninChallengeCallback signinChallengeCallback;

    SigninResponseCallback(SigninChallengeCallback signinChallengeCallback) {
        this.signinChallengeCallback = signinChallengeCallback;
    }

    @Override
    public void onError(Response<ResponseBean<SigninBean>> response) {
        super.onError(response);
        signinChallengeCallback.nodeSigninStep.callback.onFail(-100, UserApiUnit.getContext(signinChallengeCallback.nodeSigninStep.apiUnit).getString(R.string.http_server_error));
    }

    @Override
    public void onSuccess(Response<ResponseBean<SigninBean>> response) {
        ResponseBean<SigninBean> signinResponse = response.body();

        if (signinResponse.isSuccess()) {
            SigninBean signinBean = signinResponse.result;
            // ident may be absent, and the page index is set from its status only when it is
            // present.
            if (null != signinBean.ident){
                MainApplication.getInstance().setPageIndex(signinBean.ident.status);
            }
            // The login type is chosen from the username: if EmailValidator recognises an email,
            // it gives LOGIN_TYPE_EMAIL, and anything else is treated as a phone login. The plain
            // password is stored together with the bean.
            SigninManager.getInstance().resetAndLogin(EmailValidator.isEmail(signinChallengeCallback.nodeSigninStep.username) ? SigninAccountInfo.LOGIN_TYPE_EMAIL :  SigninAccountInfo.LOGIN_TYPE_PHONE,
                    signinChallengeCallback.nodeSigninStep.username, signinChallengeCallback.nodeSigninStep.password, signinBean);
            // Push is set up after the account is stored and before the caller is told.
            MainApplication.getInstance().initPushIfAgreed();
            signinChallengeCallback.nodeSigninStep.callback.onSuccess(signinBean);

        } else {
            signinChallengeCallback.nodeSigninStep.callback.onFail(signinResponse.getResultCode(), signinResponse.message);
        }

    }

}
