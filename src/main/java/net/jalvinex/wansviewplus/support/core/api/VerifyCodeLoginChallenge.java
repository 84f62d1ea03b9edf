/*
 * Sends a new password together with a verification code. Once a challenge arrives, the password
 * is encrypted with its keys and a fresh nonce. It is then posted with the username, verifyCode
 * and device name and id to ServiceConfig.smsResetPasswordUrl. VerifyCodeLoginResponseCallback
 * handles the reply. Failures reach the caller through onFail here, which, for two codes, also
 * drops the stored code that SPUtil keeps for the user.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.util.Base64;

import net.jalvinex.wansviewplus.support.core.bean.ChallengeBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

import crypto.CryptoUtil;

import org.json.JSONObject;

class VerifyCodeLoginChallenge implements ApiCallback<ChallengeBean> {

    final UserApiUnit apiUnit;
    final String password;
    final String username;
    final String verifyCode;

    final ApiCallback callback;

    VerifyCodeLoginChallenge(UserApiUnit apiUnit, String password, String username, String verifyCode, ApiCallback callback) {
        this.apiUnit = apiUnit;
        this.password = password;
        this.username = username;
        this.verifyCode = verifyCode;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ChallengeBean response) {

        JSONObject jsonObject = new JSONObject();

        try {
            byte[] nonce = CryptoUtil.generateNonce();
            String encryptedPassword = CryptoUtil.encryptPassword(password, response.clientSecretKey, response.serverPubKey, nonce);
            jsonObject.put("username", username);
            jsonObject.put("password", encryptedPassword);
            // verifyCode is sent as given, unencrypted, beside the encrypted password.
            jsonObject.put("verifyCode", verifyCode);
            jsonObject.put("nonce", new String(Base64.encode(nonce, Base64.NO_WRAP), "UTF-8"));
            jsonObject.put("agentName", UserApiUnit.getAgentInfo(apiUnit).deviceName);
            jsonObject.put("agentToken", UserApiUnit.getAgentInfo(apiUnit).deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkGo.<ResponseBean<Object>>post(ServiceConfig.smsResetPasswordUrl)
                .tag(this)
                .upJson(ServiceConfig.buildRequestJson(jsonObject, null))
                .execute(new VerifyCodeLoginResponseCallback(this));
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        // The caller is told first, for every code, and no retry is made; the stored-code cleanup
        // below runs after the caller's onFail returns.
        callback.onFail(errorCode, errorMsg);
        // clear the stored code for this user
        if(errorCode == 1014){
            SPUtil.removeUacCrCode(UserApiUnit.getContext(apiUnit),username);
            return;
        }
        if(errorCode == 1015){
            // 1014 and 1015 end the same way here, with the stored code removed once.
            SPUtil.removeUacCrCode(UserApiUnit.getContext(apiUnit),username);
        }
    }
}
