/*
 * Builds the state the settings screens start from: a user signed in on the local cloud, one
 * camera bound to that user, and the app's device cache filled the way the device list fills it.
 * bind writes a JSON state such as WIRED onto the cloud's device record and then calls reload.
 * reload runs three API requests strictly one after another, and each blocks for up to ten seconds
 * while it waits for its callback. settle lets a test end only once the HTTP pool is idle and the
 * main looper has run what the answers posted.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cloud.CloudServer;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.DeviceUrlBean;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import start.StartHelper;

/** Test set-up for the settings screens: a signed-in account with one wired camera, loaded as the device list loads it. */
public final class SettingCamera {
    /** What a wired camera reports of itself in its info (capability and current settings). */
    public static final String WIRED = "{"
            + "\"capability\": {\"onvif\": 1, \"localRtsp\": 1, \"privLiveStream\": 1, \"mic\": 1, \"privateBase\": \"1\", \"privateRegion\": \"0\","
            + "  \"newStorage\": \"1\", \"manualNight\": \"1\", \"floodlight\": \"0\", \"nightVision2\": \"1\", \"staticLocalIp\": \"1\", \"detectEnhance\": \"1\"},"
            + "\"networkConfig\": {\"netLinkType\": \"wifi\", \"ssid\": \"home\", \"ipConfigMode\": \"auto\", \"localIp\": \"192.168.1.20\", \"localIpMask\": \"255.255.255.0\", \"gatewayIp\": \"192.168.1.1\", \"wlanMac\": \"00:11:22:33:44:55\"},"
            + "\"timeConfig\": {\"tzName\": \"Europe/Paris\", \"tzValue\": \"3600\", \"tzDistrict\": \"Paris\"},"
            + "\"tfcardConfig\": {\"status\": 2, \"capacityBytes\": 32000000000, \"freespaceBytes\": 1000},"
            + "\"audioConfig\": {\"speakerVolume\": \"50\", \"micEnable\": \"1\"},"
            + "\"autoHibernateConfig\": {\"enable\": \"0\", \"timePolicies\": ["
            + "  {\"no\": \"1\", \"enable\": 0, \"startTime\": \"00:00\", \"endTime\": \"23:59\", \"weekDays\": [1,2,3,4,5,6,7]},"
            + "  {\"no\": \"2\", \"enable\": 0, \"startTime\": \"08:00\", \"endTime\": \"18:00\", \"weekDays\": [1,2,3,4,5]}]},"
            + "\"hibernateConfig\": {\"enable\": 0},"
            + "\"soundMonitorConfig\": {\"enable\": 0, \"susceptiveness\": 3, \"policies\": ["
            + "  {\"no\": \"1\", \"enable\": 0, \"startTime\": \"000000\", \"endTime\": \"235959\", \"weekDays\": [1,2,3,4,5,6,7]},"
            + "  {\"no\": \"2\", \"enable\": 0, \"startTime\": \"080000\", \"endTime\": \"180000\", \"weekDays\": [1,2,3,4,5]}]},"
            + "\"floodlightConfig\": {\"toggle\": \"off\", \"brightness\": 50, \"autoPolicy\": {\"enable\": 0, \"lightingDur\": 15, \"triggersOn\": [\"action-detect\"]},"
            + "  \"timePolicies\": [{\"no\": 1, \"enable\": 0, \"toggle\": \"on\", \"startTime\": \"180000\", \"endTime\": \"060000\", \"weekDays\": [1,2,3,4,5,6,7]},"
            + "  {\"no\": 2, \"enable\": 0, \"toggle\": \"on\", \"startTime\": \"000000\", \"endTime\": \"235959\", \"weekDays\": [6,7]}]},"
            + "\"privateRegionConfig\": {\"enable\": \"0\", \"areas\": [\"0, 0, 10000, 10000\"]},"
            + "\"detectionsConfig\": {\"share\": {\"susceptiveness\": \"3\", \"fullViewport\": \"1\", \"areas\": [\"0, 0, 10000, 10000\"]}},"
            + "\"nightVision2Config\": {\"nightMode\": \"0\", \"ledMode\": \"0\"},"
            + "\"nightVisionConfig\": {\"nightMode\": \"0\", \"colorWhenOff\": \"0\"},"
            + "\"onvifConfig\": {\"enable\": 0, \"port\": \"8080\", \"verify\": 1},"
            + "\"localAccountConfig\": {\"username\": \"admin\", \"password\": \"admin1\"},"
            + "\"rtspConfig\": {\"enable\": \"0\", \"port\": 554, \"verify\": \"1\"},"
            + "\"pelcoConfig\": {\"protocol\": \"d\", \"baudRate\": \"2400\"},"
            + "\"streamConfig\": {\"streams\": [{\"quality\": \"3\", \"localUrl\": \"rtsp://192.168.1.20:554/live/ch0\"}, {\"quality\": \"1\", \"localUrl\": \"rtsp://192.168.1.20:554/live/ch1\"}]}"
            + "}";

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private SettingCamera() {
    }

    /**
     * Signs username in, binds a wired camera reporting state to it, then loads the device list,
     * the device's service URLs and its info through the app's API, as the device list does.
     */
    public static Camera bind(CloudServer cloud, String username, String deviceId, String alias, String state) throws InterruptedException {
        // Every bound user gets the same password, so callers differ only by username and device
        // id.
        StartHelper.signIn(cloud, username, "Camera2024");
        JsonObject d = cloud.addDevice(username, deviceId, Camera.CAMERA_TYPE_IPC, alias);
        // Copies each top-level key of state onto the cloud's device record, and a key of the same
        // name is replaced; a test can therefore pass WIRED with one section altered by string
        // replacement.
        for (Map.Entry<String, com.google.gson.JsonElement> e : JsonParser.parseString(state).getAsJsonObject().entrySet()) d.add(e.getKey(), e.getValue());
        reload(deviceId);
        // The camera is taken from the app's cache after reload, not from the cloud record, so it
        // reflects what the app parsed.
        return MainApplication.getInstance().getDeviceCache().get(deviceId);
    }

    /** Reloads the device list, URLs and info of deviceId into the app's device cache. */
    public static void reload(String deviceId) throws InterruptedException {
        DeviceApiUnit api = new DeviceApiUnit(ApplicationProvider.getApplicationContext());
        // The anonymous callbacks can only capture effectively final locals, so they report
        // through this one-element array. It holds a step name on success, or "fail " plus the
        // message on failure.
        Object[] done = new Object[1];
        api.getDeviceList(new ApiCallback<List<Camera>>() {
            @Override
            public void onSuccess(List<Camera> list) {
                done[0] = "list";
            }

            @Override
            public void onFail(int code, String message) {
                done[0] = "fail " + message;
            }
        });
        // The device list must load first, because the URL callback below looks each camera up in
        // the device cache and writes into it.
        check("device list", StartHelper.waitFor(10_000, () -> done[0]));
        // Cleared before each further request; otherwise the previous step's answer would satisfy
        // the next wait at once.
        done[0] = null;
        List<String> ids = new ArrayList<>(Collections.singletonList(deviceId));
        api.getDeviceUrls(ids, new ApiCallback<List<DeviceUrlBean.UrlInfo>>() {
            @Override
            public void onSuccess(List<DeviceUrlBean.UrlInfo> urls) {
                for (DeviceUrlBean.UrlInfo u : urls) {
                    Camera c = MainApplication.getInstance().getDeviceCache().get(u.deviceId);
                    c.gatewayUrl = u.gatewayUrl;
                    c.cloudStorUrl = u.cloudStorUrl;
                    c.emcUrl = u.emcUrl;
                    // After the three URLs are set on the cached camera, the camera is stored
                    // again in the cache's URL table.
                    MainApplication.getInstance().getDeviceCache().setDeviceUrlTable(c);
                }
                done[0] = "urls";
            }

            @Override
            public void onFail(int code, String message) {
                done[0] = "fail " + message;
            }
        });
        check("device urls", StartHelper.waitFor(10_000, () -> done[0]));
        done[0] = null;
        // This request needs the gateway URL that the previous step put into the cache, so it can
        // only run after the URL step has succeeded.
        api.getDevicesInfos(MainApplication.getInstance().getDeviceCache().get(deviceId).gatewayUrl, ids, new ApiCallback<DevicesInfosBean>() {
            @Override
            public void onSuccess(DevicesInfosBean bean) {
                // Each returned info is added to the cache, which is how the capability and
                // settings from the bound state reach the screens.
                for (DevicesInfosBean.DeviceInfoBean i : bean.infos) MainApplication.getInstance().getDeviceCache().add(i.info);
                done[0] = "infos";
            }

            @Override
            public void onFail(int code, String message) {
                done[0] = "fail " + message;
            }
        });
        check("device infos", StartHelper.waitFor(10_000, () -> done[0]));
    }

    /** Waits until the app's requests in flight are answered and their answers taken, so none lands in the next test. */
    public static void settle() throws InterruptedException {
        // The cast assumes OkGo's executor is a ThreadPoolExecutor; its active count is the number
        // of pool threads still running a request.
        java.util.concurrent.ThreadPoolExecutor http = (java.util.concurrent.ThreadPoolExecutor) net.jalvinex.wansviewplus.support.core.okgo.OkGo.getInstance().getExecutor();
        // The supplier yields "ok" once no pool thread is busy and null otherwise, so the wait
        // keeps polling until the pool is idle.
        check("requests answered", StartHelper.waitFor(10_000, () -> http.getActiveCount() == 0 ? "ok" : null));
        // Runs callbacks that the finished requests posted to the main thread, so none of them
        // fires during the next test.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Fails a step when result is null or a callback reported failure. For example, a URL request
     * failing with message "timeout" throws "device urls: fail timeout".
     */
    private static void check(String what, Object result) {
        if (result == null || String.valueOf(result).startsWith("fail")) throw new AssertionError(what + ": " + result);
    }
}
