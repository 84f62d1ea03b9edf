/*
 * Lists service addresses per device. Each UrlInfo pairs a device id with gateway, cloud storage
 * and emc URLs, plus a map of sub-device settings from string to string.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.util.List;
import java.util.Map;

public class DeviceUrlBean {
    public List<UrlInfo> devices;

    public static class UrlInfo {
        public String deviceId;
        public String gatewayUrl;
        public String cloudStorUrl;
        public String emcUrl;
        public Map<String, String> subDevConfigs;
    }
}
