/*
 * Holds version records, each with its release data, forced-upgrade rules and download sites by
 * type; the outer and nested classes are all Serializable, so the bean can be serialized whole.
 */
package net.jalvinex.wansviewplus.support.core.bean.start;

import java.io.Serializable;
import java.util.List;

public class AppVersionBean implements Serializable {
    public List<Version> apps;

    public static class Version implements Serializable {
        public String os;
        public String versionName;
        public String priority; // "9" forced, "4" optional
        public String releaseDate; // yyyyMMdd
        public int mustUpgradeBeforeDays;
        public List<String> mustUpgradeVersions;
        public List<AppWebSite> appWebSites;
        public String url; // default download page
        public String urlType;
    }

    /**
     * Pairs a url with its urlType; Version keeps a list of these beside its own default url.
     */
    public static class AppWebSite implements Serializable {
        public String urlType;
        public String url;
    }
}
