/*
 * Keeps the account's devices in memory, keyed by id, and gives the screens filtered views of
 * them. upDate rebuilds the map from a device-list answer and reuses the existing Camera objects
 * of devices still listed. add merges a single device-info answer into the known object. merge
 * does this by copying every public non-primitive field the source has filled, then treating
 * deviceType, onlineStatus and the base block apart. Each device's service URLs are stored as a
 * six-entry array in the preference table. applyUrls uses them to fill only the URL fields a new
 * or re-listed device lacks. Every public method is synchronized on the cache.
 */
package net.jalvinex.wansviewplus.support.core.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.device.ConDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.device.DeviceGeneralsBean;

/**
 * The account's devices by id, in list order. The service URLs learnt for each device are kept on
 * the phone (preferences "DEVICE_URLS") so they survive a restart until clearUrl().
 */
public class DeviceCache {
    private static final String PREFS = "DEVICE_URLS";

    /**
     * Insertion order is the order of the last list answer, and the views below keep it.
     */
    private final Map<String, Camera> devices = new LinkedHashMap<>();
    /**
     * Loaded lazily by table(). Each value holds the six URLs in the order setDeviceUrlTable
     * writes them and applyUrls reads them.
     */
    private Map<String, String[]> urlTable;
    /** True once a device list has been loaded. */
    public boolean isValid;

    public synchronized Camera get(String deviceId) {
        return deviceId == null ? null : devices.get(deviceId);
    }

    public synchronized List<Camera> getAllDevices() {
        // A new list, but the Camera objects in it are the cached ones, so changes to them show up
        // in the cache.
        return new ArrayList<>(devices.values());
    }

    /** Devices shown on their own (sub-devices of a base station are left out). */
    public synchronized List<Camera> getDevices() {
        List<Camera> list = new ArrayList<>();
        for (Camera c : devices.values()) {
            if (!c.isMultipleCamera()) {
                list.add(c);
            }
        }
        return list;
    }

    public synchronized List<String> getAllDeviceIds() {
        return new ArrayList<>(devices.keySet());
    }

    public synchronized List<String> getPinners() {
        List<String> ids = new ArrayList<>();
        for (Camera c : devices.values()) {
            if (c.pinned) {
                ids.add(c.deviceId);
            }
        }
        return ids;
    }

    /** Owner uids of the devices shared with this account. */
    public synchronized List<String> getAllMasterUid() {
        List<String> uids = new ArrayList<>();
        for (Camera c : devices.values()) {
            // Each owner uid is listed once, in the order of its first shared device.
            if (c.isShare() && !TextUtils.isEmpty(c.masterUid) && !uids.contains(c.masterUid)) {
                uids.add(c.masterUid);
            }
        }
        return uids;
    }

    /** Number of the account's own devices. */
    public synchronized int getCounts() {
        int count = 0;
        for (Camera c : devices.values()) {
            if (!c.isShare()) {
                count++;
            }
        }
        return count;
    }

    public synchronized int getInvitesNum(String deviceId) {
        Camera c = get(deviceId);
        return c == null ? 0 : c.invitesNum;
    }

    /** Own cameras that a cloud plan can still be added to. */
    public synchronized List<Camera> getCloudCanAddDevice() {
        List<Camera> list = new ArrayList<>();
        for (Camera c : devices.values()) {
            if (!c.isShare() && !c.isGW() && !c.isCloudInService()) {
                list.add(c);
            }
        }
        return list;
    }

    /** Replaces the list with the device-list answer, keeping what is known of devices still listed. */
    public synchronized void upDate(List<ConDeviceBean> conDevices, List<DeviceGeneralsBean> devGenerals) {
        // The snapshot lets devices still listed keep their Camera object, so objects held by
        // screens stay current. Devices missing from the answer are dropped.
        Map<String, Camera> old = new HashMap<>(devices);
        devices.clear();
        if (conDevices != null) {
            for (ConDeviceBean con : conDevices) {
                DeviceGeneralsBean general = null;
                if (devGenerals != null) {
                    for (DeviceGeneralsBean g : devGenerals) {
                        // The first general entry with the same id is used. Without one, the fresh
                        // device has no type or names, and merge keeps the known ones.
                        if (TextUtils.equals(g.deviceId, con.deviceId)) {
                            general = g;
                            break;
                        }
                    }
                }
                Camera fresh = new Camera(con, general);
                Camera known = old.get(con.deviceId);
                if (known != null) {
                    merge(known, fresh);
                    // Set after merge because merge skips primitives, nulls and empty lists. The
                    // list answer must win even when a device was unpinned, lost its share, or
                    // lost all its slaves.
                    known.master = fresh.master;
                    known.masterUid = fresh.masterUid;
                    known.slaves = fresh.slaves;
                    known.share = fresh.share;
                    known.shareStatus = fresh.shareStatus;
                    known.sharePermission = fresh.sharePermission;
                    known.conType = fresh.conType;
                    known.conStatus = fresh.conStatus;
                    known.pinned = fresh.pinned;
                    fresh = known;
                }
                // Runs for both reused and new devices; stored URLs only fill fields that are
                // still empty.
                applyUrls(fresh);
                devices.put(fresh.deviceId, fresh);
            }
        }
        // Set even for a null answer, which leaves the cache empty but loaded.
        isValid = true;
    }

    /** Adds a device, or merges a device-info answer into the known one. */
    public synchronized void add(Camera info) {
        if (info == null || info.deviceId == null) {
            return;
        }
        Camera known = devices.get(info.deviceId);
        if (known == null) {
            // Only a device the cache does not yet hold gets the stored URLs; a known device keeps
            // the URLs it has.
            applyUrls(info);
            devices.put(info.deviceId, info);
        } else {
            // Merging keeps the cached object, so share, pinned and other primitive fields other
            // than deviceType and onlineStatus are not updated from a device-info answer.
            merge(known, info);
        }
    }

    /** Replaces the stored device with the given one. */
    public synchronized void updateCamera(Camera camera) {
        if (camera != null && camera.deviceId != null) {
            // Stores the object as it is, with no merge and no stored URLs applied.
            devices.put(camera.deviceId, camera);
        }
    }

    public synchronized void remove(String deviceId) {
        devices.remove(deviceId);
        for (Camera c : devices.values()) {
            // Also drops the id from every remaining device's slave list.
            c.slaves.remove(deviceId);
        }
    }

    public synchronized void clear() {
        devices.clear();
        isValid = false;
    }

    /** Remembers the service URLs of a device. */
    public synchronized void setDeviceUrlTable(Camera camera) {
        // The array order is the order applyUrls reads. The whole table, not just this entry, is
        // rewritten to preferences.
        table().put(camera.deviceId, new String[]{camera.gatewayUrl, camera.cloudStorUrl, camera.emcUrl,
                camera.devGatewayUrl, camera.devCloudStorUrl, camera.devEmcUrl});
        prefs().edit().putString("TABLE", new Gson().toJson(urlTable)).apply();
    }

    /** Gives devices without a gateway URL the account's gateway. */
    public synchronized void updateCamGwUrls(String gatewayUrl) {
        for (Camera c : devices.values()) {
            // Only empty URLs are filled; a device's own gateway URL is kept.
            if (TextUtils.isEmpty(c.gatewayUrl)) {
                c.gatewayUrl = gatewayUrl;
            }
        }
    }

    public synchronized void clearUrl() {
        table().clear();
        // Clears both the stored table and the URLs on every cached device.
        prefs().edit().clear().apply();
        for (Camera c : devices.values()) {
            c.gatewayUrl = c.cloudStorUrl = c.emcUrl = c.devGatewayUrl = c.devCloudStorUrl = c.devEmcUrl = null;
        }
    }

    private void applyUrls(Camera c) {
        String[] urls = table().get(c.deviceId);
        // Entries with fewer than six URLs are ignored entirely.
        if (urls == null || urls.length < 6) {
            return;
        }
        // The device's own value wins, and the stored one only fills an empty field.
        c.gatewayUrl = first(c.gatewayUrl, urls[0]);
        c.cloudStorUrl = first(c.cloudStorUrl, urls[1]);
        c.emcUrl = first(c.emcUrl, urls[2]);
        c.devGatewayUrl = first(c.devGatewayUrl, urls[3]);
        c.devCloudStorUrl = first(c.devCloudStorUrl, urls[4]);
        c.devEmcUrl = first(c.devEmcUrl, urls[5]);
    }

    private static String first(String a, String b) {
        return TextUtils.isEmpty(a) ? b : a;
    }

    /** Copies what the source knows onto the target: identity, state and every config it carries. */
    private static void merge(Camera target, Camera src) {
        try {
            // getFields returns only public fields, so the package-private unreportedCapability is
            // never copied. Static constants are skipped. Primitives are skipped because an unset
            // 0 or false cannot be told from a real value.
            for (java.lang.reflect.Field f : Camera.class.getFields()) {
                int mod = f.getModifiers();
                if (java.lang.reflect.Modifier.isStatic(mod) || f.getType().isPrimitive()) {
                    continue;
                }
                Object value = f.get(src);
                // A field is copied only when the source holds a value. The source's unreported
                // empty capability does not count, nor does an empty list, so an answer without
                // them keeps the target's.
                if (value != null && value != src.unreportedCapability && !(value instanceof List && ((List<?>) value).isEmpty())) {
                    f.set(target, value);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Type 0 means not reported.
        if (src.deviceType != 0) {
            target.deviceType = src.deviceType;
        }
        if (src.base != null) {
            // The text is parsed as a number, so "2" makes the device online. Text that is not a
            // number leaves the status unchanged.
            if (!TextUtils.isEmpty(src.base.onlineStatus)) {
                try {
                    target.onlineStatus = Integer.parseInt(src.base.onlineStatus);
                } catch (NumberFormatException ignored) {
                }
            }
            // A non-empty value from base wins. Otherwise the target keeps what it had, which may
            // already be the source's top-level value copied by the loop.
            target.accessKey = first(src.base.accessKey, target.accessKey);
            target.snapshotUrl = first(src.base.snapshotUrl, target.snapshotUrl);
            target.lastPingTime = first(src.base.lastPingTime, target.lastPingTime);
        } else if (src.onlineStatus != 0) {
            target.onlineStatus = src.onlineStatus;
        }
    }

    private Map<String, String[]> table() {
        if (urlTable == null) {
            // Missing preferences default to "{}", which parses to an empty map. The null check
            // covers stored text that parses to null.
            urlTable = new Gson().fromJson(prefs().getString("TABLE", "{}"), new TypeToken<HashMap<String, String[]>>() {}.getType());
            if (urlTable == null) {
                urlTable = new HashMap<>();
            }
        }
        return urlTable;
    }

    private SharedPreferences prefs() {
        // Uses the application context, so the table is shared by all screens and kept until
        // clearUrl.
        return MainApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
