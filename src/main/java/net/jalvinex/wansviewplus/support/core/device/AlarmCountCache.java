/*
 * Keeps the latest alarm count per device in a thread-safe map; a device counts as unread only
 * while its stored count is above zero.
 */
package net.jalvinex.wansviewplus.support.core.device;

import java.util.concurrent.ConcurrentHashMap;

/** Unread alarm counts by device id. */
public class AlarmCountCache {
    private final ConcurrentHashMap<String, Integer> counts = new ConcurrentHashMap<>();

    public void put(String deviceId, int count) {
        // ConcurrentHashMap rejects null keys, so a null device id is ignored here.
        if (deviceId != null) {
            counts.put(deviceId, count);
        }
    }

    public boolean hasUnread(String deviceId) {
        Integer count = deviceId == null ? null : counts.get(deviceId);
        // Unknown ids, null ids and counts of zero or below all report false.
        return count != null && count > 0;
    }

    public void clear() {
        counts.clear();
    }
}
