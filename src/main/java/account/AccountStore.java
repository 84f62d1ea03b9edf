/*
 * Each getter reads the account from the stored records at call time, most through SigninManager's
 * most recent account, so nothing is cached here and a sign-in or sign-out elsewhere shows on the
 * next call. Several getters only forward to another one: getCurrentAccount and getAccountName
 * return getAccount, and userId returns getUserId. removeThirdAccount works on the app's database
 * session instead of SigninManager.
 */
package account;

import android.text.TextUtils;

import app.cache.SigninManager;

import net.jalvinex.wansviewplus.entity.SigninAccountInfo;
import net.jalvinex.wansviewplus.entity.ThirdAccountInfo;
import net.jalvinex.wansviewplus.entity.ThirdAccountInfoDao;
import net.jalvinex.wansviewplus.main.application.MainApplication;

/**
 * The signed-in account as read from SigninManager's stored records (getters, so Kotlin callers
 * may use them as properties). AccountManager adds the static entry points.
 */
public class AccountStore {

    public SigninAccountInfo getSigninAccountInfo() {
        // This can be null when no account is recorded, and the getters below check for that
        // before reading fields.
        return SigninManager.getInstance().getRecentAccount();
    }

    public boolean hasSignedInAccount() {
        SigninAccountInfo info = getSigninAccountInfo();
        // A stored record is not enough on its own; the account counts as signed in only with a
        // refresh token, and TextUtils.isEmpty rejects both null and "".
        return info != null && !TextUtils.isEmpty(info.getRefreshToken());
    }

    /** The sign-in name; also names the account's folders. */
    public String getAccount() {
        return SigninManager.getInstance().getLoginUsername();
    }

    public String getCurrentAccount() {
        return getAccount();
    }

    public String getAccountName() {
        return getAccount();
    }

    public String getAccountId() {
        return SigninManager.getInstance().getAccountId();
    }

    public String getUserId() {
        SigninAccountInfo info = getSigninAccountInfo();
        // Returns null when no account record exists.
        return info == null ? null : info.getUid();
    }

    public String userId() {
        return getUserId();
    }

    public UserInfo getUserInfo() {
        SigninAccountInfo info = getSigninAccountInfo();
        // With no account this returns a UserInfo whose uid and region are null, never null
        // itself, so callers can read its fields directly.
        return info == null ? new UserInfo(null, null) : new UserInfo(info.getUid(), info.getRegion());
    }

    public boolean isThirdLogin() {
        return SigninManager.getInstance().isThirdPartyLogin();
    }

    public boolean isGoogleLogin() {
        SigninAccountInfo info = getSigninAccountInfo();
        // Returns false when there is no record; otherwise it compares the stored login type with
        // the Google constant.
        return info != null && info.getLoginType() == SigninAccountInfo.LOGIN_TYPE_THIRD_GOOGLE;
    }

    /** Drops the stored third-party links whose ally code is thirdUserId. */
    public void removeThirdAccount(String thirdUserId) {
        ThirdAccountInfoDao dao = MainApplication.getInstance().getDaoSession().getThirdAccountInfoDao();
        // Loads every stored link and deletes each match, so duplicates all go. TextUtils.equals
        // counts two nulls as equal, so a null thirdUserId removes the links whose allyCode is
        // null.
        for (ThirdAccountInfo info : dao.loadAll()) {
            if (TextUtils.equals(info.allyCode, thirdUserId)) dao.delete(info);
        }
    }

    public static class UserInfo {
        public final String uid;
        public final String region;

        public UserInfo(String uid, String region) {
            this.uid = uid;
            this.region = region;
        }
    }
}
