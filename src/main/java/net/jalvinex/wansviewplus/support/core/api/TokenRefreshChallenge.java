/*
 * Once a challenge is fetched, encrypts the password with its keys and a fresh nonce. It posts the
 * result with the username, device name and id, platform, screen class and SigninManager's refresh
 * token to ServiceConfig.logoutUrl. TokenRefreshResponseCallback gets both this object and the
 * challenge, and on a successful reply it hands the challenge bean, not the server reply, to the
 * caller. Challenge failures pass straight through onFail.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.util.Base64;

import net.jalvinex.wansviewplus.support.core.bean.ChallengeBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;

import app.cache.SigninManager;

import crypto.CryptoUtil;

import org.json.JSONObject;

class TokenRefreshChallenge implements ApiCallback<ChallengeBean> {

    final UserApiUnit apiUnit;
    final String password;
    final String username;

    final ApiCallback callback;

    TokenRefreshChallenge(UserApiUnit apiUnit, String password, String username, ApiCallback callback) {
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
            jsonObject.put("osName", "android");
            jsonObject.put("origin", ServiceConfig.isLargeScreen() ? "pad" : "mobile phone");
            jsonObject.put("refreshToken", SigninManager.getInstance().getRefreshToken());
        } catch (Exception e) {
            // Exceptions are only printed, and the post goes ahead with the fields set so far.
            e.printStackTrace();
        }

        // The challenge bean is passed along with this object so the caller's onSuccess can
        // receive it once the post succeeds.
        OkGo.<ResponseBean<Object>>post(ServiceConfig.logoutUrl)
                .tag(this)
                .upJson(ServiceConfig.buildRequestJson(jsonObject, null))
                .execute(new TokenRefreshResponseCallback(this,response));

    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        callback.onFail(errorCode, errorMsg);
    }
}
