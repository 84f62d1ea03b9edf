/*
 * Holds one stored sign-in: the login kind and credentials, the account's region and server node,
 * the tokens with absolute expiry times, and the third-party accounts linked to it. The main
 * constructor builds it from a sign-in response, and SigninAccountInfoDao stores and reloads it
 * through the getters and setters, one per column. When the DAO attaches the entity it also hands
 * over its DaoSession. getThirdAccounts needs that session to load the linked accounts by uid on
 * first access, and keeps them cached until resetThirdAccounts.
 */
package net.jalvinex.wansviewplus.entity;

import java.util.List;

import net.jalvinex.wansviewplus.support.core.bean.SigninBean;

import org.greenrobot.greendao.DaoException;

public class SigninAccountInfo {
    /**
     * Stored in loginType; getCountryCode acts only on LOGIN_TYPE_PHONE.
     */
    public static final int LOGIN_TYPE_EMAIL = 0;
    public static final int LOGIN_TYPE_PHONE = 1;
    public static final int LOGIN_TYPE_THIRD_GOOGLE = 3;
    public static final int LOGIN_TYPE_THIRD_WX = 4;
    public static final int LOGIN_TYPE_THIRD_LINE = 5;
    /** Ally names of third-party sign-ins. */
    public static final String LOGIN_TYPE_GOOGLE = "google";
    public static final String LOGIN_TYPE_WEIXIN = "weixin";
    public static final String LOGIN_TYPE_APPLE = "apple";

    /**
     * Null until the row is first inserted; the DAO then writes the generated row id here.
     */
    public Long id;
    public int loginType;
    public String userName;
    public String password;
    public String salt;
    /**
     * Set true by the main constructor; the no-argument constructor leaves it false.
     */
    public boolean isRecent;
    public String email;
    public String phone;
    public String region;
    public String continent;
    public String uacNodeUrl;
    public String nodeName;
    public String accessToken;
    public String refreshToken;
    public String signToken;
    public String regTime;
    /**
     * Absolute expiry in epoch seconds rather than a duration once set by the main constructor; 0
     * when no sign-in response was given.
     */
    public long accessExpiresIn;
    public long refreshExpiresIn;
    public String tokenType;
    public String scope;
    public String uid;
    public String alias;
    public String gesture;
    /**
     * Null until first loaded by getThirdAccounts, and again after resetThirdAccounts.
     */
    private List<ThirdAccountInfo> thirdAccounts;
    /** Used by the DAO on load and insert; resolves the relation below. */
    private transient DaoSession daoSession;

    public SigninAccountInfo() {
    }

    /**
     * If signinBean is null, only the four arguments and isRecent are set, the tokens stay null
     * and both expiry times stay 0. A null ident leaves the six account fields null while the
     * tokens are still copied.
     */
    public SigninAccountInfo(int loginType, String userName, String password, String salt, SigninBean signinBean) {
        this.loginType = loginType;
        this.userName = userName;
        this.password = password;
        this.salt = salt;
        this.isRecent = true;
        if (signinBean != null) {
            if (signinBean.ident != null) {
                email = signinBean.ident.email;
                phone = signinBean.ident.phone;
                region = signinBean.ident.region;
                continent = signinBean.ident.continent;
                uacNodeUrl = signinBean.ident.uacNodeUrl;
                nodeName = signinBean.ident.nodeName;
            }
            accessToken = signinBean.accessToken;
            refreshToken = signinBean.refreshToken;
            signToken = signinBean.signToken;
            regTime = signinBean.regTime;
            // The response gives expiry as seconds from now; adding the current epoch second makes
            // it absolute, so now = 1,000,000 and accessExpiresIn = 7,200 give 1,007,200.
            long now = System.currentTimeMillis() / 1000;
            accessExpiresIn = now + signinBean.accessExpiresIn;
            refreshExpiresIn = now + signinBean.refreshExpiresIn;
            tokenType = signinBean.tokenType;
            scope = signinBean.tokenType;
            uid = signinBean.uid;
            alias = signinBean.alias;
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public boolean getIsRecent() {
        return isRecent;
    }

    public void setIsRecent(boolean isRecent) {
        this.isRecent = isRecent;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getContinent() {
        return continent;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public String getUacNodeUrl() {
        return uacNodeUrl;
    }

    public void setUacNodeUrl(String uacNodeUrl) {
        this.uacNodeUrl = uacNodeUrl;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getSignToken() {
        return signToken;
    }

    public void setSignToken(String signToken) {
        this.signToken = signToken;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public long getAccessExpiresIn() {
        return accessExpiresIn;
    }

    public void setAccessExpiresIn(long accessExpiresIn) {
        this.accessExpiresIn = accessExpiresIn;
    }

    public long getRefreshExpiresIn() {
        return refreshExpiresIn;
    }

    public void setRefreshExpiresIn(long refreshExpiresIn) {
        this.refreshExpiresIn = refreshExpiresIn;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getGesture() {
        return gesture;
    }

    public void setGesture(String gesture) {
        this.gesture = gesture;
    }

    /** The padded 4-digit country code a phone account's user name starts with ("" for other accounts). */
    public String getCountryCode() {
        // Needs more than 4 characters, so a 4-character phone user name yields ""; a 12-character
        // one gives its first 4.
        return loginType == LOGIN_TYPE_PHONE && userName != null && userName.length() > 4 ? userName.substring(0, 4) : "";
    }

    /** To-many relation, resolved on first access. */
    public List<ThirdAccountInfo> getThirdAccounts() {
        // daoSession is checked only when a load is needed, so an already cached list is returned
        // without it.
        if (thirdAccounts == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queries outside the lock; the re-check inside keeps the first list stored if two
            // threads load at once, and the later result is dropped.
            List<ThirdAccountInfo> list = daoSession.getThirdAccountInfoDao()._querySigninAccountInfo_ThirdAccounts(uid);
            synchronized (this) {
                if (thirdAccounts == null) {
                    thirdAccounts = list;
                }
            }
        }
        return thirdAccounts;
    }

    /**
     * Makes the next getThirdAccounts call query the database again.
     */
    public synchronized void resetThirdAccounts() {
        thirdAccounts = null;
    }

    /**
     * Called by SigninAccountInfoDao.attachEntity; getThirdAccounts throws DaoException while this
     * is null.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
