/*
 * Once a challenge arrives, sends a password to ServiceConfig.resetPasswordUrl, encrypted with the
 * challenge's keys and a fresh nonce, along with the username and the device name and id.
 * PasswordLoginResponseCallback handles the reply and, on success, stores the password in
 * SigninManager. Failures pass through onFail here, where two server codes also drop the stored
 * code that SPUtil keeps for the user.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.util.Base64;

import net.jalvinex.wansviewplus.support.core.bean.ChallengeBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

import crypto.CryptoUtil;

import org.json.JSONObject;

class PasswordLoginChallenge implements ApiCallback<ChallengeBean> {

    final UserApiUnit apiUnit;
    final String password;
    final String username;

    final ApiCallback callback;

    /**
     * Password comes before username in this constructor, unlike NodeSigninStep's.
     */
    PasswordLoginChallenge(UserApiUnit apiUnit, String password, String username, ApiCallback callback) {
        this.apiUnit = apiUnit;
        this.password = password;
        this.username = username;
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
            jsonObject.put("nonce", new String(Base64.encode(nonce, Base64.NO_WRAP), "UTF-8"));
            jsonObject.put("agentName", UserApiUnit.getAgentInfo(apiUnit).deviceName);
            jsonObject.put("agentToken", UserApiUnit.getAgentInfo(apiUnit).deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkGo.<ResponseBean<Object>>post(ServiceConfig.resetPasswordUrl)
                .tag(this)
                .upJson(ServiceConfig.buildRequestJson(jsonObject, null))
                .execute(new PasswordLoginResponseCallback(this));

    }

    @Override
    public void onFail(int errorCode, String errorMsg) {

        // clear the stored code for this user and try again
        if(errorCode == 1014){
            SPUtil.removeUacCrCode(UserApiUnit.getContext(apiUnit),username);
            // Returns before reaching the caller, so on 1014 the caller hears only the outcome of
            // the retry, through the same callback.
            apiUnit.retryPasswordLoginAfterReset(username, password, callback);
            return;
        }
        if(errorCode == 1015){
            // For 1015 the stored code is dropped, but the failure is still reported below.
            SPUtil.removeUacCrCode(UserApiUnit.getContext(apiUnit),username);
        }
        // Every other code, including those from a failed challenge fetch, reaches the caller
        // unchanged.
        callback.onFail(errorCode, errorMsg);
    }
}
