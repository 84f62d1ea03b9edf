/*
 * Carries out a password change once a challenge has been fetched. Both the old and the new
 * password are encrypted with the challenge keys. They are then posted to
 * ServiceConfig.changePasswordUrl with the device identity, platform, screen class and stored
 * refresh token. ChangePasswordResponseCallback reads that reply and, as with a failed challenge,
 * reports to the callback kept here.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.util.Base64;

import net.jalvinex.wansviewplus.support.core.bean.ChallengeBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;

import app.cache.SigninManager;

import crypto.CryptoUtil;

import org.json.JSONObject;

class ChangePasswordChallenge implements ApiCallback<ChallengeBean> {

    final UserApiUnit apiUnit;
    final String oldPassword;
    final String newPassword;

    final ApiCallback callback;

    ChangePasswordChallenge(UserApiUnit apiUnit, String oldPassword, String newPassword, ApiCallback callback) {
        this.apiUnit = apiUnit;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ChallengeBean response) {

        JSONObject jsonObject = new JSONObject();

        try {
            // One nonce serves both encryptions, so the old and new passwords are encrypted with
            // the same nonce that the request carries.
            byte[] nonce = CryptoUtil.generateNonce();
            String encryptedOldPassword = CryptoUtil.encryptPassword(oldPassword, response.clientSecretKey, response.serverPubKey, nonce);
            String encryptedNewPassword = CryptoUtil.encryptPassword(newPassword, response.clientSecretKey, response.serverPubKey, nonce);
            jsonObject.put("password", encryptedOldPassword);
            jsonObject.put("newPassword", encryptedNewPassword);
            jsonObject.put("nonce", new String(Base64.encode(nonce, Base64.NO_WRAP), "UTF-8"));
            jsonObject.put("agentName", UserApiUnit.getAgentInfo(apiUnit).deviceName);
            jsonObject.put("agentToken", UserApiUnit.getAgentInfo(apiUnit).deviceId);
            jsonObject.put("osName", "android");
            // ServiceConfig.isLargeScreen picks the origin label: true sends pad, and false sends
            // mobile phone.
            jsonObject.put("origin", ServiceConfig.isLargeScreen() ? "pad" : "mobile phone");
            // The refresh token is read from SigninManager at send time, not when this object is
            // built.
            jsonObject.put("refreshToken", SigninManager.getInstance().getRefreshToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkGo.<ResponseBean<Object>>post(ServiceConfig.changePasswordUrl)
                .tag(this)
                .upJson(ServiceConfig.buildRequestJson(jsonObject, null))
                .execute(new ChangePasswordResponseCallback(this));

    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        callback.onFail(errorCode, errorMsg);
    }
}
