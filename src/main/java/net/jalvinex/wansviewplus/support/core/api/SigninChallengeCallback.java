/*
 * Second step of the password sign-in chain started by NodeSigninStep. With the fetched challenge,
 * it encrypts the password under a fresh nonce. It posts the username, encrypted password, device
 * name and id, platform, screen class, grant type password and scope all to
 * ServiceConfig.signinUrl. The reply is typed as a ResponseBean of SigninBean and read by
 * SigninResponseCallback. When the challenge fetch fails, code 1014 restarts sign-in through
 * UserApiUnit instead of failing.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.util.Base64;

import net.jalvinex.wansviewplus.support.core.bean.ChallengeBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.bean.SigninBean;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

import crypto.CryptoUtil;

import org.json.JSONObject;

class SigninChallengeCallback implements ApiCallback<ChallengeBean> {

    final NodeSigninStep nodeSigninStep;

    SigninChallengeCallback(NodeSigninStep nodeSigninStep) {
        this.nodeSigninStep = nodeSigninStep;
    }

    @Override
    public void onSuccess(ChallengeBean response) {

        JSONObject jsonObject = new JSONObject();

        try {
            byte[] nonce = CryptoUtil.generateNonce();
            String encryptedPassword = CryptoUtil.encryptPassword(nodeSigninStep.password, response.clientSecretKey, response.serverPubKey, nonce);
            jsonObject.put("username", nodeSigninStep.username);
            jsonObject.put("password", encryptedPassword);
            jsonObject.put("nonce", new String(Base64.encode(nonce, Base64.NO_WRAP), "UTF-8"));
            jsonObject.put("agentName", UserApiUnit.getAgentInfo(nodeSigninStep.apiUnit).deviceName);
            // modelName repeats the device name already sent as agentName.
            jsonObject.put("modelName", UserApiUnit.getAgentInfo(nodeSigninStep.apiUnit).deviceName);
            jsonObject.put("agentToken", UserApiUnit.getAgentInfo(nodeSigninStep.apiUnit).deviceId);
            jsonObject.put("osName", "android");
            jsonObject.put("origin", ServiceConfig.isLargeScreen() ? "pad" : "mobile phone");
            jsonObject.put("grantType", "password");
            jsonObject.put("scope", "all");
        } catch (Exception e) {
            // Exceptions are only printed, and the sign-in post is still sent with the fields
            // added so far.
            e.printStackTrace();
        }

        OkGo.<ResponseBean<SigninBean>>post(ServiceConfig.signinUrl)
                .tag(this)
                .upJson(ServiceConfig.buildRequestJson(jsonObject, null))
                .execute(new SigninResponseCallback(this));

    }

    @Override
    public void onFail(int errorCode, String errorMsg) {

        // clear the stored code for this user and sign in again
        if(errorCode == 1014){
            SPUtil.removeUacCrCode(UserApiUnit.getContext(nodeSigninStep.apiUnit),nodeSigninStep.username);
            // The retry receives the original caller's callback, so the new attempt's success or
            // failure goes to the same place, and nothing is reported for the 1014 itself.
            nodeSigninStep.apiUnit.retrySigninAfterReset(nodeSigninStep.username,nodeSigninStep.password,nodeSigninStep.callback);
            return;
        }
        if(errorCode == 1015){
            SPUtil.removeUacCrCode(UserApiUnit.getContext(nodeSigninStep.apiUnit),nodeSigninStep.username);
        }
        nodeSigninStep.callback.onFail(errorCode, errorMsg);
    }
}
