/*
 * Runs the second step of a captcha-backed request once a challenge is fetched. It encrypts the
 * password with the challenge's client secret key, its server public key and a fresh nonce. It
 * then posts the result with the username, both captcha codes and the device's name and id to
 * ServiceConfig.signupUrl. CaptchaLoginResponseCallback reads the reply, and every outcome,
 * including a failed challenge, ends at the callback held by CaptchaLoginRequest.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.util.Base64;

import net.jalvinex.wansviewplus.support.core.bean.ChallengeBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;

import crypto.CryptoUtil;

import org.json.JSONObject;

class CaptchaChallengeCallback implements ApiCallback<ChallengeBean> {

    final CaptchaLoginRequest captchaLoginRequest;

    CaptchaChallengeCallback(CaptchaLoginRequest captchaLoginRequest) {
        this.captchaLoginRequest = captchaLoginRequest;
    }

    @Override
    public void onSuccess(ChallengeBean response) {

        JSONObject jsonObject = new JSONObject();

        try {
            byte[] nonce = CryptoUtil.generateNonce();
            String encryptedPassword = CryptoUtil.encryptPassword(captchaLoginRequest.password, response.clientSecretKey, response.serverPubKey, nonce);
            jsonObject.put("username", captchaLoginRequest.username);
            jsonObject.put("password", encryptedPassword);
            jsonObject.put("crCode", captchaLoginRequest.crCode);
            jsonObject.put("ctCode", captchaLoginRequest.ctCode);
            // NO_WRAP keeps the Base64 text of the same nonce bytes used for encryption on one
            // line, with no trailing newline, inside the JSON value.
            jsonObject.put("nonce", new String(Base64.encode(nonce, Base64.NO_WRAP), "UTF-8"));
            jsonObject.put("agentName", UserApiUnit.getAgentInfo(captchaLoginRequest.apiUnit).deviceName);
            jsonObject.put("agentToken", UserApiUnit.getAgentInfo(captchaLoginRequest.apiUnit).deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkGo.<ResponseBean<Object>>post(ServiceConfig.signupUrl)
                .tag(this)
                .upJson(ServiceConfig.buildRequestJson(jsonObject, null))
                .execute(new CaptchaLoginResponseCallback(this));
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        captchaLoginRequest.callback.onFail(errorCode, errorMsg);
    }
}
