/*
 * Application subclass that, only in the app's main process, sets up the locale, file helpers, two
 * OkHttp clients, the OkGo global client, an encrypted greenDAO session and push/analytics; any
 * other process only gets its own WebView data directory. It holds process-wide state for the rest
 * of the app through static instance fields and many aliasing getters: device, capability and
 * alarm caches, the server list, timezones, country codes and device groups. The caches stay null
 * until initCaches or initAfterLogin runs, so callers must use one of them before reading those
 * getters. Activity start/stop counting turns foreground and background transitions into EventBus
 * events and an optional splash ad. Two sign-out paths, logout(boolean, String) and signOut, reset
 * preference flags, caches, requests and device connections, then open a sign-in screen and finish
 * the open activities.
 */
package net.jalvinex.wansviewplus.main.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.WebView;

import app.connect.DeviceConnectManager;

import app.cache.SigninManager;

import app.download.TaskDownloadManager;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.HonorRegister;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MeizuRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tencent.mmkv.MMKV;
import com.utility.SE_MP4;

import org.greenrobot.eventbus.EventBus;

import event.DeviceEvent2;
import event.TokenRefreshEvent;
import event.WindowChangeEvent;

import log.Logger2;
import common.SdkInitializer;

import util.ByteUtil;
import app.util.LocaleUtil;

import helper.AppHelper;

import http.HttpInterceptors;

import ssl.TlsSocketFactory;

import db.DbOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.jalvinex.base.application.BaseApplication;
import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.entity.DaoMaster;
import net.jalvinex.wansviewplus.entity.DaoSession;
import net.jalvinex.wansviewplus.entity.LocalInfo;
import net.jalvinex.wansviewplus.entity.SigninAccountInfo;
import net.jalvinex.wansviewplus.entity.ThirdAccountInfo;
import net.jalvinex.wansviewplus.main.account.SigninActivity;
import net.jalvinex.wansviewplus.main.account.SigninPhoneActivity;
import net.jalvinex.wansviewplus.main.account.SigninTwiceActivity;
import net.jalvinex.wansviewplus.main.device.group.GroupInfoData;
import net.jalvinex.wansviewplus.main.welcome.SplashAdActivity;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean;
import net.jalvinex.wansviewplus.support.core.bean.TimezonesBean;
import net.jalvinex.wansviewplus.support.core.bean.start.AppVersionBean;
import net.jalvinex.wansviewplus.support.core.bean.start.MultiSdcBean;
import net.jalvinex.wansviewplus.support.core.device.AlarmCountCache;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.CapabilityCache;
import net.jalvinex.wansviewplus.support.core.device.DeviceCache;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.cache.CacheMode;
import net.jalvinex.wansviewplus.support.core.okgo.cookie.CookieJarImpl;
import net.jalvinex.wansviewplus.support.core.okgo.cookie.store.SPCookieStore;
import net.jalvinex.wansviewplus.support.core.okgo.interceptor.B2ProxyInterceptor;
import net.jalvinex.wansviewplus.support.core.okgo.interceptor.OkCloseInterceptor;
import net.jalvinex.wansviewplus.support.core.okgo.interceptor.OkSSLPeerInterceptor;
import net.jalvinex.wansviewplus.support.core.okgo.interceptor.OkSignatureInterceptor;
import net.jalvinex.wansviewplus.support.core.okgo.interceptor.OkTokenInterceptor;
import net.jalvinex.wansviewplus.support.core.okgo.interceptor.OkUacCheckInterceptor;
import net.jalvinex.wansviewplus.support.core.okgo.model.HttpHeaders;
import net.jalvinex.wansviewplus.support.service.MainService;
import net.jalvinex.wansviewplus.support.utils.file.FileUtil;
import net.jalvinex.wansviewplus.support.utils.file.FilePaths;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import org.greenrobot.greendao.database.Database;

import net.jalvinex.wansviewplus.support.core.api.SupportTipApi;

public class MainApplication extends BaseApplication {

    /**
     * Assigned in onCreate only when running in the main process, so getInstance and
     * getApplication return null in other processes and before onCreate.
     */
    private static MainApplication instance2;

    /**
     * Filled from the system locale by refreshLocale and applyConfiguration; when empty,
     * getLanguage2 and getCountry2 fall back to the live system locale.
     */
    private String language;
    private String countryOverride;
    /**
     * Locale-wrapped context, first built in attachBaseContext and replaced by applyConfiguration
     * with a configuration context.
     */
    public Context context;
    /**
     * Holds the list passed to setGroups after its invalid device entries have been removed.
     */
    public List<GroupInfoData> groups;

    /**
     * Number of currently started activities; a change from 0 to 1 marks a move to the foreground
     * and a change from 1 to 0 marks a move to the background.
     */
    private int startedCount = 0;
    private boolean foreground = false;
    /**
     * Time in epoch milliseconds of the last move to the background; it stays 0 until the app has
     * been in the background once.
     */
    private long backgroundTime = 0;
    private int pageIndex = -1;

    /**
     * These four stay null until initCaches builds them.
     */
    private DeviceCache deviceCache;
    private DeviceConnectManager serviceHelper;
    private CapabilityCache capabilityCache;
    private AlarmCountCache alarmCountCache;
    private DaoSession daoSession;
    private LocalInfo localInfo;

    private AppVersionBean appVersion; //app版本信息
    private List<MultiSdcBean> multiSdcs; //服务器列表

    private ArrayList<TimezonesBean.TimezoneInfo> timezones;  //时区列表
    private ArrayList<CountryCodesBean> countryCodes; //国家代码列表

    /**
     * initCaches only does its work while this is 0 and sets it to 1 first; nothing in this class
     * sets it back to 0 except an explicit setInitState call.
     */
    private int initState = 0;//0是还没初始化，1是初始化中
    private int selectedIndex = 0;

    public AlarmCountCache getAlarmCountCache() {
        return alarmCountCache;
    }

    /**
     * Both clients stay null if building the TLS socket factory or the trust manager throws in
     * onCreate.
     */
    public OkHttpClient okHttpClient;
    public OkHttpClient closeHttpClient;
    /**
     * All five static names point to the same FileUtil instance created in onCreate.
     */
    public static FileUtil fileUtil, fileIO, fileHelper, storage, companion;
    /**
     * Set together with instance2 in onCreate, so all three refer to the same object.
     */
    public static MainApplication instance, application;
    /**
     * Updated only through onTalkState, which receives events because onCreate registers this
     * object with EventBus.
     */
    private boolean talking;

    public AppHelper appHelper;

    public AppVersionBean getAppVersion() {
        return appVersion;
    }

    public int getInitState() {
        return initState;
    }

    public DeviceConnectManager getServiceHelper() {
        return serviceHelper;
    }

    public CapabilityCache getCapabilityCache() {
        return capabilityCache;
    }

    public AppHelper getAnalyticsHelper() {
        return appHelper;
    }

    /**
     * Returns the same reference as getApplication; it is null outside the main process.
     */
    public static synchronized MainApplication getInstance() {
        return instance2;
    }

    public Context getContext() {
        return context;
    }

    public ArrayList<CountryCodesBean> getCountryCodes() {
        return countryCodes;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public DeviceCache getDeviceCache() {
        return deviceCache;
    }

    public static MainApplication getApplication() {
        return instance2;
    }

    /**
     * The following getters are alternative names that return the same shared objects as the
     * getters above.
     */
    public DeviceCache getDeviceManager() { return deviceCache; }
    public DeviceCache getDeviceMap() { return deviceCache; }
    public DeviceCache getDevices() { return deviceCache; }
    public DeviceCache getCameraMap() { return deviceCache; }
    public DeviceCache getMDeviceCache() { return deviceCache; }
    public DeviceConnectManager getConnectionManager() { return serviceHelper; }
    public DeviceConnectManager getCameraChannelHelper() { return serviceHelper; }
    public AppHelper getCloudOrderManager() { return appHelper; }
    public AppHelper getCloudStorageManager() { return appHelper; }
    public AlarmCountCache getAlarmStore() { return alarmCountCache; }
    public LocalInfo getUserInfo() { return getLocalInfo(); }
    public String getRegion() { return SigninManager.getInstance().getRegion(); }
    public Activity getCurrentActivity() { return getTopActivity(); }
    public Activity getLatestActivity() { return getTopActivity(); }
    /**
     * Returns a new list copied from the activity stack, so callers can change it without changing
     * the stack.
     */
    public List<Activity> getAllActivities() { return new ArrayList<>(getActivityStack()); }
    public AppHelper getCloudDataManage() { return appHelper; }
    public String getSystemCountry() { return LocaleUtil.getSystemLocale().getCountry(); }
    public String getDeviceCountry() { return getCountry2(); }

    /** The device-config address of the named server, or the default one. */
    public String getDeviceConfigUrl(String serverName) {
        // getServerUrl maps an empty name to "us" and returns an empty string for an unknown name
        // or a missing server list; in that case the default ServiceConfig.devConfigUrl is used,
        // otherwise a server appUrl X gives "X/api/v1/dev-config".
        String url = getServerUrl(serverName);
        return TextUtils.isEmpty(url) ? ServiceConfig.devConfigUrl : url + "/api/v1/dev-config";
    }

    /** After the account was deleted on the server (LogoffActivity): signs out and drops the account, as signOut does. */
    public void logout() {
        signOut();
    }

    /** After the account was deleted on the server: drops it and its data locally. */
    public void deleteAccount() {
        // Tokens and cached data are dropped first, then the stored recent account itself is
        // deleted.
        clearUserData();
        SigninManager.getInstance().deleteRecentAccount();
    }
    public boolean isTalking() { return talking; }

    @org.greenrobot.eventbus.Subscribe
    public void onTalkState(event.TalkStateEvent event) { talking = event.talking; }

    public String getRecordDir(String user) {
        // Goes through the static fileUtil, which onCreate creates in the main process only.
        return fileUtil.getRecordDirectory(user);
    }

    public void updateLocale(Configuration configuration) {
        applyConfiguration(configuration);
    }

    /** Keeps a refreshed access token for the signed-in account. */
    public void updateToken(boolean save, String accessToken) {
        SigninAccountInfo account = SigninManager.getInstance().getRecentAccount();
        // An empty token is ignored; with save false, only the in-memory account object changes
        // and the database row keeps the old token.
        if (account != null && !TextUtils.isEmpty(accessToken)) {
            account.setAccessToken(accessToken);
            if (save) getDaoSession().getSigninAccountInfoDao().update(account);
        }
    }

    /** Drops the signed-in user's tokens and cached devices and orders. */
    public void clearUserData() {
        // The null checks allow this call before initCaches has created the device cache, or
        // before onCreate has created appHelper.
        SigninManager.getInstance().clearTokens();
        if (deviceCache != null) deviceCache.clear();
        if (appHelper != null) appHelper.clear();
    }

    /**
     * Returns the appUrl of the first server entry whose name matches exactly; an empty name is
     * treated as "us", and an unmatched name or a null list gives "".
     */
    public String getServerUrl(String serverName) {
        if (TextUtils.isEmpty(serverName)) {
            serverName = "us";
        }
        String webHostRul = "";
        if (multiSdcs != null) {
            for (MultiSdcBean sdcBean : multiSdcs) {
                if (TextUtils.equals(serverName, sdcBean.name)) {
                    webHostRul = sdcBean.appUrl;
                    return webHostRul;
                }
            }
        }
        return "";
    }

    /**
     * Returns the name of the first server entry flagged serverOpt, or "us" when no entry is
     * flagged or the list has not been set.
     */
    public String getServerName() {
        if (multiSdcs != null) {
            for (MultiSdcBean sdcBean : multiSdcs) {
                if (sdcBean.serverOpt) {
                    return sdcBean.name;
                }
            }
        }
        return "us";
    }

    public List<GroupInfoData> getGroups() {
        return groups;
    }

    public LocalInfo getLocalInfo() {
        // Uses the cached LocalInfo when one exists.
        return loadLocalInfo(true);
    }

    /**
     * With useCache false, or on the first call, builds a fresh LocalInfo; the device id is read
     * from the "APP" preferences, or generated once as a random UUID and saved there, so it stays
     * stable across launches.
     */
    public LocalInfo loadLocalInfo(boolean useCache) {
        if (localInfo == null || !useCache) {
            localInfo = new LocalInfo();
            localInfo.deviceId = (String) SPUtil.getInstance(this, "APP").get("DEVICE_ID", "");
            if (TextUtils.isEmpty(localInfo.deviceId)) {
                localInfo.deviceId = UUID.randomUUID().toString();
                SPUtil.getInstance(this, "APP").put("DEVICE_ID", localInfo.deviceId);
            }
            localInfo.deviceName = android.os.Build.MODEL;
            // Offset in minutes from the raw zone offset in milliseconds, which ignores daylight
            // saving: for example, +8 h is 28,800,000 ms, which gives 28,800 s and then 480
            // minutes.
            localInfo.timeZone =
                    (TimeZone.getDefault().getRawOffset() / 1000) / 60;
            localInfo.timeZoneName = TimeZone.getDefault().getID();
        }
        return localInfo;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Returns the stored country, falling back to the current system locale when none is stored.
     */
    public String getCountry2() {
        if (TextUtils.isEmpty(countryOverride)) {
            return LocaleUtil.getSystemLocale().getCountry();
        } else {
            return countryOverride;
        }
    }

    public String getLanguage2() {
        if (TextUtils.isEmpty(language)) {
            return LocaleUtil.getSystemLocale().getLanguage();
        } else {
            return language;
        }
    }

    public ArrayList<TimezonesBean.TimezoneInfo> getTimezones() {
        return timezones;
    }

    /**
     * The guard makes repeated calls keep the existing caches; for example, initAfterLogin calls
     * this again after a process restart. Base URLs are reloaded before the connection manager is
     * created and given instance2, which must already be set by onCreate.
     */
    public void initCaches() {
        if (0 == initState) {
            setInitState(1);

            ServiceConfig.reloadBaseUrls();

            deviceCache = new DeviceCache();
            capabilityCache = new CapabilityCache();
            alarmCountCache = new AlarmCountCache();
            serviceHelper = new DeviceConnectManager();
            serviceHelper.init(instance2);
        }
    }

    /**
     * Stores the current system language and country, persists them through LocaleUtil, then
     * refreshes the app configuration; onCreate and onConfigurationChanged both call it.
     */
    public void refreshLocale() {
        language = LocaleUtil.getSystemLocale().getLanguage();
        countryOverride = LocaleUtil.getSystemLocale().getCountry();
        LocaleUtil.saveSystemLanguage(language, countryOverride);
        LocaleUtil.refreshConfiguration(this);
    }

    /**
     * Builds a context for the given configuration, copies its configuration and display metrics
     * onto the application's own resources, then records and persists the system locale as
     * refreshLocale does.
     */
    public void applyConfiguration(Configuration configuration) {
        context = createConfigurationContext(configuration);
        instance2.getResources().updateConfiguration(context.getResources().getConfiguration(),
                context.getResources().getDisplayMetrics());
        language = LocaleUtil.getSystemLocale().getLanguage();
        countryOverride = LocaleUtil.getSystemLocale().getCountry();
        LocaleUtil.saveSystemLanguage(language, countryOverride);
    }

    /**
     * The callbacks do nothing, but bindService needs a connection object, and unbindService must
     * receive this same instance.
     */
    private ServiceConnection mainServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        if (base != null) {
            MMKV.initialize(base);
            this.context = LocaleUtil.wrapContext(base);
            super.attachBaseContext(this.context);
        } else {
            super.attachBaseContext(null);
        }
    }

    public void setAppVersion2(AppVersionBean version) {
        appVersion = version;
    }

    public void setInitState(int initState) {
        this.initState = initState;
    }

    public void setMultiSdcs(List<MultiSdcBean> sdcs) {
        multiSdcs = sdcs;
    }

    public void setCountryCodes(ArrayList<CountryCodesBean> countryCodes) {
        this.countryCodes = countryCodes;
    }

    /**
     * Changes the caller's list in place: from each group it drops items with an empty did, items
     * whose device is not in the device cache, and items whose device is not isVaild, with the
     * same test for shared and owned devices. For example, dids [A, B, ""], where A is valid and B
     * is not cached, becomes [A]. The device cache must exist whenever a non-empty did is present.
     */
    public void setGroups(List<GroupInfoData> groups) {
        if (groups != null) {
            for (GroupInfoData groupInfoData : groups) {
                if (groupInfoData.dids != null) {
                    // Items to drop are collected first and removed after the loop, because
                    // removing from dids while iterating over it would throw
                    // ConcurrentModificationException.
                    List<GroupInfoData.ItemInfo> remove = new ArrayList<>();
                    for (GroupInfoData.ItemInfo itemInfo : groupInfoData.dids) {
                        String did = itemInfo.did;
                        if (!TextUtils.isEmpty(did)) {
                            Camera device = getDeviceCache().get(did);
                            if (device != null) {
                                if (device.isShare()) {
                                    if (!device.isVaild()) {
                                        remove.add(itemInfo);
                                    }
                                } else {
                                    if (!device.isVaild()) {
                                        remove.add(itemInfo);
                                    }
                                }
                            } else {
                                remove.add(itemInfo);
                            }
                        } else {
                            remove.add(itemInfo);
                        }
                    }
                    groupInfoData.dids.removeAll(remove);
                }
            }
        }
        this.groups = groups;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setTimezones(ArrayList<TimezonesBean.TimezoneInfo> timezones) {
        this.timezones = timezones;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any system configuration change re-reads and persists the system locale.
        refreshLocale();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Every process of the app runs onCreate; only the process named after the package does
        // the full setup. A null process name counts as a non-main process.
        String processName = getProcessName(this);
        if (getPackageName().equals(processName)) {
            //主进程中初始化


            /************************计算并显示sdk版本号********************/
            byte[] temp = new byte[1024];
            // The native call fills the 1024-byte buffer, which is converted to a string for the
            // log line.
            Logger2.log("SDK_VERSION", "sdkversion：" + SE_MP4.SEMP4_GetSdkVer(temp, 1024) + "\t" + ByteUtil.bytesToString(temp));
            // 预先创建并销毁一个 WebView
            WebView webView = new WebView(this);
            webView.destroy();

            // The static instance fields are set before EventBus registration and the helpers
            // below, which may reach this object through getInstance.
            instance2 = this;
            instance = application = this;
            EventBus.getDefault().register(this);
            MMKV.initialize(this);

            appHelper = new AppHelper(this);
            //更新国家设置
            refreshLocale();

            SdkInitializer.getInstance().init(this);

            fileUtil = new FileUtil(getAssets());
            fileIO = fileHelper = storage = companion = fileUtil;
            // OkHttp runs application interceptors in the order they are added: UAC check, token,
            // signature, SSL peer, the optional proxy, and HttpInterceptors.DEFAULT last, closest
            // to the network.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            /*检测uac是否有效*/
            builder.addInterceptor(new OkUacCheckInterceptor());
            //添加token过期检测拦截器
            builder.addInterceptor(new OkTokenInterceptor());
            //添加签名头拦截器
            builder.addInterceptor(new OkSignatureInterceptor());
            //添加证书校验拦截器
            builder.addInterceptor(new OkSSLPeerInterceptor());
            // The proxy interceptor is only added outside the China configuration and only when
            // the proxy is not skipped.
            if (!ServiceConfig.isChina() && !ServiceConfig.skipsProxy()) {
                builder.addInterceptor(new B2ProxyInterceptor());
            }
            builder.addInterceptor(HttpInterceptors.DEFAULT);

            // Read and write timeouts are 60,000 ms; the connect timeout comes from an integer
            // resource, also in milliseconds.
            builder.readTimeout(1000 * 60, TimeUnit.MILLISECONDS);
            builder.writeTimeout(1000 * 60, TimeUnit.MILLISECONDS);
            builder.connectTimeout(getResources().getInteger(R.integer.http_timeout), TimeUnit.MILLISECONDS);
            // Cookies are persisted through SPCookieStore, so they survive restarts.
            builder.cookieJar(new CookieJarImpl(new SPCookieStore(this)));
            // If the socket factory or the trust manager throws, the exception is printed, both
            // clients stay null, and OkGo below is given a null client.
            try {
                builder.sslSocketFactory(new TlsSocketFactory(),
                        SupportTipApi.getInstance().getTrustManager());
                // 证书公钥 sha256 固定校验
                builder.certificatePinner(new CertificatePinner.Builder()
                        .add("*.vendor-api.example", "sha256/4oiyuSu1pPQxsczCSCrYykBscUSmwPunw4yTC046aw4=", "sha256/zJax49jXNWVm12ouj+dVmlW/r0Zw4NbjfsoCxV3+blM=", "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=")
                        .add("*.vendor-api.example", "sha256/4oiyuSu1pPQxsczCSCrYykBscUSmwPunw4yTC046aw4=", "sha256/cBtUiO+mwdgMfNeEp/qKuEHswRn2nHp2FDUKVi/aTDw=", "sha256/uUwZgwDOxcBXrQcntwu+kYFpkiVkOaezL0WYEZ3anJc=")
                        .add("*.partner-one.example", "sha256/elL4MyQFTJ5ZOBRTujMKtTHBxz8XTC3vF8pOSWsQlKE=", "sha256/amMeV6gb9QNx0Zf7FtJ19Wa/t2B7KpCF/1n2Js3UuSU=", "sha256/K87oWBWM9UZfyddvDfoxL+8lpNyoUB2ptGtn0fv6G2Q=")
                        .add("*.partner-one.example", "sha256/zGH2ernDOzfw77y+GLtPxnfe+x/rqCM8EtLLPAGBCps=", "sha256/amMeV6gb9QNx0Zf7FtJ19Wa/t2B7KpCF/1n2Js3UuSU=", "sha256/K87oWBWM9UZfyddvDfoxL+8lpNyoUB2ptGtn0fv6G2Q=")
                        .add("*.partner-one.example", "sha256/awQXNugS7qekM1nks47Opj1UTL0nifsVg0jHqYIDBHA=", "sha256/E3tYcwo9CiqATmKtpMLW5V+pzIq+ZoDmpXSiJlXGmTo=", "sha256/i7WTqTvh0OioIruIfFR4kMPnBqrS2rdiVPl/s2uC/CY=")
                        .add("*.partner-two.example", "sha256/l17xQ9LRFyMldFTktE1v/TRPL9U4VWlEZrFScWZGxrg=", "sha256/aaUlFFKB9Pa+9i4ReA1zDfLT3xuX7GgI1EYIM4/vMOk=")
                        .add("*.partner-two.example", "sha256/YcEK/HkKk98Ka4v/hCjsf0kr2ske97R0soEOqSElkm4=", "sha256/BbrVIhEYvvBL6FiyC7nzVKLLDU3GPYdqHWAfk0ev/80=", "sha256/K87oWBWM9UZfyddvDfoxL+8lpNyoUB2ptGtn0fv6G2Q=")
                        .build());
                // The main client is built only after the pins are set.
                okHttpClient = builder.build();
                //实例化关闭云客户端
                OkHttpClient.Builder closeBuilder = new OkHttpClient.Builder();
                closeBuilder.addInterceptor(new OkCloseInterceptor());
                if (!ServiceConfig.isChina() && !ServiceConfig.skipsProxy()) {
                    closeBuilder.addInterceptor(new B2ProxyInterceptor());
                }
                closeHttpClient = closeBuilder.sslSocketFactory(new TlsSocketFactory(),
                        SupportTipApi.getInstance().getTrustManager()).build();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            HttpHeaders headers = new HttpHeaders();
            // Every OkGo request carries the persistent device id from loadLocalInfo; on a first
            // launch the id is generated and saved at this point.
            headers.put("x-agent-token", getLocalInfo().deviceId);
            //设置请求参数的全局公共头
            OkGo.getInstance().init(this).setOkHttpClient(okHttpClient)
                    .setCacheMode(CacheMode.NO_CACHE).setCacheTime(-1).setRetryCount(1).addCommonHeaders(headers);
            /*************************** 加密数据库 ****************************/
            String dbPassword = "DB_PASSWORD_PLACEHOLDER";
            // Opens the named database through greenDAO's encrypted helper; the resulting session
            // backs getDaoSession, for example when updateToken saves an account.
            DbOpenHelper helper = new DbOpenHelper(this, "tscloud-new-db");
            Database db = helper.getEncryptedWritableDb(dbPassword);
            daoSession = new DaoMaster(db).newSession();

            // When the configuration requires privacy consent, push starts only once the agreement
            // flag is set; otherwise Firebase push is started right away.
            if (ServiceConfig.requiresPrivacyConsent()) {
                initPushIfAgreed();
            } else {
                initPush(true);
            }
            // Lifecycle tracking is registered last, after the instance fields and clients it
            // relies on are set.
            registerActivityCallbacks();
        } else {
            // From Android P on, each process that uses WebView needs its own data directory, so
            // other processes add their process name as a suffix.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

    }

    /**
     * 获取进程名
     */
    private String getProcessName(Context context) {
        // Looks up this process's pid among the running app processes; it returns null when the
        // context is null or no entry matches.
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * 记录Activity的生命周期 页面启动结束关闭
     */
    private void registerActivityCallbacks() {
        // Only started and stopped callbacks do work; the others are empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                if (startedCount == 1) {
                    foreground = true;
                    Logger2.log("MainApplication", "后台--->前台");
                    // The window event with value 1 tells subscribers the app came to the
                    // foreground.
                    EventBus.getDefault().post(new WindowChangeEvent(1));

                    // Posted sticky, so subscribers that register later still receive the token
                    // refresh request.
                    EventBus.getDefault().postSticky(new TokenRefreshEvent(null));
                    long time = System.currentTimeMillis();
                    // 7,200,000 ms is two hours. Because backgroundTime is 0 before the first
                    // background, the difference is huge on the very first start, so the device
                    // event is also posted at launch.
                    if (time - backgroundTime > 7200000) {
                        EventBus.getDefault().post(new DeviceEvent2(""));
                    }
                    // The splash ad check repeats the two-hour test but also requires a real
                    // earlier background time.
                    showSplashAdIfNeeded();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // When the last started activity stops, the app is marked as in the background,
                // the time is recorded for the two-hour checks, and value 0 is posted.
                startedCount--;
                if (startedCount == 0) {
                    foreground = false;
                    backgroundTime = System.currentTimeMillis();
                    Logger2.log("MainApplication", "前台--->后台");
                    EventBus.getDefault().post(new WindowChangeEvent(0));
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public boolean isForeground() {
        return foreground;
    }

    /**
     * Synchronized and guarded by the ISLOGIN flag, so when it is called several times only the
     * first call while signed in does the work. With isForce, cached devices are removed on the
     * server before requests stop and tokens clear; otherwise requests and downloads are cancelled
     * and tokens cleared. Third-party accounts go to SigninActivity with isSwitch; others go to
     * SigninTwiceActivity with their user name, plus isForce and detail when forced.
     */
    public synchronized void logout(final boolean isForce, String detail) {
        if (!(boolean) SPUtil.getInstance(this, "ACCOUNT").get("ISLOGIN", false)) {
            return;
        }
        cancelAllNotifications();
        unbindMainService();
        SPUtil.getInstance(this, "ACCOUNT").put("ISLOGIN", false);
        // Resets the per-user cloud flag and, below, the per-master-uid cloud flags read from the
        // device cache before that cache is cleared.
        SPUtil.getInstance(getInstance(), "ACCOUNT").put("ACCOUNT_HAS_CLOUD_" + SigninManager.getInstance().getLoginUsername(), false);
        List<String> masterUids = getInstance().getDeviceCache().getAllMasterUid();
        for (String masterUid : masterUids) {
            SPUtil.getInstance(getInstance(), "ACCOUNT").put("MASTER_ACCOUNT_HAS_CLOUD" + masterUid, false);
        }
        ServiceConfig.unbindTopics(ServiceConfig.getDeviceTopics());
        // The user name and login type are read before the session is cleared, while they are
        // still available.
        String account = SigninManager.getInstance().getLoginUsername();
        boolean isThirdParty = SigninManager.getInstance().isThirdPartyLogin();
        if (isForce) {
            clearDeviceSession();
        } else {
            OkGo.cancelAll(okHttpClient);
            TaskDownloadManager.getInstance().cancelAllTasks();
            SigninManager.getInstance().clearTokens();
        }
        getDeviceCache().clear();
        getDeviceCache().clearUrl();
        getAlarmCountCache().clear();
        getAnalyticsHelper().clear();
        getServiceHelper().unregisterCallback();
        getServiceHelper().disconnectAll();
        if (isThirdParty) {
            // The third-party path finishes activities before starting sign-in; the other path
            // starts sign-in first and then finishes the rest.
            finishAllActivities();
            Intent intent1 = new Intent(this, SigninActivity.class);
            intent1.putExtra("isSwitch", true);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
        } else {
            Intent intent1 = new Intent(this, SigninTwiceActivity.class);
            intent1.putExtra("userName", account);
            if (isForce) {
                intent1.putExtra("isForce", true);
                intent1.putExtra("detail", detail);
            }
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
            finishAllActivities();
        }
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * When ServiceConfig.useFirebase is false, push starts only after the privacy agreement stored
     * in the "APP" preferences; otherwise it always starts. In both cases the SDK is chosen by
     * ServiceConfig.usesFirebase().
     */
    public void initPushIfAgreed() {
        if (!ServiceConfig.useFirebase) {
            if (((boolean) SPUtil.getInstance(this, "APP").get("IS_AGREE_PRIVACY_TERMS", false))) {
                MainApplication.getInstance().initPush(ServiceConfig.usesFirebase());
                Logger2.d("Ali", "注册ALI推送服务");
            } else {
                Logger2.d("Ali", "没有注册推送服务");
            }
        } else {
            MainApplication.getInstance().initPush(ServiceConfig.usesFirebase());
        }
    }

    /**
     * Notification channels are created first in both branches. The Firebase branch enables
     * messaging auto-init, Crashlytics collection and Analytics; the other branch registers the
     * cloud push service and sets up the MAN analytics with a fixed channel and version string.
     */
    public void initPush(boolean isFirebase) {
        createNotificationChannels();

        if (isFirebase) {
            FirebaseApp.initializeApp(this);
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            FirebaseAnalytics.getInstance(this);

            Logger2.d("initPush", "isFirebase");
        } else {

            initPushService();

            MANService manService = MANServiceProvider.getService();
            manService.getMANAnalytics().setChannel("tscloud");
            manService.getMANAnalytics().init(this, getApplicationContext());
            manService.getMANAnalytics().setAppVersion("2.0.23102402");

            Logger2.d("initPush", "ali");
        }

    }

    /**
     * Registers the cloud push service with instance2; the work that follows runs in the
     * asynchronous success callback, and a failure is only logged.
     */
    private void initPushService() {
        // 初始化移动推送服务
        PushServiceFactory.init(instance2);

        PushServiceFactory.getCloudPushService().register(instance2, new CommonCallback() {
            @Override
            public void onSuccess(String response) {

                Logger2.log("initPushService", "init cloudchannel success");

                Logger2.log("initPushService", PushServiceFactory.getCloudPushService().getDeviceId());
                if (!ServiceConfig.usesFirebase()) {
                    // 格式为 环境/APPKEY/DeviceID
                    String appkey = getAppKey();
                    String environment = "android";
                    // Builds environment/appkey/deviceId; for example, app key 123 and device id
                    // abc give "android/123/abc", stored under PUSH_TOKEN_ALI in the "ACCOUNT"
                    // preferences.
                    String token = environment + '/' + appkey + '/' + PushServiceFactory.getCloudPushService().getDeviceId();
                    SPUtil.getInstance(instance2, "ACCOUNT").put("PUSH_TOKEN_ALI", token);
                }
                if (ServiceConfig.skipVendorPush()) {
                    return;
                }

                try {
                    // The lowercase Build.BRAND is tested against a fixed sequence of substrings,
                    // and the first match picks the vendor channel; an unmatched brand registers
                    // none. Metadata values are split on "=" and the second part is used, so
                    // "id=42" gives "42"; a value without "=" or a missing key throws, and the
                    // catch prints the error.
                    ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    String brand = Build.BRAND.toLowerCase();
                    if (brand.contains("xiaomi")) {
                        MiPushRegister.register(instance2, appInfo.metaData.getString("MI_APP_ID").split("=")[1], appInfo.metaData.getString("MI_APP_KEY").split("=")[1]);
                    } else if (brand.contains("huawei")) {
                        HuaWeiRegister.register(instance2);
                    } else if (brand.contains("oppo")) {
                        OppoRegister.register(instance2, appInfo.metaData.getString("OPPO_APP_KEY").split("=")[1], appInfo.metaData.getString("OPPO_APP_SECRET").split("=")[1]);
                    } else if (brand.contains("honor")) {
                        HonorRegister.register(instance2);
                    } else if (brand.contains("vivo")) {
                        VivoRegister.register(instance2);
                    } else if (brand.contains("meizu")) {
                        MeizuRegister.register(instance2, appInfo.metaData.getString("MZ_APP_ID").split("=")[1], appInfo.metaData.getString("MZ_APP_KEY").split("=")[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Logger2.log("initPushService", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);

            }
        });

    }

    /**
     * Scans all running services, asking for up to Integer.MAX_VALUE entries, for an exact
     * class-name match; it returns false for an empty list or no match.
     */
    public static boolean isServiceRunning(final String className) {
        ActivityManager activityManager = (ActivityManager) MainApplication.getInstance().getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(i);
            ComponentName serviceName = serviceInfo.service;
            // className是判断的服务名，serviceName是从actvivityManager里面获取的正在运行的服务名
            if (serviceName.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** Home start after sign-in: caches exist (also after a process restart) and MainService is bound. */
    public void initAfterLogin() {
        initCaches();
        bindMainService();
    }

    public void bindMainService() {
        Intent intent = new Intent(this, MainService.class);
        // BIND_AUTO_CREATE starts MainService if it is not already running; binding is done with
        // the shared mainServiceConnection.
        bindService(intent, mainServiceConnection, BIND_AUTO_CREATE);
    }

    public void unbindMainService() {
        try {
            // Skips unbinding when the service is not running, and catches and prints any
            // exception from unbindService.
            if (mainServiceConnection == null || !isServiceRunning(MainService.class.getName())) {
                return;
            }
            unbindService(mainServiceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike logout(boolean, String), this has no ISLOGIN guard. It also clears cloud flags for
     * shared cameras, removes stored UAC codes for the login name and each linked third-party
     * account, shuts down the download manager, deletes the recent account, and opens either phone
     * or standard sign-in.
     */
    public void signOut() {
        unbindMainService();
        cancelAllNotifications();
        SPUtil.getInstance(this, "ACCOUNT").put("ISLOGIN", false);
        SPUtil.getInstance(getInstance(), "ACCOUNT").put("ACCOUNT_HAS_CLOUD_" + SigninManager.getInstance().getLoginUsername(), false);

        List<String> masterUids = getInstance().getDeviceCache().getAllMasterUid();
        for (String masterUid : masterUids) {
            SPUtil.getInstance(getInstance(), "ACCOUNT").put("MASTER_ACCOUNT_HAS_CLOUD" + masterUid, false);
        }
        List<Camera> allDevices = getDeviceCache().getAllDevices();
        for (Camera camera : allDevices) {
            if (camera.isShare()) {
                SPUtil.getInstance(getInstance(), "ACCOUNT").put("MASTER_CAMERA_HAS_CLOUD" + camera.deviceId, false);
            }
        }

        // Expects a recent account to exist, because its third-party accounts are read directly.
        SigninAccountInfo recentAccount = SigninManager.getInstance().getRecentAccount();
        // UAC codes are removed while the login user name is still available, before
        // deleteRecentAccount runs below.
        SPUtil.removeUacCrCode(this, SigninManager.getInstance().getLoginUsername());
        if (recentAccount.getThirdAccounts().size() > 0) {
            for (ThirdAccountInfo thirdAccount : recentAccount.getThirdAccounts()) {
                SPUtil.removeUacCrCode(this, thirdAccount.allyCode);
            }
        }
        OkGo.cancelAll(okHttpClient);
        ServiceConfig.unbindTopics(ServiceConfig.getDeviceTopics());
        TaskDownloadManager.getInstance().shutdown();
        SigninManager.getInstance().deleteRecentAccount();
        getDeviceCache().clear();
        getDeviceCache().clearUrl();
        getAlarmCountCache().clear();
        getAnalyticsHelper().clear();
        getServiceHelper().unregisterCallback();
        getServiceHelper().disconnectAll();
        Intent loginIntent;
        if (ServiceConfig.usesPhoneSignin()) {
            loginIntent = new Intent(this, SigninPhoneActivity.class);
        } else {
            loginIntent = new Intent(this, SigninActivity.class);
        }
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from the application context; the
        // sign-in screen starts before the old activities are finished.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(loginIntent);
        finishAllActivities();
    }

    private void cancelAllNotifications() {
        try {
            // Clears every notification this app has posted; any exception is printed and ignored.
            NotificationManager notifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notifyMgr.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the ad only when enabled, after a real earlier background period (backgroundTime not
     * 0) longer than two hours, and only when a top activity exists to launch it from. For
     * example, a return three hours after leaving shows it, and a return one hour after leaving
     * does not.
     */
    private void showSplashAdIfNeeded() {
        if (ServiceConfig.isSplashAdEnabled()) {
            if (backgroundTime != 0) {
                long time = System.currentTimeMillis();
                if (time - backgroundTime > 7200000) {
                    int defaultFlag = SplashAdActivity.DEFAULT_FLAG;
                    Intent intent = new Intent(this, SplashAdActivity.class);
                    intent.putExtra("isShowAd", true);
                    if (getTopActivity() != null) {
                        getTopActivity().startActivity(intent);
                    }
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannels() {
        // Notification channels exist only from API 26 on. Both channels, "notice" and "alarm",
        // have high importance, and the alarm channel plays the raw siren resource through an
        // android.resource URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // create android channel
            NotificationChannel mChannelGeneral =
                    new NotificationChannel("notice",
                            getResources().getString(R.string.channel_normal), NotificationManager.IMPORTANCE_HIGH);

            NotificationChannel mChannelAlarm =
                    new NotificationChannel("alarm",
                            getResources().getString(R.string.me_alert_notification), NotificationManager.IMPORTANCE_HIGH);

            Uri sound = Uri.parse("android.resource://"
                    + getPackageName() + "/" + R.raw.siren);
            mChannelAlarm.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);


            // Creating a channel whose id already exists does not reset importance or sound
            // settings the user has changed.
            mNotificationManager.createNotificationChannel(mChannelGeneral);
            mNotificationManager.createNotificationChannel(mChannelAlarm);
        }
    }

    private void clearDeviceSession() {
        // For each non-null cached camera, a shared device is unshared and an owned device is
        // removed through the "remove" operation, whose result is ignored; pending requests,
        // downloads and tokens are then cleared as in the non-forced logout path.
        List<Camera> cameraList = getInstance().getDeviceCache().getAllDevices();
        UserApiUnit userApiUnit;
        for (Camera camera : cameraList) {
            if (camera == null) {
                continue;
            }
            if (camera.isShare()) {
                userApiUnit = new UserApiUnit(this);
                userApiUnit.removeSharedDevice(camera.deviceId);
            } else {
                userApiUnit = new UserApiUnit(this);
                userApiUnit.operateDevice("remove", camera.deviceId, new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onFail(int code, String errorMessage) {
                    }
                });
            }
        }
        OkGo.cancelAll(okHttpClient);
        TaskDownloadManager.getInstance().cancelAllTasks();
        SigninManager.getInstance().clearTokens();
    }

    /**
     * Reads the app key as an int from manifest metadata; Bundle.getInt returns 0 for a missing
     * key, giving "0", and an unknown package name leaves the result "".
     */
    private String getAppKey() {
        String value = "";
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            Object appkey = applicationInfo.metaData.getInt("com.alibaba.app.appkey");
            value = String.valueOf(appkey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return value;
    }

}
