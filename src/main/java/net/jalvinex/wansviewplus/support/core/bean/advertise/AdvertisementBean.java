/*
 * Holds an advertisement: image URLs for Android, a display duration in seconds, a click target
 * with its title, and start and end timestamps.
 */
package net.jalvinex.wansviewplus.support.core.bean.advertise;

import java.io.Serializable;

public class AdvertisementBean implements Serializable {
    public AdvertiseUrl androidAdvUrls;
    public int durationSec;
    public String clickUrl;
    public String clickUrlTitle;
    public long startTimestamp;
    public long endTimestamp;
}
