package diagnose;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;

/**
 * Addresses the diagnosis screen probes, per step: 1 config (SDC), 2 account (UAC), 3 camera
 * service, 4 message push; the last two per country group.
 */
public class DiagnoseUrls {
    /** Probe addresses for the countries of one service region. */
    public static class CountryGroup {
        public String countryCode;
        public List<String> countries;
        public List<String> urls3;
        public List<String> urls4;

        CountryGroup(String countryCode, List<String> countries, List<String> urls3, List<String> urls4) {
            this.countryCode = countryCode;
            this.countries = countries;
            this.urls3 = urls3;
            this.urls4 = urls4;
        }
    }

    public List<String> defaultUrls1, defaultUrls2, regionalUrls1, regionalUrls2, regionalUrls3, regionalUrls4;
    public List<CountryGroup> countryGroups = new ArrayList<>();

    public DiagnoseUrls() {
        setBaseUrl(ServiceConfig.sdcPortalUrl + "/api");
    }

    /** sdcUrl: the config service of the current camera or of the app. */
    public void setBaseUrl(String sdcUrl) {
        defaultUrls1 = regionalUrls1 = one(sdcUrl);
        defaultUrls2 = regionalUrls2 = one(ServiceConfig.uacBaseUrl);
        regionalUrls3 = one(ServiceConfig.emcBaseUrl);
        regionalUrls4 = one(ServiceConfig.storeBaseUrl);
        countryGroups.clear();
        countryGroups.add(new CountryGroup("cn", Arrays.asList("CN", "HK", "MO", "TW"), regionalUrls3, regionalUrls4));
        countryGroups.add(new CountryGroup("us", Arrays.asList("US", "CA", "GB", "DE", "FR", "IT", "ES", "JP"), regionalUrls3, regionalUrls4));
    }

    private static List<String> one(String url) {
        List<String> list = new ArrayList<>();
        list.add(url);
        return list;
    }
}
