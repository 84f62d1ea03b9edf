// Stand-in for Huawei HMS location's request settings.
package com.huawei.hms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100, PRIORITY_BALANCED_POWER_ACCURACY = 102,
            PRIORITY_LOW_POWER = 104, PRIORITY_NO_POWER = 105;
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY, numUpdates = Integer.MAX_VALUE;
    private long interval = 3600000L, fastestInterval = 600000L, maxWaitTime, expirationDuration = Long.MAX_VALUE;

    public int getPriority() { return priority; }
    public LocationRequest setPriority(int v) { priority = v; return this; }
    public long getInterval() { return interval; }
    public LocationRequest setInterval(long v) { interval = v; return this; }
    public long getFastestInterval() { return fastestInterval; }
    public LocationRequest setFastestInterval(long v) { fastestInterval = v; return this; }
    public long getMaxWaitTime() { return maxWaitTime; }
    public LocationRequest setMaxWaitTime(long v) { maxWaitTime = v; return this; }
    public int getNumUpdates() { return numUpdates; }
    public LocationRequest setNumUpdates(int v) { numUpdates = v; return this; }
    public long getExpirationDuration() { return expirationDuration; }
    public LocationRequest setExpirationDuration(long v) { expirationDuration = v; return this; }
}
