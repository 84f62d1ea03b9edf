/*
 * Holds the capability fields as received. The is-methods turn a few of them into booleans. String
 * flags are compared with "1".equals, so null, an empty string or any other text such as "true"
 * reads as unsupported. The other string fields, such as the two ranges, are left as raw text for
 * callers to parse.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/** What a device model can do; "1" flags are on. */
public class CapabilityBean implements Serializable {
    public String networkConfig; // comma separated network kinds
    public int onvif;
    public int localRtsp;
    public int privLiveStream;
    public int wlanOnlineSet;
    public int mic;
    public String privateBase;
    public String privateRegion;
    public String newStorage;
    public String manualNight;
    public String floodlight;
    public String floodlightBrightCtrl;
    /** "1": the floodlight is a dual light (a white light besides the infrared). */
    public String floodlightDual;
    public String nightlightBrightCtrl;
    public String siren;
    public String nightVision2;
    public String nightVisionColorCtrl;
    public String lpRetriggerIntervalType;
    public String showChargingCapacity;
    public String genAlarmThumb;
    public String staticLocalIp;
    public String detectEnhance;
    public String temperatureRange; // "min,max"
    public String humidityRange; // "min,max"
    public String pirDetectionRanges;
    public String osdDatetimeStyles;
    public String autoTrackTargets;

    /**
     * Splits networkConfig on commas. A null or empty value gives null rather than an empty list,
     * so callers must check for null. Arrays.asList returns a fixed-size list, so adding or
     * removing fails. Parts are not trimmed: "a, b" gives "a" and " b".
     */
    public List<String> getNetworkConfigs() {
        return networkConfig == null || networkConfig.isEmpty() ? null : Arrays.asList(networkConfig.split(","));
    }

    public boolean isSupportNewStorage() {
        return "1".equals(newStorage);
    }

    /**
     * This is the only check that reads an int field; it is true only for exactly 1, and the
     * default 0 means unsupported.
     */
    public boolean isSupportPrivateLive() {
        return privLiveStream == 1;
    }

    public boolean isSupportManualNight() {
        return "1".equals(manualNight);
    }

    public boolean isSupportFloodlight() {
        return "1".equals(floodlight);
    }

    public boolean isSupportFloodlightBrightCtrl() {
        return "1".equals(floodlightBrightCtrl);
    }

    public boolean isSupportSiren() {
        return "1".equals(siren);
    }
}
