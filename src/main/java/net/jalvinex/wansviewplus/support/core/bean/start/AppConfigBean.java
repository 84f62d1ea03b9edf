/*
 * Holds start-up configuration values as strings, mostly URLs, plus ad display flags and a map of
 * discovery URLs.
 */
package net.jalvinex.wansviewplus.support.core.bean.start;

import java.util.Map;

public class AppConfigBean {
    public String wanIp;
    public String uacUrl;
    public String capUrl;
    public String emcPortalUrl;
    public String storePortalUrl;
    public String agreementUrl;
    public String privacyUrl;
    public String cloudStorAgreementUrl;
    public String faqUrl;
    public String faqv2Url;
    public String lanDiscoVendorCodes;
    public String mallUrl;
    /**
     * The only map here; both its keys and its values are strings.
     */
    public Map<String, String> discoveryUrls;
    public String voiceAssistantsHelpUrl;
    public String adsShowStartup; // "1" shows the start-up ad
    public String adsShowBanner;
}
