/*
 * Keeps the signed-in account and its linked third-party accounts in the local greenDAO database,
 * and answers questions about whichever account row has IsRecent set. The login methods first
 * demote the current recent row by clearing its flag and tokens, then find or insert the row for
 * the given user name and pass the server's SigninBean to saveSigninInfo, which copies tokens and
 * identity onto that row and inserts or updates one ThirdAccountInfo per ally. Nearly every getter
 * repeats the same IsRecent query, so the rule that at most one row is recent must hold, because
 * greenDAO's unique() throws when a query matches more than one row.
 */
package app.cache;

import android.text.TextUtils;

import java.util.List;

import crypto.CryptoUtil;
import net.jalvinex.wansviewplus.entity.SigninAccountInfo;
import net.jalvinex.wansviewplus.entity.SigninAccountInfoDao;
import net.jalvinex.wansviewplus.entity.ThirdAccountInfo;
import net.jalvinex.wansviewplus.entity.ThirdAccountInfoDao;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.SigninBean;

public class SigninManager {
    /**
     * Created lazily by getInstance on first call and returned on every later call.
     */
    private static SigninManager instance;

    /**
     * DAOs are fetched once in the constructor and reused for every query, insert, update and
     * delete below.
     */
    private SigninAccountInfoDao signinAccountDao;
    private ThirdAccountInfoDao thirdAccountDao;

    /**
     * Reads both DAOs from the application's DaoSession, so MainApplication must be set up with
     * its session before the first getInstance call.
     */
    private SigninManager() {
        signinAccountDao = MainApplication.getInstance().getDaoSession().getSigninAccountInfoDao();
        thirdAccountDao = MainApplication.getInstance().getDaoSession().getThirdAccountInfoDao();
    }

    /**
     * Copies a server SigninBean onto the stored account, then syncs its allies into the
     * third-account table. The account row is touched only when oldSigninInfo is non-null; login
     * passes null for a row it has just inserted, so for that row only the ally sync below runs.
     */
    private void saveSigninInfo(SigninAccountInfo oldSigninInfo, SigninBean newSigninInfo) {
        SigninAccountInfo newAccountInfo;
        if (oldSigninInfo != null) {
            // The salt is read before the field updates and written back at the end, so it stays
            // the one chosen when the row was first inserted.
            String salt = oldSigninInfo.getSalt();

            newAccountInfo = oldSigninInfo;
            newAccountInfo.setIsRecent(true);
            // With no ident block, the stored email, phone, region, continent, node URL and node
            // name keep their previous values.
            if (newSigninInfo.ident != null) {
                newAccountInfo.setEmail(newSigninInfo.ident.email);
                newAccountInfo.setPhone(newSigninInfo.ident.phone);
                newAccountInfo.setRegion(newSigninInfo.ident.region);
                newAccountInfo.setContinent(newSigninInfo.ident.continent);
                newAccountInfo.setUacNodeUrl(newSigninInfo.ident.uacNodeUrl);
                newAccountInfo.setNodeName(newSigninInfo.ident.nodeName);
            }
            newAccountInfo.setAccessToken(newSigninInfo.accessToken);
            newAccountInfo.setRefreshToken(newSigninInfo.refreshToken);
            newAccountInfo.setSignToken(newSigninInfo.signToken);
            newAccountInfo.setRegTime(newSigninInfo.regTime);
            // expiry times are stored as absolute timestamps in seconds
            newAccountInfo.setAccessExpiresIn(System.currentTimeMillis() / 1000 + newSigninInfo.accessExpiresIn);
            // For example, if the clock reads 1,000,000 s and the bean says 3600, the stored
            // access expiry is 1,003,600; isTokenValid and getAccessExpiresIn rely on these
            // absolute values.
            newAccountInfo.setRefreshExpiresIn(System.currentTimeMillis() / 1000 + newSigninInfo.refreshExpiresIn);
            newAccountInfo.setTokenType(newSigninInfo.tokenType);
            newAccountInfo.setScope(newSigninInfo.tokenType);
            newAccountInfo.setSalt(salt);
            newAccountInfo.setUid(newSigninInfo.uid);
            newAccountInfo.setAlias(newSigninInfo.alias);
            // The row already exists, so an update rather than an insert is used; its IsRecent
            // flag was set to true above, which keeps it as the single recent row.
            signinAccountDao.update(newAccountInfo);
        }

        // The ally sync runs whether or not oldSigninInfo was given, and it needs ident because
        // the master identity fields are copied from it.
        if (newSigninInfo.ident != null && newSigninInfo.ident.allies != null) {
            for (SigninBean.AlliesBean old : newSigninInfo.ident.allies) {
                // Allies are matched by allyCode alone, so an existing row is reused even if it
                // was linked to another uid; masterUid is overwritten below in that case.
                ThirdAccountInfo accountInfo = thirdAccountDao.queryBuilder().where(ThirdAccountInfoDao.Properties.AllyCode.eq(old.allyCode)).unique();
                if (accountInfo == null) {
                    ThirdAccountInfo thirdAccountInfo = new ThirdAccountInfo();
                    thirdAccountInfo.allyName = old.allyName;
                    thirdAccountInfo.allyCode = old.allyCode;
                    thirdAccountInfo.vendor = old.vendor;
                    thirdAccountInfo.email = old.email;
                    thirdAccountInfo.isPrivateEmail = old.isPrivateEmail;
                    thirdAccountInfo.isVerifiedEmail = old.isVerifiedEmail;
                    // masterUid links each third-party row back to the signed-in account through
                    // its uid.
                    thirdAccountInfo.masterUid = newSigninInfo.uid;
                    thirdAccountInfo.username = old.username;
                    thirdAccountInfo.createTs = old.createTs;
                    thirdAccountInfo.masterEmail = newSigninInfo.ident.email;
                    thirdAccountInfo.masterPhone = newSigninInfo.ident.phone;
                    thirdAccountInfo.region = newSigninInfo.ident.region;
                    thirdAccountInfo.continent = newSigninInfo.ident.continent;
                    thirdAccountInfo.nodeName = newSigninInfo.ident.nodeName;
                    thirdAccountInfo.uacNodeUrl = newSigninInfo.ident.uacNodeUrl;
                    thirdAccountDao.insert(thirdAccountInfo);
                } else {
                    // allyCode is left as is because the row was found by it; the other fields are
                    // refreshed from the bean.
                    accountInfo.allyName = old.allyName;
                    accountInfo.vendor = old.vendor;
                    accountInfo.email = old.email;
                    accountInfo.isPrivateEmail = old.isPrivateEmail;
                    accountInfo.isVerifiedEmail = old.isVerifiedEmail;
                    accountInfo.masterUid = newSigninInfo.uid;
                    accountInfo.username = old.username;
                    accountInfo.createTs = old.createTs;
                    accountInfo.masterEmail = newSigninInfo.ident.email;
                    accountInfo.masterPhone = newSigninInfo.ident.phone;
                    accountInfo.region = newSigninInfo.ident.region;
                    accountInfo.continent = newSigninInfo.ident.continent;
                    accountInfo.nodeName = newSigninInfo.ident.nodeName;
                    accountInfo.uacNodeUrl = newSigninInfo.ident.uacNodeUrl;
                    thirdAccountDao.update(accountInfo);
                }
            }
        }
    }

    /**
     * Builds the single instance on first use and hands it back on each call after that.
     */
    public static SigninManager getInstance() {
        if (instance == null) {
            instance = new SigninManager();
        }
        return instance;
    }

    /**
     * Makes userName the recent account. Any previous recent row loses its flag and tokens first,
     * so only one row carries IsRecent when the new one is saved.
     */
    public void login(int loginType, String userName, String pswd, SigninBean signinInfo) {
        // Clearing the old session before the lookup below matters: if userName belongs to that
        // same row, saveSigninInfo sets its flag back to true with fresh tokens.
        SigninAccountInfo oldSigninInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (oldSigninInfo != null) {
            oldSigninInfo.setIsRecent(false);
            oldSigninInfo.setAccessToken(null);
            oldSigninInfo.setRefreshToken(null);
            oldSigninInfo.setSignToken(null);
            oldSigninInfo.setAccessExpiresIn(0);
            oldSigninInfo.setRefreshExpiresIn(0);
            oldSigninInfo.setTokenType(null);
            oldSigninInfo.setScope(null);
            signinAccountDao.update(oldSigninInfo);
        }
        // Accounts are keyed by user name; a duplicate name would make unique() throw.
        SigninAccountInfo newSigninInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.UserName.eq(userName)).unique();
        if (newSigninInfo == null) {
            // A new row gets a fresh salt from CryptoUtil and is built from the bean by the
            // SigninAccountInfo constructor; saveSigninInfo is then called with null only to store
            // the allies.
            String salt = CryptoUtil.generateSalt();
            newSigninInfo = new SigninAccountInfo(loginType, userName, pswd, salt, signinInfo);
            signinAccountDao.insert(newSigninInfo);
            saveSigninInfo(null, signinInfo);
        } else {
            // For a known account, the login type and password are replaced before saveSigninInfo
            // writes the row, so they go out in the same update.
            newSigninInfo.setLoginType(loginType);
            newSigninInfo.setPassword(pswd);
            saveSigninInfo(newSigninInfo, signinInfo);
        }
        // Resets the cached to-many list, so the next getThirdAccounts call on this object reloads
        // the allies that were just written.
        newSigninInfo.resetThirdAccounts();
    }

    /**
     * Stores a null or empty gesture as "" so that getGesture reports it as absent. The recent row
     * is used without a null check, so this needs a signed-in account.
     */
    public void setGesture(String gesture) {
        SigninAccountInfo signinAccountInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (TextUtils.isEmpty(gesture)) {
            signinAccountInfo.setGesture("");
        } else {
            signinAccountInfo.setGesture(gesture);
        }
        signinAccountDao.update(signinAccountInfo);
    }

    /**
     * Only the tokens and their expiries are wiped. The row stays recent, so name and region
     * getters still see it, but getAccessToken returns null and isTokenValid returns false.
     */
    public void clearTokens() {
        SigninAccountInfo signinAccountInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (signinAccountInfo != null) {
            signinAccountInfo.setAccessToken(null);
            signinAccountInfo.setRefreshToken(null);
            signinAccountInfo.setSignToken(null);
            signinAccountInfo.setAccessExpiresIn(0);
            signinAccountInfo.setRefreshExpiresIn(0);
            signinAccountInfo.setTokenType(null);
            signinAccountInfo.setScope(null);
            signinAccountDao.update(signinAccountInfo);
        }
    }

    /**
     * Removes the recent row itself; its ThirdAccountInfo rows are not deleted here.
     */
    public void deleteRecentAccount() {
        SigninAccountInfo signinAccountInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (signinAccountInfo != null) {
            signinAccountDao.delete(signinAccountInfo);
        }
    }

    /**
     * Same result as getLoginUsername.
     */
    public String getCurrentAccount() {
        return getLoginUsername();
    }

    /**
     * Returns the name to show for the recent account: for the two third-party login types, the
     * username of the matching ally, otherwise the stored user name. Any exception in the lookup
     * is printed and turned into null.
     */
    public String getLoginUsername() {
        try {
            SigninAccountInfo signinAccountInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
            if (signinAccountInfo == null) {
                return null;
            } else {
                // Login type 2 yields no user name.
                if (signinAccountInfo.getLoginType() == 2) {
                    return null;
                } else {
                    // Takes the first ally whose allyName equals LOGIN_TYPE_GOOGLE; if none
                    // matches, it falls back to the account's own user name.
                    if (signinAccountInfo.getLoginType() == SigninAccountInfo.LOGIN_TYPE_THIRD_GOOGLE) {
                        List<ThirdAccountInfo> accountInfos = signinAccountInfo.getThirdAccounts();
                        for (ThirdAccountInfo info : accountInfos) {
                            // A null allyName throws here, and the catch below turns that into a
                            // null result.
                            if (info.allyName.equals(SigninAccountInfo.LOGIN_TYPE_GOOGLE)) {
                                    return info.getUsername();
                            }
                        }
                        return signinAccountInfo.getUserName();
                    }else if(signinAccountInfo.getLoginType() == SigninAccountInfo.LOGIN_TYPE_THIRD_WX) {
                        List<ThirdAccountInfo> accountInfos = signinAccountInfo.getThirdAccounts();
                        for (ThirdAccountInfo info : accountInfos) {
                            if (info.allyName.equals(SigninAccountInfo.LOGIN_TYPE_WEIXIN)) {
                                return info.getUsername();
                            }
                        }
                        return signinAccountInfo.getUserName();
                    } else {
                        return signinAccountInfo.getUserName();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including one from the database query, gives null instead of
            // propagating.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An empty stored token is reported as null, so callers only need to test for null.
     */
    public String getAccessToken() {
        SigninAccountInfo signinAccountInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (signinAccountInfo == null) {
            return null;
        } else {
            String tokenValue = signinAccountInfo.getAccessToken();
            if (TextUtils.isEmpty(tokenValue)) {
                return null;
            } else {
                return tokenValue;
            }
        }
    }

    /**
     * Returns the absolute expiry in seconds written by saveSigninInfo, or 0 when there is no
     * recent account or after the tokens were cleared.
     */
    public long getAccessExpiresIn() {
        SigninAccountInfo signinAccountInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (signinAccountInfo == null) {
            return 0;
        } else {
            return signinAccountInfo.getAccessExpiresIn();
        }
    }

    /**
     * The "" stored by setGesture for no gesture comes back as null here.
     */
    public String getGesture() {
        SigninAccountInfo signinAccountInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (signinAccountInfo == null) {
            return null;
        } else {
            String gesture = signinAccountInfo.getGesture();
            if (TextUtils.isEmpty(gesture)) {
                return null;
            } else {
                return gesture;
            }
        }
    }

    /**
     * As in getAccessToken, both a missing account and an empty token give null.
     */
    public String getRefreshToken() {
        SigninAccountInfo signinAccountInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (signinAccountInfo == null) {
            return null;
        } else {
            String tokenValue = signinAccountInfo.getRefreshToken();
            if (TextUtils.isEmpty(tokenValue)) {
                return null;
            } else {
                return tokenValue;
            }
        }
    }

    /**
     * Works like getLoginUsername, with an extra phone case and no try/catch, so exceptions reach
     * the caller.
     */
    public String getDisplayName() {
        SigninAccountInfo signinAccountInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (signinAccountInfo == null) {
            return null;
        } else {
            if (signinAccountInfo.getLoginType() == 2) {
                return null;
            } else if (signinAccountInfo.getLoginType() == SigninAccountInfo.LOGIN_TYPE_PHONE) {
                // Removes every occurrence of the country code from the user name; with user name
                // "861234" and country code "86" the result is "1234".
                return signinAccountInfo.getUserName().replace(signinAccountInfo.getCountryCode(), "");
            } else if (signinAccountInfo.getLoginType() == SigninAccountInfo.LOGIN_TYPE_THIRD_GOOGLE) {
                List<ThirdAccountInfo> accountInfos = signinAccountInfo.getThirdAccounts();
                for (ThirdAccountInfo info : accountInfos) {
                    if (info.allyName.equals(SigninAccountInfo.LOGIN_TYPE_GOOGLE)) {
                        return info.getUsername();
                    }
                }
                return signinAccountInfo.getUserName();
            }else if(signinAccountInfo.getLoginType() == SigninAccountInfo.LOGIN_TYPE_THIRD_WX) {
                List<ThirdAccountInfo> accountInfos = signinAccountInfo.getThirdAccounts();
                for (ThirdAccountInfo info : accountInfos) {
                    if (info.allyName.equals(SigninAccountInfo.LOGIN_TYPE_WEIXIN)) {
                        return info.getUsername();
                    }
                }
                return signinAccountInfo.getUserName();
            } else {
                return signinAccountInfo.getUserName();
            }
        }
    }
    /**
     * For the two third-party login types, returns the matching ally's allyCode instead of its
     * username; it falls back to the stored user name as the other getters do.
     */
    public String getAccountId() {
        SigninAccountInfo signinAccountInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (signinAccountInfo == null) {
            return null;
        } else {
            if (signinAccountInfo.getLoginType() == 2) {
                return null;
            } else if (signinAccountInfo.getLoginType() == SigninAccountInfo.LOGIN_TYPE_THIRD_GOOGLE) {
                List<ThirdAccountInfo> accountInfos = signinAccountInfo.getThirdAccounts();
                for (ThirdAccountInfo info : accountInfos) {
                    if (info.allyName.equals(SigninAccountInfo.LOGIN_TYPE_GOOGLE)) {
                            return info.getAllyCode();
                    }
                }
                return signinAccountInfo.getUserName();
            }else if(signinAccountInfo.getLoginType() == SigninAccountInfo.LOGIN_TYPE_THIRD_WX) {
                List<ThirdAccountInfo> accountInfos = signinAccountInfo.getThirdAccounts();
                for (ThirdAccountInfo info : accountInfos) {
                    if (info.allyName.equals(SigninAccountInfo.LOGIN_TYPE_WEIXIN)) {
                        return info.getAllyCode();
                    }
                }
                return signinAccountInfo.getUserName();
            } else {
                return signinAccountInfo.getUserName();
            }
        }
    }

    /**
     * Registration time as stored from the bean, with empty treated as null.
     */
    public String getRegTime() {
        SigninAccountInfo signinAccountInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (signinAccountInfo == null) {
            return null;
        } else {
            String regTime = signinAccountInfo.getRegTime();
            if (TextUtils.isEmpty(regTime)) {
                return null;
            } else {
                return regTime;
            }
        }
    }

    /**
     * Sign token of the recent account, with empty treated as null.
     */
    public String getSignToken() {
        SigninAccountInfo signinAccountInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (signinAccountInfo == null) {
            return null;
        } else {
            String signToken = signinAccountInfo.getSignToken();
            if (TextUtils.isEmpty(signToken)) {
                return null;
            } else {
                return signToken;
            }
        }
    }

    /**
     * Returns null when no account is marked recent.
     */
    public SigninAccountInfo getRecentAccount() {
        return signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
    }

    /**
     * Returns "" rather than null when there is no recent account or no ally named
     * LOGIN_TYPE_GOOGLE, so callers can compare the result directly.
     */
    public String getGoogleEmail() {
        SigninAccountInfo recentAccount = getRecentAccount();
        if (recentAccount == null) {
            return "";
        }
        List<ThirdAccountInfo> infos = recentAccount.getThirdAccounts();
        if (infos != null && infos.size() > 0) {
            for (ThirdAccountInfo thirdAccountInfo : infos) {
                if (TextUtils.equals(thirdAccountInfo.allyName, SigninAccountInfo.LOGIN_TYPE_GOOGLE)) {
                    return thirdAccountInfo.email;
                }
            }
        }
        return "";
    }

    /**
     * The stored continent is returned only while an access token is present; after clearTokens
     * this gives "" even though the row still holds a continent.
     */
    public String getContinent() {
        SigninAccountInfo accountInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (accountInfo == null) {
            return "";
        }
        String continent = "";
        if (!TextUtils.isEmpty(accountInfo.getAccessToken())) {
            continent = accountInfo.getContinent();
        }
        return continent;
    }

    /**
     * Without an access token, the region comes from the application's local info getAppLang
     * instead of the stored region.
     */
    public String getRegion() {
        SigninAccountInfo accountInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (accountInfo == null) {
            return "";
        }
        String region = "";
        if (TextUtils.isEmpty(accountInfo.getAccessToken())) {
            region = MainApplication.getInstance().getLocalInfo().getAppLang();
        } else {
            region = accountInfo.getRegion();
        }
        return region;
    }

    /**
     * True only for a recent account whose stored email is non-empty.
     */
    public boolean hasEmail() {
        SigninAccountInfo signinAccountInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (signinAccountInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(signinAccountInfo.getEmail())) {
            return false;
        }
        return true;
    }

    /**
     * Validity is judged by the refresh expiry, not the access expiry, and an access token must be
     * present.
     */
    public boolean isTokenValid() {
        SigninAccountInfo signinAccountInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (signinAccountInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(signinAccountInfo.getAccessToken())) {
            return false;
        }
        long refreshExpiresIn = signinAccountInfo.getRefreshExpiresIn();
        // With a refresh expiry of 1,003,600, a clock at 1,003,599 s gives true and one at
        // 1,003,600 s gives false; the 0 written by clearTokens always gives false.
        if (System.currentTimeMillis() / 1000 < refreshExpiresIn) {
            return true;
        }
        return false;
    }

    /**
     * Exact, case-sensitive comparison against "CN"; a null region gives false.
     */
    public boolean isChinaRegion() {
        SigninAccountInfo signinAccountInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (signinAccountInfo == null) {
            return false;
        }
        String region = signinAccountInfo.getRegion();
        if (TextUtils.equals(region, "CN")) {
            return true;
        }
        return false;
    }

    /**
     * Because getGoogleEmail returns "" when nothing is linked, a null argument never matches, but
     * an empty argument does.
     */
    public boolean isGoogleEmail(String email) {
        if (TextUtils.equals(getGoogleEmail(), email)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each of these type checks returns false when no account is recent.
     */
    public boolean isEmailLogin() {
        SigninAccountInfo signinAccountInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (signinAccountInfo == null) {
            return false;
        } else {
            return signinAccountInfo.getLoginType() == SigninAccountInfo.LOGIN_TYPE_EMAIL;
        }
    }

    /**
     * Both LOGIN_TYPE_THIRD_GOOGLE and LOGIN_TYPE_THIRD_WX count as third-party logins.
     */
    public boolean isThirdPartyLogin() {
        SigninAccountInfo signinAccountInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (signinAccountInfo == null) {
            return false;
        } else {
            return signinAccountInfo.getLoginType() == SigninAccountInfo.LOGIN_TYPE_THIRD_GOOGLE
                    || signinAccountInfo.getLoginType() == SigninAccountInfo.LOGIN_TYPE_THIRD_WX;
        }
    }

    public boolean isPhoneLogin() {
        SigninAccountInfo signinAccountInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (signinAccountInfo == null) {
            return false;
        } else {
            return signinAccountInfo.getLoginType() == SigninAccountInfo.LOGIN_TYPE_PHONE;
        }
    }

    /**
     * Refreshes tokens, identity and allies on the current recent row without changing which
     * account is recent; nothing is done when there is none.
     */
    public void updateSigninInfo(SigninBean signinBean) {
        SigninAccountInfo signinAccountInfo = getRecentAccount();
        if (signinAccountInfo != null) {
            saveSigninInfo(signinAccountInfo,signinBean);
            signinAccountInfo.resetThirdAccounts();
        }
    }

    /**
     * Changes only the password of the recent row; nothing happens if none exists.
     */
    public void updatePassword(String password) {
        SigninAccountInfo newAccountInfo = getRecentAccount();
        if (newAccountInfo != null) {
            newAccountInfo.setPassword(password);
            signinAccountDao.update(newAccountInfo);
        }
    }

    /**
     * Sets the email on the recent row, which is what hasEmail then checks.
     */
    public void updateEmail(String email) {
        SigninAccountInfo newAccountInfo = getRecentAccount();
        if (newAccountInfo != null) {
            newAccountInfo.setEmail(email);
            signinAccountDao.update(newAccountInfo);
        }
    }

    /**
     * Behaves like login, with two differences: the old recent row also loses its registration
     * time, and an existing account keeps its stored login type instead of taking loginType.
     */
    public void resetAndLogin(int loginType, String userName, String pswd, SigninBean signinInfo) {
        SigninAccountInfo oldSigninInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.IsRecent.eq(true)).unique();
        if (oldSigninInfo != null) {
            oldSigninInfo.setIsRecent(false);
            oldSigninInfo.setAccessToken(null);
            oldSigninInfo.setRefreshToken(null);
            oldSigninInfo.setSignToken(null);
            // Registration time is wiped here too, unlike in login and clearTokens; saveSigninInfo
            // writes it again if the same account signs back in.
            oldSigninInfo.setRegTime(null);
            oldSigninInfo.setAccessExpiresIn(0);
            oldSigninInfo.setRefreshExpiresIn(0);
            oldSigninInfo.setTokenType(null);
            oldSigninInfo.setScope(null);
            signinAccountDao.update(oldSigninInfo);
        }
        SigninAccountInfo newSigninInfo = signinAccountDao.queryBuilder().where(SigninAccountInfoDao.Properties.UserName.eq(userName)).unique();
        if (newSigninInfo == null) {
            String salt = CryptoUtil.generateSalt();
            newSigninInfo = new SigninAccountInfo(loginType, userName, pswd, salt, signinInfo);
            signinAccountDao.insert(newSigninInfo);
            saveSigninInfo(null, signinInfo);
        } else {
            // Only the password is replaced before saveSigninInfo; loginType is used only when a
            // new row is created.
            newSigninInfo.setPassword(pswd);
            saveSigninInfo(newSigninInfo, signinInfo);
        }
        newSigninInfo.resetThirdAccounts();
    }
}
