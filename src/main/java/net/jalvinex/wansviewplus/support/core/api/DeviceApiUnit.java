package net.jalvinex.wansviewplus.support.core.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.B2UploadInfoBean;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.DeviceUrlBean;
import net.jalvinex.wansviewplus.support.core.bean.FloodLightConfig;
import net.jalvinex.wansviewplus.support.core.bean.NightlightConfig;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.bean.SirenConfig;
import net.jalvinex.wansviewplus.support.core.bean.UploadNotifyBean;
import net.jalvinex.wansviewplus.support.core.bean.ViewAnglesBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.bean.device.DeviceListBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Camera-side calls: device settings go to the camera's gateway (cam-gw) URL plus a path from
 * ServiceConfig, binding and the device list to UAC, device URLs to SDC. The parsed result is the
 * type the caller's ApiCallback declares.
 */
public class DeviceApiUnit extends BaseApi {
    private static final Gson GSON = new Gson();
    private final Context context;
    private String uploadDeviceId;

    public DeviceApiUnit(Context context) {
        this.context = context;
    }

    static Context getContext(DeviceApiUnit unit) {
        return unit.context;
    }

    private static Camera cam(String deviceId) {
        return deviceId == null ? null : MainApplication.getInstance().getDeviceCache().get(deviceId);
    }

    /** The view-angle slots of a cached camera (none when the camera or its config is unknown). */
    private static List<ViewAnglesBean.ViewAngle> cachedViewAngles(String deviceId) {
        Camera c = cam(deviceId);
        return c == null || c.viewAnglesConfig == null ? Collections.emptyList() : c.viewAnglesConfig.viewAngles;
    }

    /** Gateway URL of a cached camera (empty when unknown). */
    private static String gw(String deviceId) {
        Camera c = cam(deviceId);
        return c == null || c.getGatewayUrl() == null ? "" : c.getGatewayUrl();
    }

    private static JSONObject with(JSONObject data, String deviceId) {
        try {
            if (deviceId != null && !data.has("deviceId")) data.put("deviceId", deviceId);
        } catch (JSONException ignored) {
        }
        return data;
    }

    /** Beans go out as JSON objects or arrays, plain values as they are. */
    private static Object js(Object o) {
        if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean) return o;
        try {
            String s = GSON.toJson(o);
            return s.startsWith("[") ? new org.json.JSONArray(s) : new JSONObject(s);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Switch values may come as booleans or 0/1. */
    private static Object flag(Object o) {
        return o instanceof Boolean ? ((Boolean) o ? 1 : 0) : o;
    }

    private static List<String> one(String s) {
        List<String> l = new ArrayList<>();
        l.add(s);
        return l;
    }

    /** The devices' current info; each is merged into the device cache before the caller hears. */
    public void getDevicesInfos(String url, List deviceIds, ApiCallback callback) {
        post(url + ServiceConfig.fetchInfosPath, with(json("deviceIds", deviceIds), null), null, DevicesInfosBean.class, new ApiCallback<DevicesInfosBean>() {
            @Override
            public void onSuccess(DevicesInfosBean bean) {
                for (int i = 0; bean != null && bean.infos != null && i < bean.infos.size(); i++) {
                    DevicesInfosBean.DeviceInfoBean info = bean.infos.get(i);
                    if (info == null || info.info == null) continue;
                    if (info.info.deviceId == null) info.info.deviceId = info.did;
                    MainApplication.getInstance().getDeviceCache().add(info.info);
                }
                callback.onSuccess(bean);
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }

    public void getDevicesInfo(String url, List deviceIds, ApiCallback callback) {
        getDevicesInfos(url, deviceIds, callback);
    }

    public void queryDevicesStatus(String url, List deviceIds, ApiCallback callback) {
        post(url + ServiceConfig.fetchInfosPath, with(json("deviceIds", deviceIds), null), null, Object.class, callback);
    }

    public void restartCamera(String url, List deviceIds, ApiCallback callback) {
        post(url + ServiceConfig.restartPath, with(json("deviceIds", deviceIds), null), null, Object.class, callback);
    }

    public void getOnlineStatus(String url, List deviceIds, ApiCallback callback) {
        post(url + ServiceConfig.onlineStatusPath, with(json("deviceIds", deviceIds), null), null, Object.class, callback);
    }

    public void setActionDetectConfig(String url, String deviceId, Object config, ApiCallback callback) {
        post(url + ServiceConfig.actionDetectConfigPath, with(json("actionDetectConfig", js(config)), deviceId), deviceId, Object.class, callback);
    }

    public void saveActionDetect(String url, String deviceId, Object config, ApiCallback callback) {
        post(url + ServiceConfig.actionDetectConfigPath, with(json("actionDetectConfig", js(config)), deviceId), deviceId, Object.class, callback);
    }

    public void updateActionDetect(String url, String deviceId, Object config, ApiCallback callback) {
        post(url + ServiceConfig.actionDetectConfigPath, with(json("actionDetectConfig", js(config)), deviceId), deviceId, Object.class, callback);
    }

    public void setCloudStorConfig(String url, String deviceId, Object config, ApiCallback callback) {
        post(url + ServiceConfig.cloudStorConfigPath, with(json("cloudStorConfig", js(config)), deviceId), deviceId, Object.class, callback);
    }

    public void updateCloudStorage(String url, String deviceId, Object config, ApiCallback callback) {
        post(url + ServiceConfig.cloudStorConfigPath, with(json("cloudStorConfig", js(config)), deviceId), deviceId, Object.class, callback);
    }

    public void resetDevice(String url, String deviceId, Object deviceType, ApiCallback callback) {
        post(url + ServiceConfig.resetPath, with(json("deviceType", deviceType), deviceId), deviceId, Object.class, callback);
    }

    public void restartDevice(String url, String deviceId, Object deviceType, ApiCallback callback) {
        post(url + ServiceConfig.restartPath, with(json("deviceType", deviceType), deviceId), deviceId, Object.class, callback);
    }

    public void deleteDevice(String deviceId, Object deviceType, Object reason, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.removePath, with(json("deviceType", deviceType, "reason", reason), deviceId), deviceId, Object.class, callback);
    }

    public void unmountTfCard(String url, Object label, String deviceId, ApiCallback callback) {
        post(url + ServiceConfig.tfcardUnmountPath, with(json("label", label), deviceId), deviceId, Object.class, callback);
    }

    public void formatTfCard(String deviceId, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.tfcardFormatPath, with(json(), deviceId), deviceId, Object.class, callback);
    }

    public void formatTfcard(String deviceId, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.tfcardFormatPath, with(json(), deviceId), deviceId, Object.class, callback);
    }

    public void setGatewayDeviceName(String url, String deviceId, String alias, ApiCallback callback) {
        post(url + ServiceConfig.aliasNamePath, with(json("aliasName", alias), deviceId), deviceId, Object.class, callback);
    }

    public void setDoorbellName(String url, String deviceId, String alias, ApiCallback callback) {
        post(url + ServiceConfig.aliasNamePath, with(json("aliasName", alias), deviceId), deviceId, Object.class, callback);
    }

    public void renameDevice(String url, String deviceId, String alias, ApiCallback callback) {
        post(url + ServiceConfig.aliasNamePath, with(json("aliasName", alias), deviceId), deviceId, Object.class, callback);
    }

    public void saveAliasName(String deviceId, String alias, ApiCallback callback) {
        post(ServiceConfig.changeAliasNameUrl, with(json("aliasName", alias), deviceId), deviceId, Object.class, callback);
    }

    public void updateDeviceAlias(String deviceId, String alias, ApiCallback callback) {
        post(ServiceConfig.changeAliasNameUrl, with(json("aliasName", alias), deviceId), deviceId, Object.class, callback);
    }

    public void setNightVision(String url, String deviceId, Object nightMode, Object colorWhenOff, ApiCallback callback) {
        post(url + ServiceConfig.nightVisionConfigPath, with(json("nightMode", nightMode, "colorWhenOff", colorWhenOff), deviceId), deviceId, Object.class, callback);
    }

    public void setNightVision2(String url, String deviceId, Object nightMode, Object ledMode, ApiCallback callback) {
        post(url + ServiceConfig.nightVision2ConfigPath, with(json("nightMode", nightMode, "ledMode", ledMode), deviceId), deviceId, Object.class, callback);
    }

    public void setTimeZone(String url, String deviceId, Object tzName, Object tzValue, Object tzDistrict, ApiCallback callback) {
        post(url + ServiceConfig.timeConfigPath, with(json("tzName", tzName, "tzValue", tzValue, "tzDistrict", tzDistrict), deviceId), deviceId, Object.class, callback);
    }

    public void setDeviceTimeZone(String url, String deviceId, Object tzName, Object tzValue, Object tzId, ApiCallback callback) {
        post(url + ServiceConfig.timeConfigPath, with(json("tzName", tzName, "tzValue", tzValue, "tzDistrict", tzId), deviceId), deviceId, Object.class, callback);
    }

    public void setSoundPlay(String url, String deviceId, Object soundPlay, ApiCallback callback) {
        post(url + ServiceConfig.soundPlayPath, with(json("soundPlay", js(soundPlay)), deviceId), deviceId, Object.class, callback);
    }

    public void setFeedToneConfig(String url, String deviceId, Object config, ApiCallback callback) {
        post(url + ServiceConfig.feedToneConfigPath, with(json("feedToneConfig", js(config)), deviceId), deviceId, Object.class, callback);
    }

    public void updateFeedTone(String url, String deviceId, Object config, ApiCallback callback) {
        post(url + ServiceConfig.feedToneConfigPath, with(json("feedToneConfig", js(config)), deviceId), deviceId, Object.class, callback);
    }

    public void updateSoothingSound(String url, String deviceId, Object config, ApiCallback callback) {
        post(url + ServiceConfig.soothingSoundConfigPath, with(json("soothingSound", js(config)), deviceId), deviceId, Object.class, callback);
    }

    public void setSirenSoundsConfig(String url, String deviceId, Object config, ApiCallback callback) {
        post(url + ServiceConfig.sirenSoundsConfigPath, with(json("sirenSoundsConfig", js(config)), deviceId), deviceId, Object.class, callback);
    }

    public void updateSirenSounds(String url, String deviceId, Object config, ApiCallback callback) {
        post(url + ServiceConfig.sirenSoundsConfigPath, with(json("sirenSoundsConfig", js(config)), deviceId), deviceId, Object.class, callback);
    }

    public void updateFeedTimings(String url, String deviceId, Object timings, ApiCallback callback) {
        post(url + ServiceConfig.feedTimingConfigPath, with(json("timings", js(timings)), deviceId), deviceId, Object.class, callback);
    }

    public void updateFeedTimings(String deviceId, Object timings, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.feedTimingConfigPath, with(json("timings", js(timings)), deviceId), deviceId, Object.class, callback);
    }

    public void setFeedTimings(String deviceId, Object timings, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.feedTimingConfigPath, with(json("timings", js(timings)), deviceId), deviceId, Object.class, callback);
    }

    public void updateNightlightTimings(String url, String deviceId, Object state, Object timings, ApiCallback callback) {
        post(url + ServiceConfig.nightlightConfigPath, with(json("state", state, "timings", js(timings)), deviceId), deviceId, Object.class, callback);
    }

    public void setNightLight(String url, String deviceId, Object toggle, Object brightness, ApiCallback callback) {
        post(url + ServiceConfig.nightlightConfigPath, with(json("toggle", toggle, "brightness", brightness), deviceId), deviceId, Object.class, callback);
    }

    public void setVocalExpel(String url, String deviceId, Object enable, ApiCallback callback) {
        post(url + ServiceConfig.vocalExpelConfigPath, with(json("enable", enable), deviceId), deviceId, Object.class, callback);
    }

    public void setImageSwap(String url, String deviceId, Object swap, ApiCallback callback) {
        post(url + ServiceConfig.videoConfigPath, with(json("imageSwap", swap), deviceId), deviceId, Object.class, callback);
    }

    public void setScreenConfig(String deviceId, Object config, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.screenConfigPath, with(json("screenConfig", js(config)), deviceId), deviceId, Object.class, callback);
    }

    public void setIpConfig(String url, String deviceId, Object network, ApiCallback callback) {
        post(url + ServiceConfig.staticIpConfigPath, with(json("networkConfig", js(network)), deviceId), deviceId, Object.class, callback);
    }

    public void setProactiveCallConfig(String url, String deviceId, Object enable, ApiCallback callback) {
        post(url + ServiceConfig.proactiveCallConfigPath, with(json("enable", enable), deviceId), deviceId, Object.class, callback);
    }

    public void setSoundMonitorConfig(String url, String deviceId, Object config, ApiCallback callback) {
        post(url + ServiceConfig.soundMonitorConfigPath, with(json("soundMonitorConfig", js(config)), deviceId), deviceId, Object.class, callback);
    }

    public void setTamperGuard(String url, String deviceId, Object enable, ApiCallback callback) {
        post(url + ServiceConfig.tamperGuardConfigPath, with(json("enable", enable), deviceId), deviceId, Object.class, callback);
    }

    public void updateOsdConfig(String url, String deviceId, Object config, ApiCallback callback) {
        post(url + ServiceConfig.osdConfigPath, with(json("osdConfig", js(config)), deviceId), deviceId, Object.class, callback);
    }

    public void updateTrackConfig(String url, String deviceId, Object config, ApiCallback callback) {
        post(url + ServiceConfig.trackConfigPath, with(json("trackConfig", js(config)), deviceId), deviceId, Object.class, callback);
    }

    public void activateAi(String url, String deviceId, Object deviceType, ApiCallback callback) {
        post(url + ServiceConfig.aiActivatePath, with(json("deviceType", deviceType), deviceId), deviceId, Object.class, callback);
    }

    public void saveAlarmRekConfig(String url, String deviceId, Object config, ApiCallback callback) {
        post(url + ServiceConfig.alarmRekConfigPath, with(json("alarmRekConfig", js(config)), deviceId), deviceId, Object.class, callback);
    }

    public void updateHumidityConfig(String url, String deviceId, Object config, ApiCallback callback) {
        post(url + ServiceConfig.humidityConfigPath, with(json("humidityConfig", js(config)), deviceId), deviceId, Object.class, callback);
    }

    public void setTemperatureConfig(String url, String deviceId, Object config, ApiCallback callback) {
        post(url + ServiceConfig.temperatureConfigPath, with(json("temperatureConfig", js(config)), deviceId), deviceId, Object.class, callback);
    }

    public void setAudioConfig(String url, String deviceId, Object config, ApiCallback callback) {
        post(url + ServiceConfig.audioConfigPath, with(json("audioConfig", js(config)), deviceId), deviceId, Object.class, callback);
    }

    public void setAutoHibernateConfig(String url, String deviceId, Object config, ApiCallback callback) {
        post(url + ServiceConfig.autoHibernateConfigPath, with(json("autoHibernateConfig", js(config)), deviceId), deviceId, Object.class, callback);
    }

    public void setHibernate(String deviceId, Object enable, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.hibernateConfigPath, with(json("enable", flag(enable)), deviceId), deviceId, Object.class, callback);
    }

    public void setHibernateState(String deviceId, Object enable, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.hibernateConfigPath, with(json("enable", flag(enable)), deviceId), deviceId, Object.class, callback);
    }

    public void setLightingFreq(String deviceId, Object freqValue, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.lightingFreqConfigPath, with(json("freqValue", freqValue), deviceId), deviceId, Object.class, callback);
    }

    public void setPelcoConfig(String deviceId, Object protocol, Object baudRate, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.pelcoConfigPath, with(json("protocol", protocol, "baudRate", baudRate), deviceId), deviceId, Object.class, callback);
    }

    public void setRtspConfig(String deviceId, Object port, Object enable, Object verify, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.rtspConfigPath, with(json("port", port, "enable", enable, "verify", verify), deviceId), deviceId, Object.class, callback);
    }

    public void updateOnvif(String deviceId, Object enable, Object port, Object verify, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.onvifConfigPath, with(json("enable", enable, "port", port, "verify", verify), deviceId), deviceId, Object.class, callback);
    }

    public void updateLocalAccount(String deviceId, Object username, Object password, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.localAccountConfigPath, with(json("username", username, "password", password), deviceId), deviceId, Object.class, callback);
    }

    public void setPirConfig(String deviceId, Object level, Object lingerDuration, Object detectRange, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.pirConfigPath, with(json("level", level, "lingerDuration", lingerDuration, "detectRange", detectRange), deviceId), deviceId, Object.class, callback);
    }

    public void saveMotionDetect(String deviceId, Object level, Object pirDetectRange, Object pirLingerDuration, Object susceptiveness, Object retriggerInterval, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.motionDetectConfigPath, with(json("level", level, "pirDetectRange", pirDetectRange, "pirLingerDuration", pirLingerDuration, "susceptiveness", susceptiveness, "retriggerInterval", retriggerInterval), deviceId), deviceId, Object.class, callback);
    }

    public void setMotionDetectConfig(String deviceId, Object susceptiveness, Object areas, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.detectionsConfigPath, with(json("susceptiveness", susceptiveness, "areas", js(areas)), deviceId), deviceId, Object.class, callback);
    }

    public void setDetectionArea(String deviceId, Object susceptiveness, Object areas, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.detectionsConfigPath, with(json("susceptiveness", susceptiveness, "areas", js(areas)), deviceId), deviceId, Object.class, callback);
    }

    public void setPrivacyArea(String deviceId, Object enable, Object areas, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.privateRegionConfigPath, with(json("enable", enable, "areas", js(areas)), deviceId), deviceId, Object.class, callback);
    }

    public void setPrivateRegionConfig(String deviceId, Object enable, Object areas, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.privateRegionConfigPath, with(json("enable", enable, "areas", js(areas)), deviceId), deviceId, Object.class, callback);
    }

    public void setFloodLight(String deviceId, Object on, Object brightness, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.floodlightControlPath, with(json("on", flag(on), "brightness", brightness), deviceId), deviceId, Object.class, callback);
    }

    public void setFloodLightEnabled(String deviceId, Object on, Object brightness, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.floodlightControlPath, with(json("on", flag(on), "brightness", brightness), deviceId), deviceId, Object.class, callback);
    }

    public void saveFloodLightConfig(String deviceId, Object config, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.floodlightConfigPath, with(json("floodlightConfig", js(config)), deviceId), deviceId, Object.class, callback);
    }

    public void setFloodlightConfig(String deviceId, Object config, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.floodlightConfigPath, with(json("floodlightConfig", js(config)), deviceId), deviceId, Object.class, callback);
    }

    public void setFloodLightConfig(String deviceId, Object config, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.floodlightConfigPath, with(json("floodlightConfig", js(config)), deviceId), deviceId, Object.class, callback);
    }

    public void updateSirenConfig(String deviceId, Object config, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.sirenConfigPath, with(json("sirenConfig", js(config)), deviceId), deviceId, Object.class, callback);
    }

    public void updateSirenToggle(String deviceId, Object on, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.sirenControlPath, with(json("on", flag(on)), deviceId), deviceId, Object.class, callback);
    }

    public void controlLens(String deviceId, Object lens, Object enable, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.lensControlPath, with(json("lens", lens, "enable", enable), deviceId), deviceId, Object.class, callback);
    }

    public void controlPtz(String deviceId, Object cmd, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.ptzControlPath, with(json("cmd", cmd), deviceId), deviceId, Object.class, callback);
    }

    public void ptzControl(String deviceId, Object cmd, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.ptzControlPath, with(json("cmd", cmd), deviceId), deviceId, Object.class, callback);
    }

    public void calibratePtz(String deviceId, Object cmd, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.ptzControlPath, with(json("cmd", cmd), deviceId), deviceId, Object.class, callback);
    }

    /** Frees the given view-angle slots; their url and name are cleared in the cached camera before the caller hears. */
    public void deleteViewAngles(String deviceId, List viewAngles, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.viewAngleRemovalPath, with(json("viewAngles", js(viewAngles)), deviceId), deviceId, Object.class, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                for (ViewAnglesBean.ViewAngle slot : cachedViewAngles(deviceId)) {
                    if (viewAngles.contains(slot.viewAngle)) {
                        slot.url = "";
                        slot.name = "";
                    }
                }
                callback.onSuccess(result);
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }

    public void switchViewAngle(String deviceId, Object viewAngle, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.viewAngleTurnPath, with(json("viewAngle", viewAngle), deviceId), deviceId, Object.class, callback);
    }

    public void renameViewAngle(String deviceId, Object viewAngle, String name, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.viewAngleConfigPath, with(json("viewAngle", js(viewAngle), "name", name), deviceId), deviceId, Object.class, callback);
    }

    public void feed(String deviceId, Object amount, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.feedManualCtrlPath, with(json("amount", amount), deviceId), deviceId, Object.class, callback);
    }

    public void wakeUp(String deviceId, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.wakeupPath, with(json(), deviceId), deviceId, Object.class, callback);
    }

    public void upgradeFirmware(String deviceId, Object version, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.upgradeConfirmPath, with(json("version", version), deviceId), deviceId, Object.class, callback);
    }

    public void getLiveSrc(String deviceId, Object type, Object quality, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.liveSrcPath, with(json("type", type, "quality", quality), deviceId), deviceId, Object.class, callback);
    }

    public void getBindButtons(String deviceId, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.bindButtonsPath, with(json(), deviceId), deviceId, Object.class, callback);
    }

    public void updateBindButtons(String deviceId, Object buttons, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.bindButtonsPath, with(json("buttons", js(buttons)), deviceId), deviceId, Object.class, callback);
    }

    public void getIccidDetail(String url, String deviceId, Object supplier, Object iccid, ApiCallback callback) {
        post(url + ServiceConfig.iccidDetailPath, with(json("supplier", supplier, "iccid", iccid), deviceId), deviceId, Object.class, callback);
    }

    public void setSimsEnabled(String url, String deviceId, Object iccid1, Object enable1, Object iccid2, Object enable2, ApiCallback callback) {
        post(url + ServiceConfig.simsControlPath, with(json("iccid1", iccid1, "enable1", enable1, "iccid2", iccid2, "enable2", enable2), deviceId), deviceId, Object.class, callback);
    }

    public void preBind(String prodName, ApiCallback callback) {
        post(ServiceConfig.reqBindUrl, with(json("prodName", prodName), null), null, Object.class, callback);
    }

    public void getBindStatus(String token, ApiCallback callback) {
        post(ServiceConfig.bindStatusUrl, with(json("token", token), null), null, Object.class, callback);
    }

    public void bindDevice(String token, ApiCallback callback) {
        post(ServiceConfig.bindStatusUrl, with(json("token", token), null), null, Object.class, callback);
    }

    public void checkBindable(String deviceId, ApiCallback callback) {
        post(ServiceConfig.checkBindUrl, with(json("deviceId", deviceId), deviceId), deviceId, Object.class, callback);
    }

    public void checkSubDeviceBind(String deviceId, ApiCallback callback) {
        post(ServiceConfig.checkBindUrl, with(json("deviceId", deviceId, "sub", 1), deviceId), deviceId, Object.class, callback);
    }

    public void requestChildBind(String deviceId, ApiCallback callback) {
        post(ServiceConfig.checkBindUrl, with(json("deviceId", deviceId, "child", 1), deviceId), deviceId, Object.class, callback);
    }

    public void getCapability(String deviceId, ApiCallback callback) {
        post(ServiceConfig.capabilityUrl, with(json("deviceId", deviceId), deviceId), deviceId, Object.class, callback);
    }

    public void getDeviceConfig(String url, String deviceId, ApiCallback callback) {
        post(url, with(json("deviceIds", one(deviceId)), null), null, Object.class, callback);
    }

    public void getDeviceConfig(String url, String deviceId, String accessKey, ApiCallback callback) {
        post(url, with(json("deviceIds", one(deviceId), "accessKey", accessKey), null), null, Object.class, callback);
    }

    public void getDeviceUrl(String url, String deviceId, String accessKey, ApiCallback callback) {
        post(url, with(json("deviceIds", one(deviceId), "accessKey", accessKey), null), null, Object.class, callback);
    }

    public void fetchDeviceUrls(String url, String deviceId, ApiCallback callback) {
        post(url, with(json("deviceIds", one(deviceId)), null), null, Object.class, callback);
    }

    /** The gateway URL (a string) where the device's calls go, from its URL entry. */
    public void getGatewayUrl(String deviceId, ApiCallback callback) {
        getDeviceInfo(deviceId, null, new ApiCallback<DeviceUrlBean.UrlInfo>() {
            @Override
            public void onSuccess(DeviceUrlBean.UrlInfo info) {
                if (info == null || TextUtils.isEmpty(info.gatewayUrl)) callback.onFail(-1, "no gateway for " + deviceId);
                else callback.onSuccess(info.gatewayUrl);
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }

    public void pairDevice(String url, String deviceId, String token, ApiCallback callback) {
        post(url + ServiceConfig.fastBindPath, with(json("token", token), deviceId), deviceId, Object.class, callback);
    }

    public void setDeviceWifi(String deviceId, Object ssid, Object password, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.wlanOnlineSetPath, with(json("ssid", ssid, "password", password), deviceId), deviceId, Object.class, callback);
    }

    public void configWifi(String deviceId, Object ssid, Object password, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.wlanOnlineSetPath, with(json("ssid", ssid, "password", password), deviceId), deviceId, Object.class, callback);
    }

    public void fetchWifiResult(String deviceId, Object ssid, ApiCallback callback) {
        post(gw(deviceId) + ServiceConfig.wlanOnlineResultPath, with(json("ssid", ssid), deviceId), deviceId, Object.class, callback);
    }

    public void unbindSlaveDevice(String master, String deviceId, String reason, ApiCallback callback) {
        post(ServiceConfig.subUnbindUrl, with(json("master", master, "deviceId", deviceId, "reason", reason), deviceId), deviceId, Object.class, callback);
    }

    public void unbindChildDevice(String deviceId, String childId, String reason, ApiCallback callback) {
        post(ServiceConfig.subUnbindUrl, with(json("master", deviceId, "deviceId", childId, "reason", reason), deviceId), deviceId, Object.class, callback);
    }

    public void unbindDevice(String deviceId, int keepData, String[] subIds, ApiCallback callback) {
        post(ServiceConfig.unbindUrl, with(json("deviceId", deviceId, "keepData", keepData, "subIds", Arrays.asList(subIds)), deviceId), deviceId, Object.class, callback);
    }

    public void unbindDevice(String deviceId, CloudStorageOrderBean.CloudStorageOrder order, int status, ApiCallback callback) {
        post(ServiceConfig.orderUnrelDeviceUrl, with(json("orderId", order == null ? null : order._id, "dids", one(deviceId), "status", status), null), null, Object.class, callback);
    }

    public void updateOrderStatus(String deviceId, CloudStorageOrderBean.CloudStorageOrder order, int status, ApiCallback callback) {
        post(ServiceConfig.orderUnrelDeviceUrl, with(json("orderId", order == null ? null : order._id, "dids", one(deviceId), "status", status), null), null, Object.class, callback);
    }

    /** The URL entry of one device, in the type the callback asks for (e.g. deviceId + gatewayUrl). */
    public void getDeviceInfo(String deviceId, String ssid, ApiCallback callback) {
        java.lang.reflect.Type want = declaredType(callback);
        post(ServiceConfig.devConfigUrl, json("deviceIds", one(deviceId), "ssid", ssid), null, DeviceUrlBean.class, new ApiCallback<DeviceUrlBean>() {
            @Override
            public void onSuccess(DeviceUrlBean bean) {
                DeviceUrlBean.UrlInfo info = bean == null || bean.devices == null || bean.devices.isEmpty() ? null : bean.devices.get(0);
                callback.onSuccess(info == null || want == null ? info : GSON.fromJson(GSON.toJsonTree(info), want));
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }

    /** URLs (gateway, cloud storage, messages...) of each device. */
    public void getDeviceUrls(List deviceIds, ApiCallback callback) {
        post(ServiceConfig.devConfigUrl, json("deviceIds", deviceIds), null, DeviceUrlBean.class, new ApiCallback<DeviceUrlBean>() {
            @Override
            public void onSuccess(DeviceUrlBean bean) {
                callback.onSuccess(bean == null ? new ArrayList<>() : bean.devices);
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }

    /**
     * The account's devices: the device cache is refreshed and the caller gets its cameras, or,
     * when its callback asks for another element type, the merged list entries in that type.
     */
    public void getDeviceList(ApiCallback callback) {
        java.lang.reflect.Type want = declaredType(callback);
        post(ServiceConfig.sharedDeviceListUrl, json(), null, DeviceListBean.class, new ApiCallback<DeviceListBean>() {
            @Override
            public void onSuccess(DeviceListBean bean) {
                if (bean == null) {
                    callback.onSuccess(new ArrayList<>());
                    return;
                }
                MainApplication.getInstance().getDeviceCache().upDate(bean.conDevices, bean.devGenerals);
                if (want == null || want.toString().contains(Camera.class.getName())) {
                    callback.onSuccess(MainApplication.getInstance().getDeviceCache().getAllDevices());
                    return;
                }
                com.google.gson.JsonArray merged = new com.google.gson.JsonArray();
                for (int i = 0; bean.devGenerals != null && i < bean.devGenerals.size(); i++) {
                    com.google.gson.JsonObject o = GSON.toJsonTree(bean.devGenerals.get(i)).getAsJsonObject();
                    for (int j = 0; bean.conDevices != null && j < bean.conDevices.size(); j++) {
                        if (!TextUtils.equals(bean.conDevices.get(j).deviceId, bean.devGenerals.get(i).deviceId)) continue;
                        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : GSON.toJsonTree(bean.conDevices.get(j)).getAsJsonObject().entrySet()) {
                            if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue());
                        }
                    }
                    merged.add(o);
                }
                callback.onSuccess(GSON.fromJson(merged, want));
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }

    public void listCameras(ApiCallback callback) {
        getDeviceList(callback);
    }

    /** Reloads the account's device list into the device cache. */
    public void refreshDeviceList() {
        post(ServiceConfig.sharedDeviceListUrl, json(), null, DeviceListBean.class, new ApiCallback<DeviceListBean>() {
            @Override
            public void onSuccess(DeviceListBean bean) {
                if (bean != null) MainApplication.getInstance().getDeviceCache().upDate(bean.conDevices, bean.devGenerals);
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
    }

    /** Blocking: the current info of one device from its gateway, or null. Call off the main thread. */
    private static Camera fetchInfo(String url, String deviceId) throws Exception {
        String body = ServiceConfig.buildRequestJson(json("deviceIds", one(deviceId)), null);
        try (Response r = OkGo.<String>post(url + ServiceConfig.fetchInfosPath).upJson(body).execute()) {
            ResponseBean<DevicesInfosBean> bean = GSON.fromJson(r.body().string(), new TypeToken<ResponseBean<DevicesInfosBean>>() {}.getType());
            if (bean == null || !bean.isSuccess()) throw new IllegalStateException(bean == null ? "no body" : bean.message);
            return bean.result == null || bean.result.infos == null || bean.result.infos.isEmpty() ? null : bean.result.infos.get(0).info;
        }
    }

    public FloodLightConfig getFloodLightConfig(String url, String deviceId) throws Exception {
        Camera c = fetchInfo(url, deviceId);
        return c == null ? null : c.floodlightConfig;
    }

    public SirenConfig getSirenConfig(String url, String deviceId) throws Exception {
        Camera c = fetchInfo(url, deviceId);
        return c == null ? null : c.sirenConfig;
    }

    public NightlightConfig fetchNightLightConfig(String url, String deviceId) throws Exception {
        Camera c = fetchInfo(url, deviceId);
        return c == null ? null : c.nightlightConfig;
    }

    /** Checks that the camera answers on the LAN at probeUrl within timeoutMs. */
    public void lanProbe(String probeUrl, String deviceId, long timeoutMs, ApiCallback callback) {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient().newBuilder()
                .callTimeout(timeoutMs, TimeUnit.MILLISECONDS).connectTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
        postVia(client, probeUrl + ServiceConfig.lanProbePath, json("deviceId", deviceId), deviceId, Object.class, callback);
    }

    public void probeLocalDirect(String probeUrl, String deviceId, int timeoutMs, ApiCallback callback) {
        lanProbe(probeUrl, deviceId, timeoutMs, callback);
    }

    public void probeLan(String tag, String probeUrl, String deviceId, OkHttpClient client, ApiCallback callback) {
        requestTag = tag;
        postVia(client, probeUrl + ServiceConfig.lanProbePath, json("deviceId", deviceId), deviceId, Object.class, callback);
    }

    /** Uploads a local file for the device: upload info, then the file, then the completion notice. */
    public void uploadFile(String deviceId, String filePath, String name, ApiCallback callback) {
        uploadDeviceId = deviceId;
        post(gw(deviceId) + ServiceConfig.uploadTokenPath, json("deviceId", deviceId, "name", name), deviceId,
                B2UploadInfoBean.class, new UploadInfoCallback(this, filePath, name, callback));
    }

    public void uploadImage(String deviceId, String filePath, String name, ApiCallback callback) {
        uploadFile(deviceId, filePath, name, callback);
    }

    /** Sends the file at filePath to the storage the upload info names (B2-style upload). */
    static void uploadFile(DeviceApiUnit unit, String storageMode, String fileName, String filePath, B2UploadInfoBean info, ApiCallback callback) {
        OkGo.getInstance().getExecutor().execute(() -> {
            String error = null;
            try {
                File file = new File(filePath);
                byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(java.nio.file.Files.readAllBytes(file.toPath()));
                StringBuilder hex = new StringBuilder();
                for (byte b : sha1) hex.append(String.format("%02x", b));
                Request request = new Request.Builder().url(info.uploadUrl)
                        .header("Authorization", info.authorizationToken == null ? "" : info.authorizationToken)
                        .header("X-Bz-File-Name", fileName).header("X-Bz-Content-Sha1", hex.toString())
                        .header("X-Storage-Mode", storageMode == null ? "" : storageMode)
                        .post(RequestBody.create(file, MediaType.parse("b2/x-auto"))).build();
                try (Response r = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
                    if (!r.isSuccessful()) error = "HTTP " + r.code();
                }
            } catch (Exception e) {
                error = String.valueOf(e.getMessage());
            }
            String failure = error;
            OkGo.getInstance().getDelivery().post(() -> {
                if (failure == null) callback.onSuccess(null);
                else callback.onFail(-100, serverError());
            });
        });
    }

    /** Tells the gateway the upload of fileName is done; the returned URL goes into the cached camera's viewAngle slot before the caller hears. */
    static void completeUpload(DeviceApiUnit unit, String name, B2UploadInfoBean info, String fileName, int viewAngle, ApiCallback callback) {
        String deviceId = unit.uploadDeviceId;
        unit.post(gw(deviceId) + ServiceConfig.uploadNotifyPath, with(json("name", name, "resourceId", info.resourceId,
                "fileName", fileName, "viewAngle", viewAngle, "storageMode", info.storageMode), deviceId), deviceId, UploadNotifyBean.class, new ApiCallback<UploadNotifyBean>() {
            @Override
            public void onSuccess(UploadNotifyBean bean) {
                if (bean != null) {
                    for (ViewAnglesBean.ViewAngle slot : cachedViewAngles(deviceId)) {
                        if (slot.viewAngle == viewAngle) slot.url = bean.resourceUrl;
                    }
                }
                callback.onSuccess(bean);
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }
}
