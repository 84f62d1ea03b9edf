/*
 * Sends account-level requests to the account and device services, each as a JSON body posted
 * through the inherited post or postForBean with a result class and a callback. Some successful
 * replies also change shared global state: a returned node URL becomes ServiceConfig.uacBaseUrl
 * (followed by rebuildApiUrls), sign-in and token replies go to SigninManager, and the start-up
 * reply is applied and stored through SPUtil. Password sign-in and resets first resolve the
 * account's node, then request a challenge whose callback object builds the encrypted request.
 * Many public methods are aliases that forward to another method here. The start-up request can be
 * deferred to the next main-loop turn or sent at once through execute().
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.jalvinex.wansviewplus.entity.LocalInfo;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.group.GroupInfoData;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.SharePermission;
import net.jalvinex.wansviewplus.support.core.bean.AccountNodeBean;
import net.jalvinex.wansviewplus.support.core.bean.ChallengeBean;
import net.jalvinex.wansviewplus.support.core.bean.CheckEmailBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.bean.ShareResultBean;
import net.jalvinex.wansviewplus.support.core.bean.SigninBean;
import net.jalvinex.wansviewplus.support.core.bean.device.ReceiverBean;
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.start.AppStartUpBean;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.cache.SigninManager;

/**
 * Account-side calls to the UAC and SDC services: node lookup, challenge-based sign-in and
 * password flows, third-party accounts, sharing, groups, pins and the start-up config. Password
 * flows first ask for a challenge and then hand over to the matching *Challenge class.
 */
public class UserApiUnit extends BaseApi {
    /**
     * Gson instance shared by every unit; used for the start-up cache, group device lists and
     * share permissions.
     */
    private static final Gson GSON = new Gson();
    /**
     * Long-lived context; holding the application context rather than an Activity keeps this unit
     * from pinning a screen in memory.
     */
    private final Context context;
    /**
     * Device info captured once at construction; its deviceName and deviceId are sent as agentName
     * and agentToken by the sign-in, refresh and encrypted bodies.
     */
    private final LocalInfo agentInfo;
    /**
     * Start-up request waiting to be sent; set by getAppStartUp and taken and cleared by
     * execute().
     */
    private Runnable pending;

    public UserApiUnit(Context context) {
        // Falls back to the given context when getApplicationContext() returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.agentInfo = MainApplication.getInstance().getLocalInfo();
    }

    /**
     * Package-visible accessors that give code holding a unit its context and device info.
     */
    static Context getContext(UserApiUnit unit) {
        return unit.context;
    }

    static LocalInfo getAgentInfo(UserApiUnit unit) {
        return unit.agentInfo;
    }

    /** Asks UAC for a key pair to encrypt a password with; type names the flow (signin, signup...). */
    static void requestChallenge(UserApiUnit unit, String username, String type, ApiCallback callback) {
        // The reply is parsed as a ChallengeBean and passed straight to callback, so the callback
        // supplied by each flow decides the next request.
        unit.post(ServiceConfig.challengeUrl, json("username", username, "type", type), null, ChallengeBean.class, callback);
    }

    /** Looks up (or reuses the stored) UAC node of username and points uacBaseUrl at it. */
    private void withNode(String username, String purpose, ApiCallback<AccountNodeBean> next) {
        // A node stored earlier for this username is reused without any network call.
        String node = SPUtil.getUacNodeUrl(context, username);
        if (!TextUtils.isEmpty(node)) {
            ServiceConfig.uacBaseUrl = node;
            ServiceConfig.rebuildApiUrls();
            // The stored-node branch passes null, so a next step must not depend on the bean it
            // receives.
            next.onSuccess(null);
            return;
        }
        // Otherwise the node is queried with the region and continent kept by SigninManager and an
        // empty account type; a successful query stores the node, so the next call takes the
        // branch above.
        requestAccountNode(purpose, username, SigninManager.getInstance().getRegion(), SigninManager.getInstance().getContinent(), "", next);
    }

    public void requestAccountNode(String purpose, String username, String region, String continent, String accountType, ApiCallback callback) {
        post(ServiceConfig.accountNodeQueryUrl, json("username", username, "purpose", purpose, "region", region,
                "continent", continent, "type", accountType), null, AccountNodeBean.class, new ApiCallback<AccountNodeBean>() {
            @Override
            public void onSuccess(AccountNodeBean bean) {
                // Only a non-null reply with a non-empty uacNodeUrl is stored under username and
                // moves the base URL, and the URLs are rebuilt before callback runs, so requests
                // the callback sends go to the new node; a reply without a node is still passed on
                // and the URLs stay unchanged.
                if (bean != null && !TextUtils.isEmpty(bean.uacNodeUrl)) {
                    SPUtil.saveUacAccount(context, username, bean);
                    ServiceConfig.uacBaseUrl = bean.uacNodeUrl;
                    ServiceConfig.rebuildApiUrls();
                }
                callback.onSuccess(bean);
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }

    public void registerPhone(String region, String continent, String phone, ApiCallback callback) {
        // Sends no registration; it only queries the node with purpose "signup" and account type
        // "phone".
        requestAccountNode("signup", phone, region, continent, "phone", callback);
    }

    public void signin(String username, String password, ApiCallback callback) {
        // The node is resolved first and NodeSigninStep continues the sign-in with the username
        // and password once it is known.
        withNode(username, "signin", new NodeSigninStep(this, username, password, callback));
    }

    /**
     * Aliases of signin with identical behaviour.
     */
    public void signinWithPassword(String username, String password, ApiCallback callback) {
        signin(username, password, callback);
    }

    void retrySigninAfterReset(String username, String password, ApiCallback callback) {
        signin(username, password, callback);
    }

    /** Phone sign-in; a Google id given with it is bound to the account afterwards. */
    public void loginWithPhone(String phone, String password, String googleId, String googleToken, ApiCallback callback) {
        // The phone number acts as the username for the ordinary signin flow.
        signin(phone, password, new ApiCallback<SigninBean>() {
            @Override
            public void onSuccess(SigninBean bean) {
                if (!TextUtils.isEmpty(googleId)) {
                    // The bind request passes a null callback and its reply is not awaited;
                    // callback fires right after it is sent, and with no Google id nothing is
                    // bound.
                    post(ServiceConfig.allyBindUrl, json("allyName", "google", "allyId", googleId, "allyToken", googleToken), null, Object.class, null);
                }
                callback.onSuccess(bean);
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }

    /** Resets the password of username (by mail) to password. */
    public void sendResetEmail(String username, String password, ApiCallback callback) {
        // Resolves the node first, as signin does; a node lookup failure ends the flow with that
        // failure.
        withNode(username, "resetpassword", new ApiCallback<AccountNodeBean>() {
            @Override
            public void onSuccess(AccountNodeBean bean) {
                // The "resetpassword" challenge goes to PasswordLoginChallenge together with the
                // new password and the username.
                requestChallenge(UserApiUnit.this, username, "resetpassword", new PasswordLoginChallenge(UserApiUnit.this, password, username, callback));
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }

    void retryPasswordLoginAfterReset(String username, String password, ApiCallback callback) {
        sendResetEmail(username, password, callback);
    }

    public void sendSignupEmail(String registerCode, String countryCode, String email, String password, ApiCallback callback) {
        // Asks for a "signup" challenge without looking up a node first; CaptchaChallengeCallback
        // wraps a CaptchaLoginRequest that holds the email, password, register code and country
        // code.
        requestChallenge(this, email, "signup", new CaptchaChallengeCallback(new CaptchaLoginRequest(this, email, password, registerCode, countryCode, callback)));
    }

    public void verifyEmailCode(String email, String verifyCode, ApiCallback callback) {
        post(ServiceConfig.accountActiveUrl, json("username", email, "verifyCode", verifyCode), null, Object.class, callback);
    }

    public void checkEmail(String email, ApiCallback callback) {
        post(ServiceConfig.emailBindCheckUrl, json("email", email), null, CheckEmailBean.class, callback);
    }

    public void checkPhone(String phone, ApiCallback callback) {
        post(ServiceConfig.phoneBindCheckUrl, json("phone", phone), null, CheckEmailBean.class, callback);
    }

    public void bindEmail(String email, String password, ApiCallback callback) {
        // bindEmail and sendEmailCode post to the same URL and differ only in sending the password
        // or an access token.
        post(ServiceConfig.emailBindReqUrl, json("email", email, "password", password), null, Object.class, callback);
    }

    public void sendEmailCode(String email, String accessToken, ApiCallback callback) {
        post(ServiceConfig.emailBindReqUrl, json("email", email, "token", accessToken), null, Object.class, callback);
    }

    public void sendVerifyEmail(String email, String password, ApiCallback callback) {
        bindEmail(email, password, callback);
    }

    public void sendPhoneCode(String phone, String token, ApiCallback callback) {
        // The phone bind URL takes three body variants here: token, password, or username.
        post(ServiceConfig.phoneBindReqUrl, json("phone", phone, "token", token), null, Object.class, callback);
    }

    public void bindPhone(String phone, String password, ApiCallback callback) {
        post(ServiceConfig.phoneBindReqUrl, json("phone", phone, "password", password), null, Object.class, callback);
    }

    /** Sends an SMS code to a phone being bound to account. */
    public void sendPhoneBindCode(String phone, String account, ApiCallback callback) {
        post(ServiceConfig.phoneBindReqUrl, json("phone", phone, "username", account), null, Object.class, callback);
    }

    /** Sends an SMS code for purpose ("signup" or "resetpassword"). */
    public void sendVerifyCode(String purpose, String phone, ApiCallback callback) {
        post(ServiceConfig.verifyCodeUrl, json("username", phone, "purpose", purpose), null, Object.class, callback);
    }

    /** Confirms the phone bind with the SMS code. */
    public void verifyPhoneBind(String phone, String verifyCode, ApiCallback callback) {
        post(ServiceConfig.phoneBindVerifyUrl, json("phone", phone, "verifyCode", verifyCode), null, Object.class, callback);
    }

    /** SMS sign-up: encrypts password under a "signup" challenge and sends it with the code. */
    public void signupWithPhone(String sessionId, String sessionKey, String phone, String password, String verifyCode, ApiCallback callback) {
        requestChallenge(this, phone, "signup", new ApiCallback<ChallengeBean>() {
            @Override
            public void onSuccess(ChallengeBean ch) {
                // The encrypted password and nonce are added to these fields; the session id and
                // key come from the caller.
                JSONObject data = encrypted(password, ch, "username", phone, "verifyCode", verifyCode, "sessionId", sessionId, "sessionKey", sessionKey);
                post(ServiceConfig.smsSignupUrl, data, null, Object.class, callback);
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }

    /** SMS password reset. */
    public void resetPasswordWithPhone(String phone, String password, String verifyCode, ApiCallback callback) {
        // The challenge is handed to VerifyCodeLoginChallenge with the new password and the SMS
        // code.
        requestChallenge(this, phone, "resetpassword", new VerifyCodeLoginChallenge(this, password, phone, verifyCode, callback));
    }

    public void changePassword(String oldPassword, String newPassword, ApiCallback callback) {
        // The challenge is requested for the username currently signed in to SigninManager, not a
        // parameter.
        requestChallenge(this, SigninManager.getInstance().getLoginUsername(), "changepassword", new ChangePasswordChallenge(this, oldPassword, newPassword, callback));
    }

    /** Deletes the signed-in account after checking its password. */
    public void logoff(String username, String password, ApiCallback callback) {
        // The challenge type is "logout" and it is handed to TokenRefreshChallenge with the
        // password and username.
        requestChallenge(this, username, "logout", new TokenRefreshChallenge(this, password, username, callback));
    }

    public void deleteAccount(String username, String password, ApiCallback callback) {
        logoff(username, password, callback);
    }

    public void deleteThirdAccount(String service, String refreshToken, String allyName, String allyToken, ApiCallback callback) {
        post(ServiceConfig.deleteAccountUrl, json("service", service, "refreshToken", refreshToken, "allyName", allyName, "allyToken", allyToken), null, Object.class, callback);
    }

    /**
     * Builds the body from the extra key/value arguments and adds the encrypted password, its
     * nonce and the device identity.
     */
    private JSONObject encrypted(String password, ChallengeBean ch, Object... extra) {
        JSONObject o = json(extra);
        try {
            // A fresh nonce is made on each call and sent alongside, since the server needs the
            // same nonce to decrypt the password.
            byte[] nonce = crypto.CryptoUtil.generateNonce();
            o.put("password", crypto.CryptoUtil.encryptPassword(password, ch.clientSecretKey, ch.serverPubKey, nonce));
            // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the JSON
            // value.
            o.put("nonce", android.util.Base64.encodeToString(nonce, android.util.Base64.NO_WRAP));
            o.put("agentName", agentInfo.deviceName);
            o.put("agentToken", agentInfo.deviceId);
        } catch (Exception e) {
            // Any exception is only printed; the object is returned with whatever fields were
            // added before it, and callers post that object.
            e.printStackTrace();
        }
        return o;
    }

    // ---- third-party (ally) accounts ----

    public void checkThirdAccount(String allyId, String username, String continent, String allyName, String allyToken, String service, ApiCallback callback) {
        // Same node handling as requestAccountNode, except the node is stored under allyId instead
        // of a username.
        post(ServiceConfig.allyCheckUrl, json("allyId", allyId, "username", username, "continent", continent, "allyName", allyName,
                "allyToken", allyToken, "service", service), null, AccountNodeBean.class, new ApiCallback<AccountNodeBean>() {
            @Override
            public void onSuccess(AccountNodeBean bean) {
                if (bean != null && !TextUtils.isEmpty(bean.uacNodeUrl)) {
                    SPUtil.saveUacAccount(context, allyId, bean);
                    ServiceConfig.uacBaseUrl = bean.uacNodeUrl;
                    ServiceConfig.rebuildApiUrls();
                }
                callback.onSuccess(bean);
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }

    public void checkThirdPartyAccount(String allyId, String username, String continent, String allyName, String allyToken, String service, ApiCallback callback) {
        checkThirdAccount(allyId, username, continent, allyName, allyToken, service, callback);
    }

    public void bindThirdAccount(String allyId, String username, String password, ApiCallback callback) {
        // The two bindThirdAccount overloads are told apart by argument count: four arguments send
        // allyId, username and password and parse an AccountNodeBean; five arguments send the ally
        // name, refresh token, id and token and parse nothing.
        post(ServiceConfig.allyBindUrl, json("allyId", allyId, "username", username, "password", password), null, AccountNodeBean.class, callback);
    }

    public void bindThirdAccount(String allyName, String refreshToken, String allyId, String allyToken, ApiCallback callback) {
        post(ServiceConfig.allyBindUrl, json("allyName", allyName, "refreshToken", refreshToken, "allyId", allyId, "allyToken", allyToken), null, Object.class, callback);
    }

    public void bindThirdPartyAccount(String allyId, String username, String continent, ApiCallback callback) {
        post(ServiceConfig.allyBindUrl, json("allyId", allyId, "username", username, "continent", continent), null, AccountNodeBean.class, callback);
    }

    public void bindGoogle(String refreshToken, String googleId, String googleToken, ApiCallback callback) {
        // Uses the five-argument overload with the ally name fixed to "google".
        bindThirdAccount("google", refreshToken, googleId, googleToken, callback);
    }

    public void thirdSignUp(String allyId, String region, String continent, ApiCallback callback) {
        post(ServiceConfig.allySignupUrl, json("allyId", allyId, "region", region, "continent", continent), null, AccountNodeBean.class, callback);
    }

    /** Signs in with a third-party identity and stores the session like a password sign-in. */
    public void thirdFastSignIn(String allyName, String region, String continent, String allyId, String allyToken, ApiCallback callback) {
        // The body carries grantType "ally" and scope "all", plus the device identity from
        // agentInfo.
        JSONObject data = json("allyName", allyName, "region", region, "continent", continent, "allyId", allyId, "allyToken", allyToken,
                "agentName", agentInfo.deviceName, "agentToken", agentInfo.deviceId, "osName", "android", "grantType", "ally", "scope", "all");
        post(ServiceConfig.allySigninUrl, data, null, SigninBean.class, new ApiCallback<SigninBean>() {
            @Override
            public void onSuccess(SigninBean bean) {
                // Only "weixin" maps to the WeChat login type; any other allyName, including null,
                // is recorded as a Google login.
                int type = "weixin".equals(allyName) ? net.jalvinex.wansviewplus.entity.SigninAccountInfo.LOGIN_TYPE_THIRD_WX
                        : net.jalvinex.wansviewplus.entity.SigninAccountInfo.LOGIN_TYPE_THIRD_GOOGLE;
                // The session is stored with allyId as the account and an empty password, before
                // push set-up, which may need the new session.
                SigninManager.getInstance().resetAndLogin(type, allyId, "", bean);
                MainApplication.getInstance().initPushIfAgreed();
                callback.onSuccess(bean);
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }

    public void thirdPartySignin(String allyName, String username, String continent, String allyId, String allyToken, ApiCallback callback) {
        thirdFastSignIn(allyName, username, continent, allyId, allyToken, callback);
    }

    public void signinWithThirdParty(String allyName, String continent, String allyId, String allyToken, ApiCallback callback) {
        // Sends an empty region.
        thirdFastSignIn(allyName, "", continent, allyId, allyToken, callback);
    }

    // ---- session ----

    /** Signs out on the server, then locally (tokens, topics, caches) and opens the sign-in screen. */
    public void logout(ApiCallback callback) {
        // The refresh token sent is the one SigninManager holds at call time.
        post(ServiceConfig.signoutUrl, json("refreshToken", SigninManager.getInstance().getRefreshToken()), null, Object.class, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // callback runs before the local sign-out; on failure the local session is left as
                // it is.
                callback.onSuccess(o);
                MainApplication.getInstance().signOut();
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }

    /** Refreshes the tokens with the stored refresh token and stores the new session. */
    public void checkToken(ApiCallback callback) {
        // The stored refresh token and the device id are sent; the reply replaces the stored
        // session.
        post(ServiceConfig.refreshTokenUrl, json("refreshToken", SigninManager.getInstance().getRefreshToken(), "agentToken", agentInfo.deviceId),
                null, SigninBean.class, new ApiCallback<SigninBean>() {
                    @Override
                    public void onSuccess(SigninBean bean) {
                        // A null reply is still passed to callback but leaves the stored session
                        // unchanged.
                        if (bean != null) SigninManager.getInstance().updateSigninInfo(bean);
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        callback.onFail(code, message);
                    }
                });
    }

    public void submitPolicyAgreement(String privacyVersion, String agreementVersion, String cloudVersion, ApiCallback callback) {
        // cloudVersion is sent under the key cloudStorAgreementVersion.
        post(ServiceConfig.policyAgreeUrl, json("privacyVersion", privacyVersion, "agreementVersion", agreementVersion, "cloudStorAgreementVersion", cloudVersion), null, Object.class, callback);
    }

    // ---- start-up config ----

    /** Prepares the start-up request; it goes out on the next main-loop turn or at execute(). */
    public void getAppStartUp(ApiCallback callback) {
        Runnable r = () -> appStartUp(callback);
        // Each call replaces any earlier pending request, so only the latest callback is served.
        pending = r;
        new Handler(Looper.getMainLooper()).post(() -> {
            // The posted task sends only if its own request is still pending. Example: two quick
            // calls post tasks for r1 and r2; the first task sees pending == r2 and does nothing,
            // the second sends r2. If execute() ran first, pending is null and neither sends.
            if (pending == r) execute();
        });
    }

    /** Sends the prepared request now. */
    public void execute() {
        Runnable r = pending;
        // Cleared before running so the posted task or a second execute() cannot send the same
        // request again.
        pending = null;
        if (r != null) r.run();
    }

    /** Fetches the start-up config, applies its service URLs and caches it for the next start. */
    public void appStartUp(ApiCallback callback) {
        post(ServiceConfig.appStartupUrl, json("vendorCode", ServiceConfig.vendorCode, "osName", "android", "appVersion", ServiceConfig.getAppVersionName()),
                null, AppStartUpBean.class, new ApiCallback<AppStartUpBean>() {
                    @Override
                    public void onSuccess(AppStartUpBean bean) {
                        if (bean != null) {
                            // The service URLs from appConfig are applied before the reply is
                            // cached, and the whole bean is stored as JSON; a null reply is passed
                            // to callback with nothing applied or stored.
                            if (bean.appConfig != null) ServiceConfig.applyAppConfig(bean.appConfig);
                            SPUtil.saveAppStartUp(context, GSON.toJson(bean));
                        }
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        callback.onFail(code, message);
                    }
                });
    }

    // ---- devices in the account ----

    public void operateDevice(String action, String deviceId, ApiCallback callback) {
        // deviceId goes both in the body and as the third post argument, as in the other device
        // calls here; requests not tied to a device pass null there.
        post(ServiceConfig.unbindUrl, json("deviceId", deviceId, "action", action), deviceId, Object.class, callback);
    }

    public void controlCamera(String action, String deviceId, ApiCallback callback) {
        operateDevice(action, deviceId, callback);
    }

    public void setDeviceStatus(String action, String deviceId, ApiCallback callback) {
        operateDevice(action, deviceId, callback);
    }

    public void syncDeviceList(String action, String deviceId, ApiCallback callback) {
        post(ServiceConfig.deviceSyncUrl, json("action", action, "deviceId", deviceId), deviceId, Object.class, callback);
    }

    public void modifyDeviceList(String action, String deviceId, ApiCallback callback) {
        syncDeviceList(action, deviceId, callback);
    }

    public void saveDeviceSettings(String deviceId, ApiCallback callback) {
        // Sends the same request as deleteShare(String): deviceId to deleteSharingUrl through
        // postForBean.
        postForBean(ServiceConfig.deleteSharingUrl, json("deviceId", deviceId), deviceId, Object.class, callback);
    }

    public void updatePushSetting(String action, String deviceId, ApiCallback callback) {
        // The push setting goes to the device's own EMC host when one is known, with the app
        // language as locale.
        String emc = emcUrl(deviceId);
        post(emc + ServiceConfig.pushSettingPath, json("action", action, "deviceId", deviceId,
                "locale", agentInfo.getAppLang()), deviceId, Object.class, callback);
    }

    private static String emcUrl(String deviceId) {
        net.jalvinex.wansviewplus.support.core.device.Camera cam = MainApplication.getInstance().getDeviceCache().get(deviceId);
        // A camera missing from the device cache or with an empty EMC URL falls back to the global
        // emcBaseUrl.
        return cam != null && !TextUtils.isEmpty(cam.getEmcUrl()) ? cam.getEmcUrl() : ServiceConfig.emcBaseUrl;
    }

    public void setPinned(int pinned, String deviceId, ApiCallback callback) {
        // Only 1 selects the add URL; any other value, such as 0 or -1, removes the pin.
        post(pinned == 1 ? ServiceConfig.pinnerAddUrl : ServiceConfig.pinnerDelUrl, json("deviceId", deviceId), deviceId, Object.class, callback);
    }

    public void updatePinner(int pinned, String deviceId, ApiCallback callback) {
        setPinned(pinned, deviceId, callback);
    }

    public void unbindUser(String uid, ApiCallback callback) {
        postForBean(ServiceConfig.subUnbindUrl, json("uid", uid), null, Object.class, callback);
    }

    // ---- groups ----

    public void createGroup(String name, ApiCallback callback) {
        // The reply is parsed as a String.
        post(ServiceConfig.groupAddUrl, json("name", name), null, String.class, callback);
    }

    public void createGroup(GroupInfoData group, ApiCallback callback) {
        JSONObject data = json("name", group.name);
        try {
            // The device id list goes through Gson to JSON text and back into a JSONArray so it is
            // sent as an array, not as a quoted string.
            data.put("dids", new org.json.JSONArray(GSON.toJson(group.dids)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(ServiceConfig.groupAddUrl, data, null, String.class, callback);
    }

    public void deleteGroup(String groupid, ApiCallback callback) {
        post(ServiceConfig.groupDelUrl, json("groupid", groupid), null, Object.class, callback);
    }

    public void renameGroup(String name, String groupid, ApiCallback callback) {
        post(ServiceConfig.groupRenameUrl, json("groupid", groupid, "name", name), null, Object.class, callback);
    }

    public void addGroupDevice(String groupid, int slot, String did, ApiCallback callback) {
        // slot is the position within the group that the device takes; deleteGroupDevice removes
        // by the same slot.
        post(ServiceConfig.groupAddEntryUrl, json("groupid", groupid, "slot", slot, "did", did), null, Object.class, callback);
    }

    public void deleteGroupDevice(String groupid, int slot, ApiCallback callback) {
        post(ServiceConfig.groupDelEntryUrl, json("groupid", groupid, "slot", slot), null, Object.class, callback);
    }

    // ---- sharing ----

    /** Shares waiting for this account to accept. */
    public void getShareDevices(ApiCallback callback) {
        // listOf makes the reply parse as a list of the given bean type.
        post(ServiceConfig.shareReceivingInfoUrl, json(), null, listOf(ShareDeviceBean.class), callback);
    }

    public void getShareDevices(String deviceId, ApiCallback callback) {
        getDeviceShareList(deviceId, callback);
    }

    /** Receivers a device is shared with. */
    public void getDeviceShareList(String deviceId, ApiCallback callback) {
        // Three public names reach this same request.
        post(ServiceConfig.shareSendingInfoUrl, json("deviceId", deviceId), deviceId, listOf(ShareDeviceBean.class), callback);
    }

    public void getShareList(String deviceId, ApiCallback callback) {
        getDeviceShareList(deviceId, callback);
    }

    /** Accounts this user has shared with before. */
    public void getShareReceivers(ApiCallback callback) {
        post(ServiceConfig.shareReceiversUrl, json(), null, listOf(ReceiverBean.class), callback);
    }

    public void shareDevice(String deviceId, String receiverName, Object receiverType, String prodName, String vendorCode, Object shareCap, ApiCallback callback) {
        // A SharePermission is turned into a JSONObject through a Gson round trip; any other
        // value, including a ready JSONObject or null, is sent unchanged.
        Object cap = shareCap instanceof SharePermission ? jsonOf(shareCap) : shareCap;
        post(ServiceConfig.addShareEntryUrl, json("deviceId", deviceId, "receiverName", receiverName, "receiverType", receiverType,
                "prodName", prodName, "vendorCode", vendorCode, "shareCap", cap), deviceId, ShareDeviceBean.class, callback);
    }

    public void shareDevice(String deviceId, String receiverName, String receiverType, String prodName, String vendorCode, SharePermission permission, ApiCallback callback) {
        // The casts to Object select the general overload; without them this call would resolve to
        // this same method and recurse.
        shareDevice(deviceId, receiverName, (Object) receiverType, prodName, vendorCode, (Object) permission, callback);
    }

    public void updateSharePermission(String deviceId, String receiverUid, SharePermission permission, ApiCallback callback) {
        // The permission always goes through jsonOf here, with no instanceof check.
        post(ServiceConfig.setShareEntryUrl, json("deviceId", deviceId, "receiverUid", receiverUid, "shareCap", jsonOf(permission)), deviceId, ShareDeviceBean.class, callback);
    }

    /** disabled true stops the receiver's access (the invite list's deactivate), false gives it back. */
    public void updateShareStatus(String receiverUid, String deviceId, boolean disabled, ApiCallback callback) {
        // Both directions send the same body and differ only in URL.
        post(disabled ? ServiceConfig.disableShareEntryUrl : ServiceConfig.enableShareEntryUrl,
                json("deviceId", deviceId, "receiverUid", receiverUid), deviceId, Object.class, callback);
    }

    public void acceptShare(String senderUid, String deviceId, ApiCallback callback) {
        post(ServiceConfig.receiveSharingUrl, json("senderUid", senderUid, "deviceId", deviceId), deviceId, Object.class, callback);
    }

    public void acceptShare(String shareId, ApiCallback callback) {
        // Accepting by shareId parses a ShareResultBean and passes null as the device argument,
        // unlike the senderUid overload.
        post(ServiceConfig.receiveSharingUrl, json("shareId", shareId), null, ShareResultBean.class, callback);
    }

    public void rejectShare(String senderUid, String deviceId, ApiCallback callback) {
        // Rejecting uses the deleteSharingUrl endpoint with the sender's uid and device id.
        post(ServiceConfig.deleteSharingUrl, json("senderUid", senderUid, "deviceId", deviceId), deviceId, Object.class, callback);
    }

    /** A receiver drops a device shared with it. */
    public void deleteShare(String deviceId, ApiCallback callback) {
        postForBean(ServiceConfig.deleteSharingUrl, json("deviceId", deviceId), deviceId, Object.class, callback);
    }

    /** The owner stops sharing deviceId with receiverUid. */
    public void deleteShare(String deviceId, String receiverUid, ApiCallback callback) {
        // The two owner-side removals differ in URL and in whether a receiverUid narrows them to
        // one receiver.
        postForBean(ServiceConfig.delShareEntryUrl, json("deviceId", deviceId, "receiverUid", receiverUid), deviceId, Object.class, callback);
    }

    /** The owner stops sharing deviceId with everyone. */
    public void deleteShareDevice(String deviceId, ApiCallback callback) {
        postForBean(ServiceConfig.deleteShareAllUrl, json("deviceId", deviceId), deviceId, Object.class, callback);
    }

    public void removeSharedDevice(String deviceId) {
        // Posts with a null callback, so the caller gets no result.
        post(ServiceConfig.deleteSharingUrl, json("deviceId", deviceId), deviceId, Object.class, null);
    }

    public void unbindSharedDevice(String deviceId) {
        removeSharedDevice(deviceId);
    }

    private static Object jsonOf(Object o) {
        try {
            // A Gson round trip turns any object into a JSONObject; a value whose JSON is not an
            // object, such as a string, fails here.
            return new JSONObject(GSON.toJson(o));
        } catch (JSONException e) {
            // A parse failure yields null instead of an exception.
            return null;
        }
    }
}
