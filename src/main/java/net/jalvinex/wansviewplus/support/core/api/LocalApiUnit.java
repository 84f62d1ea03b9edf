package net.jalvinex.wansviewplus.support.core.api;

import android.content.Context;

import java.util.List;

import com.google.gson.Gson;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import org.json.JSONException;

/**
 * Recordings on the camera's card, reached through the URL the caller gives (cloud relay or the
 * camera on the LAN): record days and groups (from BaseApi), trimming and removing groups.
 */
public class LocalApiUnit extends BaseApi {
    private static final Gson GSON = new Gson();
    private final Context context;

    public LocalApiUnit(Context context) {
        this.context = context;
    }

    /** Requests carry tag, so a screen can cancel them together. */
    public LocalApiUnit(Context context, String tag) {
        this.context = context;
        this.requestTag = tag;
    }

    private static Object js(Object o) {
        try {
            String s = GSON.toJson(o);
            return s.startsWith("[") ? new org.json.JSONArray(s) : new org.json.JSONObject(s);
        } catch (JSONException e) {
            return null;
        }
    }

    public void getRecordDates(String url, String deviceId, String accessKey, String tzValue, Boolean lanMode, ApiCallback callback) {
        getAlarmCalendar(url, deviceId, accessKey, tzValue, callback);
    }

    public void getGroupList(String url, String deviceId, String accessKey, String tzValue, long start, long end, Boolean lanMode, ApiCallback callback) {
        getRecordGroups(url, deviceId, accessKey, tzValue, start, end, callback);
    }

    /** Removes the recordings from startGroup to endGroup. */
    public void removeGroups(String url, String deviceId, String accessKey, String tzName, String tzValue, Object startGroup, Object endGroup, ApiCallback callback) {
        post(at(url, ServiceConfig.removeGroupsPath), json("deviceId", deviceId, "accessKey", accessKey, "tzName", tzName, "tzValue", tzValue,
                "startGroup", js(startGroup), "endGroup", js(endGroup)), deviceId, Object.class, callback);
    }

    /** Removes the recordings from oldGroup to newGroup, through the removeGroups path, as the cloud twin CloudStorageApi.updateGroupTime does. */
    public void updateGroupTime(String url, String deviceId, String accessKey, String tzName, String tzValue, Object oldGroup, Object newGroup, ApiCallback callback) {
        removeGroups(url, deviceId, accessKey, tzName, tzValue, oldGroup, newGroup, callback);
    }

    /** Deletes the listed groups from the card. */
    public void deleteLocalRecords(String deviceId, String accessKey, String tzName, String tzValue, List groups, ApiCallback callback) {
        Camera c = MainApplication.getInstance().getDeviceCache().get(deviceId);
        String url = c == null ? "" : c.getCloudStorUrl();
        post(url + ServiceConfig.removeListPath, json("deviceId", deviceId, "accessKey", accessKey, "tzName", tzName, "tzValue", tzValue,
                "groups", js(groups)), deviceId, Object.class, callback);
    }
}
