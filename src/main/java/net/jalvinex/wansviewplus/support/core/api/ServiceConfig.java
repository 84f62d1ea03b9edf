/*
 * Holds the app's process-wide service configuration as mutable static fields: host bases,
 * versioned endpoint URLs built from those bases, relative camera-service paths, push topic names
 * and build-time brand flags. The URL fields form a chain. Service bases feed the per-version
 * bases, which feed each endpoint, so after a base changes the matching rebuild method must run or
 * the endpoints keep the old host. applyAppConfig and useCloudBase replace bases and then call
 * rebuildApiUrls, which ends in rebuildMoreUrls; reloadBaseUrls and setWebHost each refresh their
 * own smaller group. Topic subscribe and unsubscribe calls go either to Firebase or to the cloud
 * push service, chosen by useFirebase. The two JSON builders wrap request data in a meta object of
 * locale, version and sign-in details.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.firebase.messaging.FirebaseMessaging;

import log.Logger2;

import app.util.LocaleUtil;

import app.cache.SigninManager;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.start.AppConfigBean;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and nothing here creates an instance; the class acts as one global holder
 * whose fields any code may read or reassign.
 */
public class ServiceConfig {
    /**
     * Public and mutable; no method in this class reads or writes it after initialization.
     */
    public static int configMode = 1;
    /**
     * Starts false and is set to true as the first step of applyAppConfig, before any field is
     * replaced, so it already reads true while the rest of that method runs.
     */
    public static boolean configLoaded;
    /**
     * These three start null and change only when applyAppConfig receives a non-empty value for
     * them, so they stay null until such a config arrives.
     */
    public static String agreementUrl;
    public static String privacyUrl;
    public static String cloudStorAgreementUrl;

    /**
     * Read when the class loads to build the topic names, faqV2Url and the mail guide URLs, which
     * are not rebuilt if it changes later; vendor(), isDeviceSupported and the JSON builders read
     * its current value instead.
     */
    public static String vendorCode = "TSC";
    /**
     * Empty until applyAppConfig copies the config's value with no empty check, so an empty config
     * value replaces it.
     */
    public static String wanIp = "";
    /**
     * isDeviceSupported searches this with String.contains, and applyAppConfig resets it to this
     * same default whenever the config's value is empty.
     */
    public static String lanDiscoVendorCodes = "TSC";
    /**
     * Computed once at class load from the given list; every topic field below is concatenated
     * from it and vendorCode at that moment and is never recomputed.
     */
    public static String countryCodes = LocaleUtil.getRegionCode("US,GB,DE,FR,IT,ES,JP,CN");
    /**
     * Each topic name has the form vendor-countries-suffix; with vendorCode "TSC" and countryCodes
     * X this one is "TSC-X-StorNoSale".
     */
    public static String storNoSaleTopic = vendorCode + "-" + countryCodes + "-StorNoSale";

    //订阅过期试用商店账户 topic
    public static String storExpiredTrialTopic = vendorCode + "-" + countryCodes + "StorExpiredTrial";
    //订阅过期付费商店账户 topic
    public static String storExpiredPayTopic = vendorCode + "-" + countryCodes + "StorExpiredPay";
    public static String storInUsePayTopic = vendorCode + "-" + countryCodes + "-StorInUsePay";
    public static String storInUseTrialTopic = vendorCode + "-" + countryCodes + "-StorInUseTrial";

    //订阅注销账户 topic
    public static String storCancelTopic = vendorCode + "-" + countryCodes + "-StorCancel";

    /**
     * The four battery store topics and storCancelTopic are left out of getDeviceTopics, so that
     * method's list does not include them.
     */
    public static String storCancelBatteryTopic = vendorCode + "-" + countryCodes + "-StorCancelBattery";

    public static String storNoSaleBatteryTopic = vendorCode + "-" + countryCodes + "-StorNoSaleBattery";

    public static String storInUseBatteryTopic = vendorCode + "-" + countryCodes + "-StorInUseBattery";

    public static String storExpiredBatteryTopic = vendorCode + "-" + countryCodes + "-StorExpiredBattery";

    public static String noticesTopic = vendorCode + "-" + countryCodes + "-Notices";

    /**
     * Built the same way, with the suffix as a separate literal; marketingTopic is also absent
     * from getDeviceTopics.
     */
    public static String marketingTopic = vendorCode + "-" + countryCodes + "-" + "Marketing";

    /**
     * Eight device-type topics, one "Not" and one "Has" for each of four types. getDeviceTopics
     * returns all eight, while unbindDeviceTopics unbinds names with the same suffixes built from
     * the current language rather than from countryCodes.
     */
    public static String devNotOutdoorTopic = vendorCode + "-" + countryCodes + "-DevNotOutdoor";
    public static String devNotDoorbellTopic = vendorCode + "-" + countryCodes + "-DevNotDoorbell";
    public static String devNotInDoorTopic = vendorCode + "-" + countryCodes + "-DevNotInDoor";
    public static String devNotBatteryTopic = vendorCode + "-" + countryCodes + "-DevNotBattery";
    public static String devHasOutdoorTopic = vendorCode + "-" + countryCodes + "-DevHasOutdoor";
    public static String devHasDoorbellTopic = vendorCode + "-" + countryCodes + "-DevHasDoorbell";
    public static String devHasInDoorTopic = vendorCode + "-" + countryCodes + "-DevHasInDoor";
    public static String devHasBatteryTopic = vendorCode + "-" + countryCodes + "-DevHasBattery";

    /**
     * Service bases. applyAppConfig and useCloudBase replace them, and rebuildApiUrls must run
     * afterwards to carry the change into the versioned URLs below.
     */
    public static String uacBaseUrl = "https://uac.platform.example/api";
    public static String sdcBaseUrl = "https://sdc.platform.example/api";
    public static String emcBaseUrl = "https://emc-portal.platform.example/api";
    public static String storeBaseUrl = "https://cloud-stor-portal.platform.example/api";
    /**
     * applyAppConfig appends "#/" to a configured value so it ends like this default.
     */
    public static String faqUrl = "http://faq.platform.example/#/";
    /**
     * Recomputed on each applyAppConfig from brand checks alone, not from the config.
     */
    public static String tutorialUrl = "";
    /**
     * Built once from the lower-cased vendorCode; applyAppConfig replaces it whole when the config
     * carries a value.
     */
    public static String faqV2Url = "https://faq.platform.example/v2/index.html#/" + vendorCode.toLowerCase() + "+/en";
    public static String voiceAssistantsHelpUrl = "";
    /**
     * The three mail guide URLs are fixed at class load; no method here rewrites them,
     * useCloudBase included.
     */
    public static String mailAccountGuideUrl = "https://adhoc.platform.example/mail-account-guide/" + vendorCode.toLowerCase() + "/";
    public static String mailAccountGuideAltUrl = "http://adhoc.guide-alt.example/mail-account-guide/";
    public static String mailAccountGuideBackupUrl = "https://adhoc.guide-backup.example/mail-account-guide/" + vendorCode.toLowerCase() + "/";
    /**
     * applyAppConfig sets this to empty, not to its previous value, when the config has none.
     */
    public static String mallUrl = "";
    /**
     * Empty means discovery is off, as isDiscoveryEnabled tests. applyAppConfig stores a
     * re-serialised copy and mirrors it into discoveryConfig.
     */
    public static String discoveryUrls = "";

    /**
     * Plain monitor objects with no state of their own. No method in this class synchronizes on
     * them, and because they are final they remain the same objects for the life of the process.
     */
    public static final Object bindLock = new Object();
    public static final Object unbindLock = new Object();
    public static final Object configLock = new Object();
    public static final Object accountLock = new Object();
    public static final Object sessionLock = new Object();
    public static final Object deviceLock = new Object();
    public static final Object shareLock = new Object();

    /**
     * Versioned bases derived from the service bases at load; rebuildApiUrls re-derives all eight
     * the same way, but uacPortalUrl and the SDC host fields are not among them.
     */
    public static String uacV1Url = uacBaseUrl + "/v1";
    public static String sdcV1Url = sdcBaseUrl + "/v1";
    public static String emcV1Url = emcBaseUrl + "/v1";
    public static String storeV1Url = storeBaseUrl + "/v1";
    public static String uacV2Url = uacBaseUrl + "/v2";
    public static String uacV3Url = uacBaseUrl + "/v3";
    public static String storeV2Url = storeBaseUrl + "/v2";
    public static String storeV4Url = storeBaseUrl + "/v4";
    /**
     * Neither applyAppConfig nor rebuildApiUrls touches this; only useCloudBase replaces it,
     * together with the two node-query URLs built from it.
     */
    public static String uacPortalUrl = "https://uac-portal.platform.example/api";
    /**
     * Its load-time value seeds defaultSdcHostUrl, which is declared after it and depends on that
     * order; reloadBaseUrls may later swap it for a stored override.
     */
    public static String sdcHostUrl = "https://sdc.platform.example";
    /** The SDC host reloadBaseUrls falls back to (the cloud base's when useCloudBase set one). */
    private static String defaultSdcHostUrl = sdcHostUrl;
    /**
     * While this is non-empty, reloadBaseUrls builds the five SDC URLs from it instead of from
     * sdcHostUrl.
     */
    public static String sdcPortalUrl = "https://sdc-portal.platform.example";
    /**
     * These five start out on sdcHostUrl; reloadBaseUrls and useCloudBase rebuild them from
     * sdcPortalUrl when that is set.
     */
    public static String appStartupUrl = sdcHostUrl + "/api/v1/app-startup";
    public static String msdcConfigUrl = sdcHostUrl + "/api/v1/msdc-config";
    public static String devConfigUrl = sdcHostUrl + "/api/v1/dev-config";
    public static String wipeDataUrl = sdcHostUrl + "/api/v1/wipe-data";
    public static String timezonesUrl = sdcHostUrl + "/api/v1/timezones";

    /**
     * Built from uacPortalUrl, so only useCloudBase rebuilds them.
     */
    public static String accountNodeQueryUrl = uacPortalUrl + "/v1/account-node-query";
    public static String baseNodeQueryUrl = uacPortalUrl + "/v1/base-node-query";
    /**
     * Initial endpoints. rebuildApiUrls rewrites all of them and moves several to another API
     * version; for example, innerChallengeUrl, logoutUrl and reqBindUrl go from v1 to v3, and
     * changePasswordUrl from v2 to v3. Until the first rebuild, callers see the versions chosen
     * here.
     */
    public static String challengeUrl = uacV1Url + "/challenge";
    public static String innerChallengeUrl = uacV1Url + "/inner-challenge";
    public static String outerChallengeUrl = uacV1Url + "/outer-challenge";
    public static String signinUrl = uacV1Url + "/signin";
    public static String resetPasswordUrl = uacV2Url + "/reset-password";
    public static String signupUrl = uacV2Url + "/signup";
    public static String accountActiveUrl = uacV2Url + "/account-active";
    /**
     * On rebuild the three email-bind endpoints move to v3, while the phone-bind ones stay on v2.
     */
    public static String emailBindReqUrl = uacV1Url + "/email-bind-req";
    public static String emailBindVerifyUrl = uacV1Url + "/email-bind-verify";
    public static String emailBindCheckUrl = uacV1Url + "/email-bind-check";
    public static String phoneBindCheckUrl = uacV2Url + "/phone-bind-check";
    public static String phoneBindReqUrl = uacV2Url + "/phone-bind-req";
    public static String phoneBindVerifyUrl = uacV2Url + "/phone-bind-verify";
    public static String signoutUrl = uacV3Url + "/signout";
    public static String userActiveUrl = uacV1Url + "/user-active";
    public static String changePasswordUrl = uacV2Url + "/change-password";
    public static String refreshTokenUrl = uacV1Url + "/refresh-token";
    public static String logoutUrl = uacV1Url + "/logout";
    public static String smsSignupUrl = uacV2Url + "/sms-signup";
    public static String verifyCodeUrl = uacV2Url + "/verifycode";
    public static String smsResetPasswordUrl = uacV2Url + "/sms-reset-password";
    public static String signupCheckUrl = uacV2Url + "/signup-check";
    public static String fastSigninUrl = uacV1Url + "/fast-signin";
    public static String fastLogoutUrl = uacV1Url + "/fast-logout";
    public static String groupAddUrl = uacV1Url + "/group/add";
    public static String groupDelUrl = uacV1Url + "/group/del";
    public static String groupRenameUrl = uacV1Url + "/group/rename";
    public static String groupAddEntryUrl = uacV1Url + "/group/add-entry";
    public static String groupDelEntryUrl = uacV1Url + "/group/del-entry";
    public static String groupSyncUrl = uacV1Url + "/group/sync";
    /**
     * Bind, device-list and share endpoints all move to uacV3Url on rebuild, except
     * shareReceiversUrl, which stays on v1.
     */
    public static String reqBindUrl = uacV1Url + "/req-bind";
    public static String bindStatusUrl = uacV1Url + "/bind-status";
    public static String checkBindUrl = uacV1Url + "/check-bind";
    public static String deviceListUrl = uacV1Url + "/device-list";
    public static String changeAliasNameUrl = uacV1Url + "/change-alias-name";
    public static String unbindUrl = uacV1Url + "/unbind";
    public static String subUnbindUrl = uacV1Url + "/sub-unbind";
    public static String shareCameraUrl = uacV1Url + "/share-camera";
    public static String deleteShareAllUrl = uacV1Url + "/delete-share-all";
    public static String bindInviteCameraUrl = uacV1Url + "/bind-invite-camera";
    public static String unbindInviteCameraUrl = uacV1Url + "/unbind-invite-camera";
    public static String addShareEntryUrl = uacV1Url + "/add-share-entry";
    public static String setShareEntryUrl = uacV1Url + "/set-share-entry";
    public static String shareSendingInfoUrl = uacV1Url + "/share-sending-info";
    public static String shareReceivingInfoUrl = uacV1Url + "/share-receiving-info";
    public static String shareReceiversUrl = uacV1Url + "/share-receivers";
    public static String delShareEntryUrl = uacV1Url + "/del-share-entry";
    public static String receiveSharingUrl = uacV1Url + "/receive-sharing";
    public static String deleteSharingUrl = uacV1Url + "/delete-sharing";
    public static String disableShareEntryUrl = uacV1Url + "/disable-share-entry";
    public static String enableShareEntryUrl = uacV1Url + "/enable-share-entry";

    /**
     * Rebuilt on v1, like the group endpoints.
     */
    public static String pinnerAddUrl = uacV1Url + "/pinner/add";
    public static String pinnerDelUrl = uacV1Url + "/pinner/del";
    /**
     * Relative paths with no host. Nothing in this class joins them to a host or rewrites them, so
     * they come through every base change unchanged.
     */
    public static String pushSettingPath = "/v1/push-setting";
    public static String alarmsListPath = "/v1/alarms-list";
    public static String alarmsRemovePath = "/v1/alarms-remove";
    public static String feedlogsListPath = "/v1/feedlogs-list";
    /**
     * These follow emcBaseUrl through rebuildApiUrls and stay on v1.
     */
    public static String alarmsSurveyUrl = emcV1Url + "/alarms-survey";
    public static String sysmsgListUrl = emcV1Url + "/sysmsg-list";
    public static String sysmsgStatusUrl = emcV1Url + "/sysmsg-status";
    public static String sysmsgGotoneUrl = emcV1Url + "/sysmsg-gotone";
    public static String fetchInfosPath = "/v1/fetch-infos";
    public static String aliasNamePath = "/v1/alias-name";
    public static String labelConfigPath = "/v1/label-config";
    public static String snapshotPath = "/v1/snapshot";
    public static String moveMonitorConfigPath = "/v1/move-monitor-config";
    public static String soundMonitorConfigPath = "/v1/sound-monitor-config";
    public static String orientationConfigPath = "/v1/orientation-config";
    public static String nightVisionConfigPath = "/v1/night-vision-config";
    public static String nightVision2ConfigPath = "/v1/night-vision2-config";
    public static String trackConfigPath = "/v1/track-config";
    public static String audioConfigPath = "/v1/audio-config";
    public static String localStorConfigPath = "/v1/local-stor-config";
    public static String cloudStorConfigPath = "/v1/cloud-stor-config";
    public static String actionDetectConfigPath = "/v1/action-detect-config";
    public static String timeConfigPath = "/v1/time-config";
    public static String restartPath = "/v1/restart";
    public static String resetPath = "/v1/reset";
    public static String removePath = "/v1/remove";
    public static String uploadTokenPath = "/v1/upload-token";
    public static String uploadNotifyPath = "/v1/upload-notify";
    public static String liveSecTokenPath = "/v1/live-sec-token";

    public static String viewAngleRemovalPath = "/v1/view-angle-removal";
    public static String viewAngleTurnPath = "/v1/view-angle-turn";
    public static String viewAngleConfigPath = "/v1/view-angle-config";

    public static String ptzControlPath = "/v1/ptz-control";
    public static String upgradeConfirmPath = "/v1/upgrade-confirm";
    public static String cloudStorPlanPath = "/v1/cloud-stor-plan";
    public static String alarmsCalendarPath = "/v1/alarms-calendar";
    public static String tfcardFormatPath = "/v1/tfcard-format";
    public static String tfcardUnmountPath = "/v1/tfcard-unmount";
    public static String subPairingModePath = "/v1/sub-pairing-mode";

    public static String onvifConfigPath = "/v1/onvif-config";
    public static String localAccountConfigPath = "/v1/local-account-config";
    public static String lightingFreqConfigPath = "/v1/lighting-freq-config";
    public static String indicatorLightConfigPath = "/v1/indicator-light-config";
    public static String hibernateConfigPath = "/v1/hibernate-config";
    public static String lensControlPath = "/v1/lens-control";
    public static String wlanOnlineSetPath = "/v1/wlan-online-set";
    public static String wlanOnlineResultPath = "/v1/wlan-online-result";
    public static String pelcoConfigPath = "/v1/pelco-config";
    public static String wakeupPath = "/v1/wakeup";
    public static String whiteLightConfigPath = "/v1/white-light-config";
    public static String detectionsConfigPath = "/v1/detections-config";
    public static String rtspConfigPath = "/v1/rtsp-config";
    public static String pirConfigPath = "/v1/pir-config";
    public static String motionDetectConfigPath = "/v1/motion-detect-config";
    public static String floodlightConfigPath = "/v1/floodlight-config";
    public static String floodlightControlPath = "/v1/floodlight-control";
    public static String sirenConfigPath = "/v1/siren-config";
    public static String sirenControlPath = "/v1/siren-control";
    public static String privateRegionConfigPath = "/v1/private-region-config";
    public static String autoHibernateConfigPath = "/v1/auto-hibernate-config";
    public static String feedManualCtrlPath = "/v1/feed-manual-ctrl";
    public static String feedTimingConfigPath = "/v1/feed-timing-config";
    public static String alarmRekConfigPath = "/v1/alarm-rek-config";
    public static String staticIpConfigPath = "/v1/static-ip-config";
    public static String osdConfigPath = "/v1/osd-config";
    public static String simsControlPath = "/v1/sims-control";

    public static String iccidDetailPath = "/v1/iccid-detail";
    /** The 4G data recharge lookup (ICCID -> the card's web management page). */
    public static String iccidRechargeUrl = "https://cam-gw.example/api/v1/iccid-recharge";
    public static String fastBindPath = "/v1/fast-bind";

    /**
     * Positional placeholders for String.format; for example, String.format(alarmsListFormatPath,
     * "abc") gives "/v1/abc/alarms-list".
     */
    public static String alarmsListFormatPath = "/v1/%1$s/alarms-list";
    public static String alarmsRemoveFormatPath = "/v1/%1$s/alarms-remove";
    public static String alarmsCalendarFormatPath = "/v1/%1$s/alarms-calendar";

    /**
     * Rebuilt from sdcV1Url, so it follows capUrl from the start-up config.
     */
    public static String capabilityUrl = sdcV1Url + "/capability";

    public static String groupListPath = "/v1/group-list";
    public static String groupCalendarPath = "/v1/group-calendar";
    public static String removeGroupsPath = "/v1/remove-groups";
    public static String removeListPath = "/v1/remove-list";


    public static String groupListExPath = "/v1/group-list-ex";
    public static String groupCalendarExPath = "/v1/group-calendar-ex";
    public static String groupListExFormatPath = "/v1/%1$s/group-list-ex";
    public static String groupCalendarExFormatPath = "/v1/%1$s/group-calendar-ex";
    public static String removeGroupsFormatPath = "/v1/%1$s/remove-groups";

    /**
     * Store endpoints mix the v1, v2 and v4 bases, and rebuildApiUrls keeps each one on the
     * version it starts with.
     */
    public static String planListUrl = storeV1Url + "/plan-list";
    public static String planListExtUrl = storeV1Url + "/plan-list-ext";
    public static String orderRelDeviceUrl = storeV4Url + "/order-rel-device";
    public static String orderUnrelDeviceUrl = storeV4Url + "/order-unrel-device";
    public static String orderReqnewUrl = storeV4Url + "/order-reqnew";
    public static String orderReqnewChnUrl = storeV1Url + "/order-reqnew-chn";
    public static String trialOrderReqnewChnUrl = storeV1Url + "/trial-order-reqnew-chn";

    public static String orderCancelUrl = storeV1Url + "/order-cancel";
    public static String orderRemoveUrl = storeV1Url + "/order-remove";
    public static String transactionListUrl = storeV1Url + "/transaction-list";

    public static String userTipUrl = storeV1Url + "/user-tip";

    public static String orderListExUrl = storeV4Url + "/order-list-ex";
    public static String orderListUrl = storeV1Url + "/order-list";
    /**
     * Starts on uacV2Url, but rebuildApiUrls puts it on uacV3Url, after which it holds the same
     * URL as deviceListUrl.
     */
    public static String sharedDeviceListUrl = uacV2Url + "/device-list";

    /**
     * Empty at load, so the ten page URLs below start as bare fragments such as "/#/info/IPC".
     * setWebHost fills them in, and isWebHostEnabled reports false while this stays empty.
     */
    private static String webHost = "";
    public static String ipcInfoUrl = webHost + "/#/info/IPC";
    public static String ipcLittleInfoUrl = webHost + "/#/info/IPC_little";
    public static String expiredInfoUrl = webHost + "/#/info/expired";
    public static String expiredLittleInfoUrl = webHost + "/#/info/expired_little";
    public static String ipcActivityUrl = webHost + "/#/activity/IPC";
    public static String ipcLittleActivityUrl = webHost + "/#/activity/IPC_little";
    public static String planDetailsUrl = webHost + "/#/info/planDetails";//套餐说明
    public static String planListBuyUrl = webHost + "/#/buy/planList";//套餐列表
    public static String introductionUrl = webHost + "/#/info/introduction";
    public static String couponsUrl = webHost + "/#/coupons";

    /**
     * The v2 order and payment URLs are rebuilt on storeV2Url, except planListExtV4Url, which uses
     * storeV4Url.
     */
    public static String orderReqnewV2Url = storeV2Url + "/order-reqnew";

    public static String planListExtV4Url = storeV4Url + "/plan-list-ext";
    public static String paypalCancelUrl = storeV2Url + "/paypal-cancel";
    public static String paypalReturnUrl = storeV2Url + "/paypal-return";
    public static String orderCancelV2Url = storeV2Url + "/order-cancel";

    /**
     * isChina compares two equal literals, so this starts false and topic calls go to the cloud
     * push service. It is a plain public field, so assigning it later switches all three topic
     * methods and skipVendorPush.
     */
    public static boolean useFirebase = !isChina();

    /**
     * Each brand check compares the fixed app name with a literal, so its result is set in the
     * code itself; among these checks, only isAcmeCloud returns true.
     */
    public static boolean isBaseCloud() {
        return TextUtils.equals("acmecloud", "basecloud");
    }

    public static boolean isBaseCloudCn() {
        return TextUtils.equals("acmecloud", "basecloud_cn");
    }

    public static boolean isAcmeCloud() {
        return TextUtils.equals("acmecloud", "acmecloud");
    }

    public static boolean isAcmeLink() {
        return TextUtils.equals("acmecloud", "acmelink");
    }

    /**
     * Both parts compare unequal literals, so the result is false.
     */
    public static boolean isBaseCloudOrAcmePet() {
        return isBaseCloud() || isAcmePet();
    }

    public static boolean isAcmeView() {
        return TextUtils.equals("acmecloud", "acmeview");
    }

    public static boolean isAcmeCam() {
        return TextUtils.equals("acmecloud", "acmecam");
    }

    public static boolean isAcmeConnect() {
        return TextUtils.equals("acmecloud", "acmeconnect");
    }

    @Deprecated
    public static boolean isAcmeLog() {
        return TextUtils.equals("acmecloud", "acmelog");
    }

    public static boolean isAcmeVip() {
        return TextUtils.equals("acmecloud", "acmevip");
    }

    /**
     * With the default fields, ("TSC1234", "TSC") returns true, ("TSC1234", "XYZ") returns false
     * and ("ABC1", "") returns false. deviceName must not be null, because startsWith is called on
     * it in every branch that is reached.
     */
    public static boolean isDeviceSupported(String deviceName, String markCode) {
        // The Q3S prefix is accepted only under isAcmeView, which compares unequal literals.
        if (isAcmeView() && deviceName.startsWith("Q3S")) {
            return true;
        } else if (TextUtils.isEmpty(markCode)) {
            if (deviceName.startsWith(vendorCode)) {
                return true;
            } else {
                return false;
            }
        } else if (deviceName.startsWith(vendorCode) && lanDiscoVendorCodes.contains(markCode)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isAcmeGuard() {
        return TextUtils.equals("acmecloud", "acmeguard");
    }

    public static boolean isAcmePet() {
        return TextUtils.equals("acmecloud", "acmepet");
    }

    public static boolean isAcmeSmart() {
        return TextUtils.equals("acmecloud", "acmesmart");
    }

    /**
     * Compares two equal literals, so it returns true; useFirebase, isDomestic and the other
     * China-based flags follow from it.
     */
    public static boolean isChina() {
        return TextUtils.equals("china", "china");
    }

    public static boolean isAcmeSky() {
        return TextUtils.equals("acmecloud", "acmesky");
    }

    public static boolean isAcmeSecure() {
        return TextUtils.equals("acmecloud", "acmesecure");
    }

    /**
     * Compares two equal literals, so it returns true.
     */
    public static boolean isReleaseBuild() {
        return TextUtils.equals("release", "release");
    }

    /**
     * Same expression as isStandardBrand; both are true through isAcmeCloud.
     */
    public static boolean isRegionalBrand() {
        return isBaseCloud() || isAcmeCloud() || isAcmeVip() || isAcmeCam() || isAcmeSky();
    }

    public static boolean usesFirebase() {
        return useFirebase;
    }

    public static boolean isFeatureDisabled() {
        return false;
    }

    // Web pages need API 23 or later and a configured web host
    public static boolean isWebHostEnabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // webHost is empty until setWebHost receives a non-empty host.
        return !TextUtils.isEmpty(webHost);
    }

    /**
     * True through isAcmeCloud; isBaseCloudChina below is also true because isChina holds.
     */
    public static boolean isBaseCloudFamily() {
        return isBaseCloud() || isAcmeCloud() || isAcmeVip();
    }

    public static boolean isBaseCloudChina() {
        return (isBaseCloud() || isAcmeCloud()) && isChina();
    }

    public static boolean isStandardBrand() {
        return isBaseCloud() || isAcmeCloud() || isAcmeVip() || isAcmeCam() || isAcmeSky();
    }

    /**
     * True through isAcmeCloud, even though isAcmeView and isAcmeSky are false.
     */
    public static boolean isCloudBrandAlt() {
        return isBaseCloud() || isAcmeView() || isAcmeSky() || isAcmeCloud();
    }

    /**
     * Reads a stored SDC host override from the "APP" preferences on each call. An absent or empty
     * value restores defaultSdcHostUrl, so clearing the preference undoes an earlier override. It
     * neither touches the other bases nor calls rebuildApiUrls.
     */
    public static void reloadBaseUrls() {
        SPUtil spUtil = SPUtil.getInstance(MainApplication.getInstance(), "APP");
        String key = "CHANGE_BASE_URL";
        // null is the default passed in, and the isEmpty test below treats null and "" the same
        // way.
        String string = (String) spUtil.get(key, null);
        if (TextUtils.isEmpty(string)) {
            sdcHostUrl = defaultSdcHostUrl;
        } else {
            sdcHostUrl = string;
        }

        // Each URL uses sdcPortalUrl when that is set and sdcHostUrl otherwise. With the default
        // non-empty portal, an override changes sdcHostUrl but none of these five; with the portal
        // emptied and override H stored, timezonesUrl becomes H + "/api/v1/timezones".
        timezonesUrl = (TextUtils.isEmpty(sdcPortalUrl) ? sdcHostUrl : sdcPortalUrl) + "/api/v1/timezones";
        appStartupUrl = (TextUtils.isEmpty(sdcPortalUrl) ? sdcHostUrl : sdcPortalUrl) + "/api/v1/app-startup";
        msdcConfigUrl = (TextUtils.isEmpty(sdcPortalUrl) ? sdcHostUrl : sdcPortalUrl) + "/api/v1/msdc-config";
        devConfigUrl = (TextUtils.isEmpty(sdcPortalUrl) ? sdcHostUrl : sdcPortalUrl) + "/api/v1/dev-config";
        wipeDataUrl = (TextUtils.isEmpty(sdcPortalUrl) ? sdcHostUrl : sdcPortalUrl) + "/api/v1/wipe-data";
    }

    /**
     * Applies the start-up config; cfg must not be null, since its fields are read directly. Most
     * strings keep their current value when the config's is empty, but lanDiscoVendorCodes and
     * mallUrl fall back to fixed defaults, and wanIp and voiceAssistantsHelpUrl are copied as they
     * are. uacPortalUrl, the SDC host URLs and webHost are not changed.
     */
    public static void applyAppConfig(final AppConfigBean cfg) {
        configLoaded = true;
        wanIp = cfg.wanIp;
        // isAcmeSecure compares unequal literals, so uacBaseUrl keeps its default or the value set
        // by useCloudBase.
        if (isAcmeSecure()) {
            uacBaseUrl = TextUtils.isEmpty(cfg.uacUrl) ? uacBaseUrl : cfg.uacUrl;
        }

        sdcBaseUrl = TextUtils.isEmpty(cfg.capUrl) ? sdcBaseUrl : cfg.capUrl;
        emcBaseUrl = TextUtils.isEmpty(cfg.emcPortalUrl) ? emcBaseUrl : cfg.emcPortalUrl;
        storeBaseUrl = TextUtils.isEmpty(cfg.storePortalUrl) ? storeBaseUrl : cfg.storePortalUrl;
        agreementUrl = TextUtils.isEmpty(cfg.agreementUrl) ? agreementUrl : cfg.agreementUrl;
        privacyUrl = TextUtils.isEmpty(cfg.privacyUrl) ? privacyUrl : cfg.privacyUrl;
        cloudStorAgreementUrl = TextUtils.isEmpty(cfg.cloudStorAgreementUrl) ? cloudStorAgreementUrl : cfg.cloudStorAgreementUrl;
        // A configured FAQ URL gets "#/" appended; an empty one leaves the current value, suffix
        // included.
        faqUrl = TextUtils.isEmpty(cfg.faqUrl) ? faqUrl : (cfg.faqUrl + "#/");
        faqV2Url = TextUtils.isEmpty(cfg.faqv2Url) ? faqV2Url : cfg.faqv2Url;
        // Unlike the fields above, an empty value resets this to the fixed default rather than
        // keeping an earlier config's value.
        lanDiscoVendorCodes = TextUtils.isEmpty(cfg.lanDiscoVendorCodes) ? "TSC" : cfg.lanDiscoVendorCodes;
        mallUrl = TextUtils.isEmpty(cfg.mallUrl) ? "" : cfg.mallUrl;
        voiceAssistantsHelpUrl = cfg.voiceAssistantsHelpUrl;

        // Must come after the base assignments above, because it reads them; it also runs
        // rebuildMoreUrls, so every derived uac, sdc, emc and store endpoint picks up the new
        // bases.
        rebuildApiUrls();

        // A null value leaves both discovery fields as they were. A non-null one is parsed and
        // re-serialised, so text that is not a JSON object makes the JSONObject constructor throw
        // JSONException.
        if (cfg.discoveryUrls != null) {
            discoveryUrls = new JSONObject(cfg.discoveryUrls).toString();
            discoveryConfig = discoveryUrls;
        }

        // Both brand checks compare unequal literals, so the else branch runs and tutorialUrl is
        // cleared on every call.
        if (isAcmeView()) {
            tutorialUrl = "https://youtu.be/nZ3rtnJrB8w";
        } else if (isAcmeSecure()) {
            tutorialUrl = "https://youtu.be/nZ3rtnJrB8w";
        } else {
            tutorialUrl = "";
        }
    }

    /**
     * A null or empty host is ignored, which keeps the previous host and page URLs. Otherwise all
     * ten page URLs are rebuilt from the host; for host H, ipcInfoUrl becomes H + "/#/info/IPC".
     */
    public static void setWebHost(String webHost) {
        if (!TextUtils.isEmpty(webHost)) {
            ServiceConfig.webHost = webHost;
            ipcInfoUrl = ServiceConfig.webHost + "/#/info/IPC";
            ipcLittleInfoUrl = ServiceConfig.webHost + "/#/info/IPC_little";
            expiredInfoUrl = ServiceConfig.webHost + "/#/info/expired";
            expiredLittleInfoUrl = ServiceConfig.webHost + "/#/info/expired_little";
            ipcActivityUrl = ServiceConfig.webHost + "/#/activity/IPC";
            ipcLittleActivityUrl = ServiceConfig.webHost + "/#/activity/IPC_little";
            planDetailsUrl = ServiceConfig.webHost + "/#/info/planDetails";//套餐说明
            planListBuyUrl = ServiceConfig.webHost + "/#/buy/planList";//套餐列表
            introductionUrl = ServiceConfig.webHost + "/#/info/introduction";
            couponsUrl = ServiceConfig.webHost + "/#/coupons";
            // Must run after the assignments above; otherwise the upper-case copies would keep the
            // old values.
            aliasWebUrls();
        }
    }

    /**
     * Unbinds twelve topic names built at call time from vendorCode and the current language
     * rather than from countryCodes, so they equal the topic fields only when those two values
     * produce the same text. Under Firebase each name is unsubscribed separately; otherwise all
     * twelve go to the cloud push service in one unbindTag call.
     */
    public static void unbindDeviceTopics() {
        String[] topics = {
                vendorCode + "-" + LocaleUtil.getCurrentLanguage() + "-StorNoSale",
                vendorCode + "-" + LocaleUtil.getCurrentLanguage() + "-StorNoContinue",
                vendorCode + "-" + LocaleUtil.getCurrentLanguage() + "-StorInUse",
                vendorCode + "-" + LocaleUtil.getCurrentLanguage() + "-Notices",
                vendorCode + "-" + LocaleUtil.getCurrentLanguage() + "-DevNotOutdoor",
                vendorCode + "-" + LocaleUtil.getCurrentLanguage() + "-DevNotDoorbell",
                vendorCode + "-" + LocaleUtil.getCurrentLanguage() + "-DevNotInDoor",
                vendorCode + "-" + LocaleUtil.getCurrentLanguage() + "-DevNotBattery",
                vendorCode + "-" + LocaleUtil.getCurrentLanguage() + "-DevHasOutdoor",
                vendorCode + "-" + LocaleUtil.getCurrentLanguage() + "-DevHasDoorbell",
                vendorCode + "-" + LocaleUtil.getCurrentLanguage() + "-DevHasInDoor",
                vendorCode + "-" + LocaleUtil.getCurrentLanguage() + "-DevHasBattery"
        };

        if (usesFirebase()) {
            for (int i = 0; i < topics.length; i++) {
                String topic = topics[i];
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
            }
        } else {
            // The anonymous callback captures the topics array, which works because the local is
            // effectively final. Success logs each name and failure logs one line, with no retry
            // here.
            PushServiceFactory.getCloudPushService().unbindTag(1, topics, null, new CommonCallback() {
                @Override
                public void onSuccess(String s) {
                    for (String topic : topics) {
                        Logger2.debug("pushService=====", "unbindTag:" + topic);
                    }
                }

                @Override
                public void onFailed(String s, String s1) {
                    Logger2.debug("pushService=====", "unbindTag:onFailed");
                }
            });
        }
    }

    /**
     * Same routing as unbindDeviceTopics, but for names the caller supplies. It reads the
     * useFirebase field directly, which gives the same answer as usesFirebase. Under Firebase an
     * empty varargs array unsubscribes nothing.
     */
    public static void unbindTopics(final String... topics) {
        if (useFirebase) {
            for (int i = 0; i < topics.length; i++) {
                String topic = topics[i];
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
            }
        } else {
            PushServiceFactory.getCloudPushService().unbindTag(1, topics, null, new CommonCallback() {
                @Override
                public void onSuccess(String s) {
                    for (String topic : topics) {
                        Logger2.debug("pushService=====", "unbindTag:" + topic);
                    }
                }

                @Override
                public void onFailed(String s, String s1) {
                    Logger2.debug("pushService=====", "unbindTag:onFailed");

                }
            });
        }
    }

    /**
     * Re-derives the eight versioned bases and then every uac, emc, sdc and store endpoint
     * declared above, ending with rebuildMoreUrls. The node-query URLs, the SDC host URLs, the
     * page URLs and all relative paths keep whatever they last held.
     */
    public static void rebuildApiUrls() {
        // The versioned bases are set first because every endpoint line below reads them.
        uacV1Url = uacBaseUrl + "/v1";
        sdcV1Url = sdcBaseUrl + "/v1";
        emcV1Url = emcBaseUrl + "/v1";
        storeV1Url = storeBaseUrl + "/v1";
        storeV2Url = storeBaseUrl + "/v2";
        storeV4Url = storeBaseUrl + "/v4";
        uacV2Url = uacBaseUrl + "/v2";
        uacV3Url = uacBaseUrl + "/v3";

        // API v1.0
        signinUrl = uacV1Url + "/signin";

        refreshTokenUrl = uacV1Url + "/refresh-token";

        fastSigninUrl = uacV1Url + "/fast-signin";
        pinnerAddUrl = uacV1Url + "/pinner/add";
        pinnerDelUrl = uacV1Url + "/pinner/del";

        groupAddUrl = uacV1Url + "/group/add";
        groupDelUrl = uacV1Url + "/group/del";
        groupRenameUrl = uacV1Url + "/group/rename";
        groupAddEntryUrl = uacV1Url + "/group/add-entry";
        groupDelEntryUrl = uacV1Url + "/group/del-entry";
        groupSyncUrl = uacV1Url + "/group/sync";

        // API v2.0
        resetPasswordUrl = uacV2Url + "/reset-password";

        signupUrl = uacV2Url + "/signup";

        accountActiveUrl = uacV2Url + "/account-active";

        smsSignupUrl = uacV2Url + "/sms-signup";

        verifyCodeUrl = uacV2Url + "/verifycode";

        smsResetPasswordUrl = uacV2Url + "/sms-reset-password";
        signupCheckUrl = uacV2Url + "/signup-check";

        // API v3.0
        innerChallengeUrl = uacV3Url + "/inner-challenge";
        outerChallengeUrl = uacV3Url + "/outer-challenge";

        emailBindReqUrl = uacV3Url + "/email-bind-req";
        emailBindVerifyUrl = uacV3Url + "/email-bind-verify";
        emailBindCheckUrl = uacV3Url + "/email-bind-check";

        phoneBindCheckUrl = uacV2Url + "/phone-bind-check";
        phoneBindReqUrl = uacV2Url + "/phone-bind-req";
        phoneBindVerifyUrl = uacV2Url + "/phone-bind-verify";

        // Sign-out, logout and fast-logout all end up on v3, although only signoutUrl started
        // there.
        signoutUrl = uacV3Url + "/signout";
        logoutUrl = uacV3Url + "/logout";
        fastLogoutUrl = uacV3Url + "/fast-logout";

        reqBindUrl = uacV3Url + "/req-bind";

        bindStatusUrl = uacV3Url + "/bind-status";

        checkBindUrl = uacV3Url + "/check-bind";

        deviceListUrl = uacV3Url + "/device-list";

        changeAliasNameUrl = uacV3Url + "/change-alias-name";

        unbindUrl = uacV3Url + "/unbind";

        subUnbindUrl = uacV3Url + "/sub-unbind";

        shareCameraUrl = uacV3Url + "/share-camera";

        deleteShareAllUrl = uacV3Url + "/delete-share-all";

        bindInviteCameraUrl = uacV3Url + "/bind-invite-camera";

        unbindInviteCameraUrl = uacV3Url + "/unbind-invite-camera";

        changePasswordUrl = uacV3Url + "/change-password";

        addShareEntryUrl = uacV3Url + "/add-share-entry";

        setShareEntryUrl = uacV3Url + "/set-share-entry";

        delShareEntryUrl = uacV3Url + "/del-share-entry";

        enableShareEntryUrl = uacV3Url + "/enable-share-entry";

        disableShareEntryUrl = uacV3Url + "/disable-share-entry";

        receiveSharingUrl = uacV3Url + "/receive-sharing";

        deleteSharingUrl = uacV3Url + "/delete-sharing";

        shareSendingInfoUrl = uacV3Url + "/share-sending-info";

        shareReceivingInfoUrl = uacV3Url + "/share-receiving-info";

        // The only share endpoint left on v1.
        shareReceiversUrl = uacV1Url + "/share-receivers";

        // API v1.0
        challengeUrl = uacV1Url + "/challenge";


        userActiveUrl = uacV1Url + "/user-active";


        alarmsSurveyUrl = emcV1Url + "/alarms-survey";
        sysmsgListUrl = emcV1Url + "/sysmsg-list";
        sysmsgStatusUrl = emcV1Url + "/sysmsg-status";
        sysmsgGotoneUrl = emcV1Url + "/sysmsg-gotone";

        capabilityUrl = sdcV1Url + "/capability";

        planListUrl = storeV1Url + "/plan-list";
        planListExtUrl = storeV1Url + "/plan-list-ext";
        orderRelDeviceUrl = storeV4Url + "/order-rel-device";
        orderUnrelDeviceUrl = storeV4Url + "/order-unrel-device";
        orderReqnewUrl = storeV4Url + "/order-reqnew";
        orderReqnewChnUrl = storeV1Url + "/order-reqnew-chn";

        orderReqnewV2Url = storeV2Url + "/order-reqnew";
        planListExtV4Url = storeV4Url + "/plan-list-ext";
        paypalCancelUrl = storeV2Url + "/paypal-cancel";
        paypalReturnUrl = storeV2Url + "/paypal-return";
        orderCancelV2Url = storeV2Url + "/order-cancel";

        trialOrderReqnewChnUrl = storeV1Url + "/trial-order-reqnew-chn";
        orderCancelUrl = storeV1Url + "/order-cancel";
        orderRemoveUrl = storeV1Url + "/order-remove";
        transactionListUrl = storeV1Url + "/transaction-list";

        userTipUrl = storeV1Url + "/user-tip";

        orderListExUrl = storeV4Url + "/order-list-ex";
        orderListUrl = storeV1Url + "/order-list";
        sharedDeviceListUrl = uacV3Url + "/device-list";
        // Runs last so the extra endpoints also read the versioned bases rebuilt above.
        rebuildMoreUrls();
    }

    /**
     * Subscribing counterpart of unbindTopics with the same routing. The failure callback logs the
     * push service's error code and message separated by a tab. Names go out exactly as given, for
     * example the array from getDeviceTopics.
     */
    public static void subscribeTopics(final String... topics) {
        if (useFirebase) {
            for (int i = 0; i < topics.length; i++) {
                String topic = topics[i];
                FirebaseMessaging.getInstance().subscribeToTopic(topic);
            }
        } else {
            PushServiceFactory.getCloudPushService().bindTag(1, topics, null, new CommonCallback() {
                @Override
                public void onSuccess(String s) {
                    for (String topic : topics) {
                        Logger2.debug("pushService=====", "bindTag:" + topic);
                    }
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Logger2.debug("pushService=====", "bindTag:" + errorCode + "\t" + errorMessage);
                }
            });
        }
    }

    /**
     * Returns the raw host, which stays empty until setWebHost receives a non-empty one.
     */
    public static String getWebHost() {
        return webHost;
    }

    /**
     * Builds {"meta": {...}, "data": data}. The meta object carries locale and time zone from the
     * application's local info, the fixed app name, the installed version name, vendorCode, the
     * device name as agentName, and the signed-in region, continent and access token. Any
     * exception is printed and turned into a null return, so callers must treat null as a failed
     * build.
     */
    public static String buildRequestJson(final JSONObject data, String deviceId) {
        try {
            JSONObject meta = new JSONObject();
            meta.put("locale", MainApplication.getInstance().getLocalInfo().getAppLang());
            meta.put("localtz", MainApplication.getInstance().getLocalInfo().timeZone);
            meta.put("appName", "acmecloud");
            meta.put("appVersion", getAppVersionName());
            meta.put("appVendorCode", vendorCode);
            meta.put("agentName", MainApplication.getInstance().getLocalInfo().deviceName);
            meta.put("appCountryCode", SigninManager.getInstance().getRegion());
            meta.put("appContinentCode", SigninManager.getInstance().getContinent());
            meta.put("accessToken", SigninManager.getInstance().getAccessToken());
            // A null or empty deviceId leaves the key out entirely rather than sending an empty
            // value.
            if (!TextUtils.isEmpty(deviceId)) {
                meta.put("deviceId", deviceId);
            }

            JSONObject body = new JSONObject();
            body.put("meta", meta);
            body.put("data", data);
            // Removes every backslash from the serialised text, which turns the "\/" escapes that
            // JSONObject writes for slashes back into "/".
            return body.toString().replace("\\", "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Differs from buildRequestJson in three ways. It writes appVendorCode into the caller's data
     * object itself, which therefore keeps that key after the call; data must not be null. Its
     * meta adds localtzn and omits appVendorCode and agentName. Only JSONException is caught, so
     * other exceptions reach the caller.
     */
    public static String buildRequestJsonWithType(JSONObject data, String deviceId, int deviceType) {
        try {
            data.put("appVendorCode", vendorCode);

            JSONObject meta = new JSONObject();
            meta.put("locale", MainApplication.getInstance().getLocalInfo().getAppLang());
            meta.put("localtz", MainApplication.getInstance().getLocalInfo().timeZone);
            meta.put("localtzn", MainApplication.getInstance().getLocalInfo().timeZoneName);
            meta.put("appName", "acmecloud");
            meta.put("appVersion", getAppVersionName());
            meta.put("appCountryCode", SigninManager.getInstance().getRegion());
            meta.put("appContinentCode", SigninManager.getInstance().getContinent());
            meta.put("accessToken", SigninManager.getInstance().getAccessToken());
            // deviceType is sent only together with a non-empty deviceId; otherwise it is dropped.
            if (!TextUtils.isEmpty(deviceId)) {
                meta.put("deviceId", deviceId);
                meta.put("deviceType", deviceType);
            }

            JSONObject body = new JSONObject();
            body.put("meta", meta);
            body.put("data", data);
            return body.toString().replace("\\", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only after a JSONException has been printed.
        return null;
    }

    /**
     * Each call creates a new array holding the load-time values of fourteen topic fields, so
     * callers can modify it freely; the cancel, battery store and marketing topics are not
     * included.
     */
    public static String[] getDeviceTopics() {
        String[] topics = {
                storExpiredTrialTopic,
                storExpiredPayTopic,
                storInUseTrialTopic,
                storInUsePayTopic,
                storNoSaleTopic,
                noticesTopic,
                devHasBatteryTopic,
                devHasDoorbellTopic,
                devHasInDoorTopic,
                devHasOutdoorTopic,
                devNotBatteryTopic,
                devNotInDoorTopic,
                devNotOutdoorTopic,
                devNotDoorbellTopic
        };
        return topics;
    }

    /**
     * Looks up this app's own package; if the lookup throws, the stack trace is printed and "" is
     * returned instead of null.
     */
    public static String getAppVersionName() {
        PackageManager packageManager = MainApplication.getInstance().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(MainApplication.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo == null ? "" : packageInfo.versionName;
    }

    /**
     * Masks the size bits out of screenLayout and compares them numerically, so large and xlarge
     * screens count, while small, normal and undefined do not.
     */
    public static boolean isLargeScreen() {
        return (MainApplication.getInstance().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Build flags callers ask for by name. Brand checks compare the fixed app name, vendor checks
     * the vendor code; partner, edition and catalog variants are off in this build. Flags that only
     * switch first-commit jobs on (home brand: network-KPI SDK; recharge: the Me tab's 4G row) are on.
     */
    private static boolean brand(String name) { return TextUtils.equals("acmecloud", name); }
    /**
     * Unlike brand, this reads the current vendorCode on every call, so its answers follow any
     * later assignment; with the default "TSC", only the TSC checks return true.
     */
    private static boolean vendor(String code) { return TextUtils.equals(vendorCode, code); }
    /**
     * Every brand(...) call in this block names something other than the fixed app name, so each
     * of these flags returns false.
     */
    public static boolean isJalvinexCn() { return brand("jalvinex_cn"); }
    public static boolean isWansview() { return brand("wansview"); }
    public static boolean isJalvinex() { return brand("jalvinex"); }
    /**
     * These aliases delegate to isAcmeCloud and return true.
     */
    public static boolean isTscloud() { return isAcmeCloud(); }
    public static boolean isMainBrand() { return isAcmeCloud(); }
    public static boolean isCameraPartnerService() { return false; }
    /**
     * True through isStandardBrand, as is usesSupportCenter below.
     */
    public static boolean isStoreEnabled() { return isStandardBrand(); }
    public static boolean isHomeBrand() { return true; }
    public static boolean isCloudBrand() { return isAcmeCloud(); }
    public static boolean isOemBrand() { return false; }
    public static boolean isPartnerBrand() { return false; }
    public static boolean isFaleemi() { return brand("faleemi"); }
    /**
     * Unlike isChina, this asks the sign-in state, so its answer can change while the app runs.
     */
    public static boolean isChinaRegion() { return SigninManager.getInstance().isChinaRegion(); }
    public static boolean isGlobalPartnerBrand() { return false; }
    public static boolean isHomeService() { return false; }
    public static boolean isIpcVip() { return false; }
    public static boolean isJalvinexFamily() { return isJalvinex() || isJalvinexCn(); }
    public static boolean isContactHidden() { return false; }
    public static boolean isMainEdition() { return false; }
    public static boolean isLiteEdition() { return false; }
    public static boolean isPartnerEdition() { return false; }
    public static boolean isThirdPartyBrand() { return false; }
    public static boolean isRetailBrand() { return false; }
    public static boolean isDoorbellPartnerService() { return false; }
    public static boolean isGatewayPartnerService() { return false; }
    /**
     * Becomes true once applyAppConfig has stored any non-null discovery value, because even an
     * empty JSON object serialises as "{}".
     */
    public static boolean isDiscoveryEnabled() { return !TextUtils.isEmpty(discoveryUrls); }
    public static boolean isFloodlightFlavor() { return false; }
    public static boolean isDefaultIconFlavor() { return false; }
    public static boolean isVendorCodeFlavor() { return false; }
    public static boolean usesPhoneSignin() { return isJalvinexCn(); }
    /**
     * Each isFlavorX method and its isXFlavor twin call vendor with the same code, so each pair
     * always agrees.
     */
    public static boolean isFlavorW() { return vendor("W"); }
    public static boolean skipsProxy() { return false; }
    public static boolean isJalvinexOrIpuppee() { return isJalvinex() || isIpuppee(); }
    public static boolean isIpuppee() { return brand("ipuppee"); }
    public static boolean useImageLoader() { return true; }
    public static boolean isOwnBrand() { return isAcmeCloud(); }
    public static boolean isHomeSecurityBrand() { return false; }
    public static boolean isDomesticEdition() { return isChina(); }
    public static boolean isResellerBrand() { return false; }
    public static boolean isSeptekon() { return brand("septekon"); }
    public static boolean usesSupportCenter() { return isStandardBrand(); }
    public static boolean isGenericNameFlavor() { return false; }
    public static boolean isAccessKeyCheckSkipped() { return false; }
    public static boolean isDomestic() { return isChina(); }
    public static boolean isAltServer() { return false; }
    public static boolean isBackupServer() { return false; }
    public static boolean isFlavorA() { return vendor("A"); }
    /**
     * Since isChina is true, this reduces to the vendor check alone, as does isACnFlavor.
     */
    public static boolean isFlavorACn() { return vendor("A") && isChina(); }
    public static boolean isFlavorS() { return vendor("S"); }
    public static boolean isFlavorH() { return vendor("H"); }
    public static boolean isFlavorVlk() { return vendor("VLK"); }
    public static boolean isFlavorF() { return vendor("F"); }
    public static boolean isFlavorTsc() { return vendor("TSC"); }
    public static boolean isFlavorJlk() { return vendor("JLK"); }
    public static boolean isFlavorIvp() { return vendor("IVP"); }
    public static boolean isFlavorIpp() { return vendor("IPP"); }
    public static boolean isFlavorYui() { return vendor("YUI"); }
    public static boolean isFlavorSqc() { return vendor("SQC"); }
    /**
     * requiresPrivacyConsent is true through isChina; skipVendorPush follows usesFirebase, which
     * starts false.
     */
    public static boolean requiresPrivacyConsent() { return isChina(); }
    public static boolean skipVendorPush() { return usesFirebase(); }
    /**
     * True, because both isStandardBrand and isChina hold.
     */
    public static boolean isSplashAdEnabled() { return isStandardBrand() && isChina(); }
    public static boolean isPrimaryFlavor() { return false; }
    public static boolean isSecondaryFlavor() { return false; }
    public static boolean isPrimaryBrand() { return false; }
    public static boolean isViewlink() { return brand("viewlink"); }
    public static boolean isDeviceTypeTipsEnabled() { return false; }
    public static boolean isSecondaryBrand() { return false; }
    public static boolean isBrandVariant() { return false; }
    public static boolean isAlternateBrand() { return false; }
    public static boolean isDomesticFlavor() { return isChina(); }
    public static boolean isAnimatedHintFlavor() { return false; }
    /**
     * True through isAcmeCloud and isChina.
     */
    public static boolean isCloudChinaBrand() { return isCloudBrand() && isChina(); }
    public static boolean isSmartLinkBrand() { return false; }
    public static boolean isVipBrand() { return false; }
    public static boolean isMonitorBrand() { return false; }
    public static boolean isCameraBrand() { return false; }
    public static boolean isPetCamBrand() { return false; }
    public static boolean isMiniCamBrand() { return false; }
    public static boolean isStorageBrand() { return false; }
    public static boolean isResellerEdition() { return false; }
    public static boolean isDomesticPartnerBrand() { return false; }
    public static boolean isHugolog() { return brand("hugolog"); }
    public static boolean isClassicService() { return false; }
    public static boolean isClassicPartnerService() { return false; }
    /**
     * False, because isHomeService is false.
     */
    public static boolean isHomeServiceCn() { return isHomeService() && isChina(); }
    /**
     * Follows isWebHostEnabled, so it changes with the API level and with setWebHost.
     */
    public static boolean isCloudWebPage() { return isWebHostEnabled(); }
    public static boolean isWvcVariant() { return vendor("WVC"); }
    public static boolean isHgVariant() { return vendor("HG"); }
    public static boolean isSptVariant() { return vendor("SPT"); }
    public static boolean isVlkVariant() { return vendor("VLK"); }
    public static boolean isTscVariant() { return vendor("TSC"); }
    public static boolean isJlkVariant() { return vendor("JLK"); }
    public static boolean isIvpVariant() { return vendor("IVP"); }
    public static boolean isFamVariant() { return vendor("FAM"); }
    public static boolean hidesContactEmail() { return false; }
    public static boolean hidesDiagnosis() { return false; }
    /**
     * Both recharge flags return true.
     */
    public static boolean offersRecharge() { return true; }
    public static boolean offersPartnerRecharge() { return true; }
    public static boolean hidesThirdPartyInCn() { return false; }
    public static boolean isWFlavor() { return vendor("W"); }
    public static boolean isAFlavor() { return vendor("A"); }
    public static boolean isACnFlavor() { return vendor("A") && isChina(); }
    public static boolean isSFlavor() { return vendor("S"); }
    public static boolean isHFlavor() { return vendor("H"); }
    public static boolean isVlkFlavor() { return vendor("VLK"); }
    public static boolean isFFlavor() { return vendor("F"); }
    public static boolean isTscFlavor() { return vendor("TSC"); }
    public static boolean isJlkFlavor() { return vendor("JLK"); }
    public static boolean isIvpFlavor() { return vendor("IVP"); }
    public static boolean isIppFlavor() { return vendor("IPP"); }
    public static boolean isYuiFlavor() { return vendor("YUI"); }
    public static boolean isSqcFlavor() { return vendor("SQC"); }
    public static boolean isRegionalService() { return false; }
    /**
     * True through isAcmeCloud and isChina; isCnServer below is also true.
     */
    public static boolean isMainBrandCn() { return isMainBrand() && isChina(); }
    public static boolean isYuicam() { return brand("yuicam"); }
    public static boolean isHomeguardLive() { return brand("homeguardlive"); }
    public static boolean isSharedPairingFlavor() { return false; }
    public static boolean isProdNameFlavor() { return false; }
    public static boolean isCnServer() { return isChina(); }

    /**
     * Plain public catalog and layout switches that no method here reads; only isStandardCatalog
     * starts true.
     */
    public static boolean isMultiBrand = false;
    public static boolean isGridLayout = false;
    public static boolean isCloud = false;
    public static boolean isCloudCn = false;
    public static boolean isFullCatalog = false;
    public static boolean isExtendedCatalog = false;
    public static boolean isMinimalCatalog = false;
    public static boolean isReducedCatalog = false;
    public static boolean isClassicCatalog = false;
    public static boolean isLegacyCatalog = false;
    public static boolean isSingleTypeCatalog = false;
    public static boolean isStandardCatalog = true;
    /** 1 lets the home screen run the WebRTC connectivity test (the start-up config carries no mode). */
    public static int defaultMode = 1;
    /** Copy of discoveryUrls, refreshed by applyAppConfig. */
    public static String discoveryConfig = "{}";
    /**
     * Another stateless monitor, like the locks above; no method in this class synchronizes on it.
     */
    public static final Object emcLock = new Object();
    /**
     * Copied from alarmsListPath at load; a later change to either field is not reflected in the
     * other.
     */
    public static String URL_EMC_ALARMS_LIST = alarmsListPath;

    /** Upper-case names of the web pages; aliasWebUrls keeps them in step with setWebHost. */
    public static String PLAN_DETAILS_URL, IPC_ACTIVITY_URL, IPC_INFO_URL, EXPIRED_INFO_URL, PLAN_LIST_BUY_URL,
            INTRODUCTION_URL, CLOUD_PAGE_PRIME_DAY, CLOUD_PAGE_NEW_USER, CLOUD_PAGE_EXPIRED, couponUrl;

    /**
     * Copies the current page URLs into the upper-case fields as snapshots. It must run after
     * every page URL change, which is why both setWebHost and the static block call it; until the
     * static block runs, those fields are null.
     */
    static void aliasWebUrls() {
        PLAN_DETAILS_URL = planDetailsUrl;
        IPC_ACTIVITY_URL = ipcActivityUrl;
        IPC_INFO_URL = ipcInfoUrl;
        EXPIRED_INFO_URL = expiredInfoUrl;
        PLAN_LIST_BUY_URL = planListBuyUrl;
        INTRODUCTION_URL = introductionUrl;
        // The three CLOUD_PAGE names map to the "little" pages: prime day to the little activity
        // page, new user to the little info page and expired to the little expired page.
        CLOUD_PAGE_PRIME_DAY = ipcLittleActivityUrl;
        CLOUD_PAGE_NEW_USER = ipcLittleInfoUrl;
        CLOUD_PAGE_EXPIRED = expiredLittleInfoUrl;
        couponUrl = couponsUrl;
    }

    /** Camera-service paths (joined to a camera's gateway URL) the list above lacks. */
    public static String onlineStatusPath = "/v1/online-status";
    public static String liveSrcPath = "/v1/live-src";
    public static String soundPlayPath = "/v1/sound-play";
    public static String feedToneConfigPath = "/v1/feed-tone-config";
    public static String soothingSoundConfigPath = "/v1/soothing-sound-config";
    public static String sirenSoundsConfigPath = "/v1/siren-sounds-config";
    public static String nightlightConfigPath = "/v1/nightlight-config";
    public static String vocalExpelConfigPath = "/v1/vocal-expel-config";
    public static String videoConfigPath = "/v1/video-config";
    public static String screenConfigPath = "/v1/screen-config";
    public static String proactiveCallConfigPath = "/v1/proactive-call-config";
    public static String tamperGuardConfigPath = "/v1/tamper-guard-config";
    public static String aiActivatePath = "/v1/ai-activate";
    public static String humidityConfigPath = "/v1/humidity-config";
    public static String temperatureConfigPath = "/v1/temperature-config";
    public static String bindButtonsPath = "/v1/bind-buttons";
    public static String lanProbePath = "/v1/lan-probe";
    public static String alarmsSurveyPath = "/v1/alarms-survey";

    /** Account endpoints the first rebuild list does not cover; rebuildMoreUrls refreshes them. */
    public static String deviceSyncUrl, deviceSettingsUrl, policyAgreeUrl, allyCheckUrl, allySigninUrl, allySignupUrl,
            allyBindUrl, allyUnbindUrl, deleteAccountUrl, supportTipsUrl, supportTipActionUrl, supportTipDeleteUrl,
            birdSummaryUrl, birdRecordsUrl, birdRecordsRemoveUrl, actionReportUrl;

    /**
     * Derives the extra account, support and event endpoints from the current versioned bases. It
     * runs from the static block on the load-time bases and again at the end of every
     * rebuildApiUrls. Calling it alone after a service base changes would still use the stale
     * uacV3Url, sdcV1Url and emcV1Url.
     */
    static void rebuildMoreUrls() {
        deviceSyncUrl = uacV3Url + "/device-sync";
        deviceSettingsUrl = uacV3Url + "/device-settings";
        policyAgreeUrl = uacV3Url + "/policy-agree";
        allyCheckUrl = uacV3Url + "/ally-check";
        allySigninUrl = uacV3Url + "/ally-signin";
        allySignupUrl = uacV3Url + "/ally-signup";
        allyBindUrl = uacV3Url + "/ally-bind";
        allyUnbindUrl = uacV3Url + "/ally-unbind";
        deleteAccountUrl = uacV3Url + "/delete-account";
        // Support tips and the action report use the sdc base, the bird endpoints use the emc
        // base, and the rest use uac v3.
        supportTipsUrl = sdcV1Url + "/support-tips";
        supportTipActionUrl = sdcV1Url + "/support-tip-action";
        supportTipDeleteUrl = sdcV1Url + "/support-tip-del";
        birdSummaryUrl = emcV1Url + "/bird-summary";
        birdRecordsUrl = emcV1Url + "/bird-records";
        birdRecordsRemoveUrl = emcV1Url + "/bird-records-remove";
        actionReportUrl = sdcV1Url + "/action-report";
    }

    /**
     * System property naming one base URL (e.g. "http://127.0.0.1:8080") that stands in for every
     * cloud host; read when the class loads, or pass it to useCloudBase later.
     */
    public static final String CLOUD_BASE_PROPERTY = "cloud.base.url";

    /** Points all service hosts at base: base/uac, base/uac-portal, base/sdc, base/emc-portal, base/cloud-stor-portal. */
    public static void useCloudBase(String base) {
        // A null or empty base leaves every host unchanged, which is what happens at load when the
        // system property is unset.
        if (TextUtils.isEmpty(base)) return;
        // Only one trailing slash is removed: B/ becomes B, so uacBaseUrl reads B/uac/api rather
        // than B//uac/api.
        if (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        uacBaseUrl = base + "/uac/api";
        uacPortalUrl = base + "/uac-portal/api";
        sdcBaseUrl = base + "/sdc/api";
        emcBaseUrl = base + "/emc-portal/api";
        storeBaseUrl = base + "/cloud-stor-portal/api";
        // Setting defaultSdcHostUrl as well means a later reloadBaseUrls with no stored override
        // falls back to B/sdc instead of the shipped host.
        sdcHostUrl = defaultSdcHostUrl = base + "/sdc";
        // sdcPortalUrl is non-empty from here on, so reloadBaseUrls keeps building the five SDC
        // URLs from it.
        sdcPortalUrl = base + "/sdc";
        // The node-query and SDC-host URLs are rebuilt here by hand because rebuildApiUrls does
        // not cover them.
        accountNodeQueryUrl = uacPortalUrl + "/v1/account-node-query";
        baseNodeQueryUrl = uacPortalUrl + "/v1/base-node-query";
        appStartupUrl = sdcPortalUrl + "/api/v1/app-startup";
        msdcConfigUrl = sdcPortalUrl + "/api/v1/msdc-config";
        devConfigUrl = sdcPortalUrl + "/api/v1/dev-config";
        wipeDataUrl = sdcPortalUrl + "/api/v1/wipe-data";
        timezonesUrl = sdcPortalUrl + "/api/v1/timezones";
        // Moved onto the same base; no other method here rewrites it.
        iccidRechargeUrl = base + "/cam-gw/api/v1/iccid-recharge";
        // Runs last so the new uac, sdc, emc and store bases reach every versioned endpoint and
        // the extra account URLs.
        rebuildApiUrls();
    }

    static {
        // Runs after every field initializer above, in source order, so the alias and extra
        // account fields see the load-time page URLs and versioned bases.
        aliasWebUrls();
        rebuildMoreUrls();
        // System.getProperty returns null when the property is unset; useCloudBase then returns at
        // once, leaving the shipped hosts and the initializers' API versions in place.
        useCloudBase(System.getProperty(CLOUD_BASE_PROPERTY));
    }
}
