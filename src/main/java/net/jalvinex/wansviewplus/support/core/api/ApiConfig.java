/*
 * Re-exposes ServiceConfig values under other names: URL fields copied when the class initializes,
 * plus static methods that call ServiceConfig or return constants. A field copy does not follow
 * later reassignment of the ServiceConfig field. The methods ask ServiceConfig on every call.
 */
package net.jalvinex.wansviewplus.support.core.api;

import org.json.JSONObject;

/**
 * Settings of the newer screens under their own names. The URLs are taken from ServiceConfig when
 * this class first loads (after the start-up config is applied); flags follow ServiceConfig.
 */
public class ApiConfig {
    /**
     * These URL fields are not final, so code elsewhere may overwrite them after load.
     */
    public static String URL_EMC_ALARMS_LIST = ServiceConfig.alarmsListPath;
    public static final String K200_SD = "K200SD";
    public static final String K200_MINI = "K200MINI";
    public static final String K1105 = "K1105";
    public static final String K1105_HI = "K1105HI";
    public static String BASE_URL = ServiceConfig.sdcPortalUrl;
    public static String AGREEMENT_URL = ServiceConfig.agreementUrl;
    public static String PRIVACY_URL = ServiceConfig.privacyUrl;
    public static String CLOUD_URL = ServiceConfig.cloudStorAgreementUrl;
    public static String MALL_URL_SPT = ServiceConfig.mallUrl;
    public static String DISCOVERY_CONFIG = ServiceConfig.discoveryConfig;
    public static String STORE_URL = ServiceConfig.planListBuyUrl;
    public static String STORE_NEW_USER_URL = ServiceConfig.ipcActivityUrl;
    public static String STORE_ALTERNATE_URL = ServiceConfig.ipcInfoUrl;
    public static String faqUrl = ServiceConfig.faqV2Url;
    public static String HELP_FAQ_URL = ServiceConfig.faqUrl;
    /**
     * A null help URL becomes "", so this field is never null. Other fields hold null whenever
     * their ServiceConfig source does.
     */
    public static String AI_URL = ServiceConfig.voiceAssistantsHelpUrl == null ? "" : ServiceConfig.voiceAssistantsHelpUrl;
    /**
     * All three start empty. getContactUsUrl returns "" until contactUsBaseUrl is given a value.
     */
    public static String contactUsBaseUrl = "";
    public static String contactUsUrl = "";
    public static String CONTACT_US_URL = "";

    public static String buildRequestJson(JSONObject data, String deviceId) {
        return ServiceConfig.buildRequestJson(data, deviceId);
    }

    /** Contact page of the device's vendor; empty when no contact page is configured. */
    public static String getContactUsUrl(String vendor) {
        // Example: with base B, vendor "ACME" gives B + "acme", and a null vendor gives B alone.
        // toLowerCase() uses the default locale.
        return contactUsBaseUrl.isEmpty() ? "" : contactUsBaseUrl + (vendor == null ? "" : vendor.toLowerCase());
    }

    public static boolean isHelpWebEnabled() { return ServiceConfig.isWebHostEnabled(); }
    public static boolean isDiscoveryEnabled() { return ServiceConfig.isDiscoveryEnabled(); }
    public static boolean isPrimaryFlavor() { return ServiceConfig.isPrimaryFlavor(); }
    /**
     * isContactUsHidden and hideContactUs return the same ServiceConfig.isContactHidden() value.
     */
    public static boolean isContactUsHidden() { return ServiceConfig.isContactHidden(); }
    public static boolean hideContactUs() { return ServiceConfig.isContactHidden(); }
    /**
     * Social media blocking depends only on ServiceConfig.isChina().
     */
    public static boolean isSocialMediaBlocked() { return ServiceConfig.isChina(); }
    /**
     * Returns a constant, so its callers always take the same branch.
     */
    public static boolean isVendorCheckEnabled() { return true; }
    public static boolean isTscFlavor() { return ServiceConfig.isTscFlavor(); }
    public static boolean isVlkFlavor() { return ServiceConfig.isVlkFlavor(); }
    public static boolean isJlkFlavor() { return ServiceConfig.isJlkFlavor(); }
    public static boolean isIvpFlavor() { return ServiceConfig.isIvpFlavor(); }
    public static boolean isSqcFlavor() { return ServiceConfig.isSqcFlavor(); }
    public static boolean isWvcFlavor() { return ServiceConfig.isWvcVariant(); }
    public static boolean isSptFlavor() { return ServiceConfig.isSptVariant(); }
    public static boolean isFamFlavor() { return ServiceConfig.isFamVariant(); }
    public static boolean isHomeGuardFlavor() { return ServiceConfig.isHomeguardLive(); }
    /**
     * The store needs both the Spt variant and ServiceConfig's store switch.
     */
    public static boolean isSptStoreEnabled() { return isSptFlavor() && ServiceConfig.isStoreEnabled(); }
    /**
     * The methods from here down return constants, so their callers always take the same branch.
     */
    public static boolean isSptStoreForced() { return false; }
    public static boolean isHuaweiBuild() { return false; }
    public static boolean isRestricted() { return false; }
    public static boolean isFern() { return false; }
    public static boolean isTagFeedbackEnabled() { return true; }
    public static boolean isTagFeedbackTestEnabled() { return false; }
    public static boolean isUserManualEnabled() { return false; }
}
