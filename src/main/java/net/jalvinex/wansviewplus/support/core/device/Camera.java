/*
 * Holds one device's account data, connection state and per-feature config objects, and derives
 * from them the flags the screens ask for: device kind, online and share state, battery level,
 * video quality and feature support. Most support checks test only whether a config object is
 * present or a capability flag equals "1". They therefore turn true only after the matching answer
 * has filled that field. Quality codes index the two static tables, and getCurrentQuality falls
 * back from the chosen code to the first listed code and then to biggestQuality. DeviceCache
 * builds instances from list answers and merges later answers into them.
 */
package net.jalvinex.wansviewplus.support.core.device;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.SharePermission;
import net.jalvinex.wansviewplus.support.core.bean.ActionDetectBean;
import net.jalvinex.wansviewplus.support.core.bean.AlarmRekConfig;
import net.jalvinex.wansviewplus.support.core.bean.AutoHibernateBean;
import net.jalvinex.wansviewplus.support.core.bean.BabyFeedConfig;
import net.jalvinex.wansviewplus.support.core.bean.CapabilityBean;
import net.jalvinex.wansviewplus.support.core.bean.CloudStorBean;
import net.jalvinex.wansviewplus.support.core.bean.DetectionsConfigBean;
import net.jalvinex.wansviewplus.support.core.bean.DeviceTimeBean;
import net.jalvinex.wansviewplus.support.core.bean.FeedTimingConfig;
import net.jalvinex.wansviewplus.support.core.bean.FeedToneConfig;
import net.jalvinex.wansviewplus.support.core.bean.FloodLightConfig;
import net.jalvinex.wansviewplus.support.core.bean.HumidityConfig;
import net.jalvinex.wansviewplus.support.core.bean.LivePolicyBean;
import net.jalvinex.wansviewplus.support.core.bean.LocalStorBean;
import net.jalvinex.wansviewplus.support.core.bean.LullabyConfig;
import net.jalvinex.wansviewplus.support.core.bean.MotionDetectConfig;
import net.jalvinex.wansviewplus.support.core.bean.MoveMonitorBean;
import net.jalvinex.wansviewplus.support.core.bean.NetworkInfoBean;
import net.jalvinex.wansviewplus.support.core.bean.NewVersionBean;
import net.jalvinex.wansviewplus.support.core.bean.NightVision2Config;
import net.jalvinex.wansviewplus.support.core.bean.NightVisionConfig;
import net.jalvinex.wansviewplus.support.core.bean.NightlightConfig;
import net.jalvinex.wansviewplus.support.core.bean.OSDConfig;
import net.jalvinex.wansviewplus.support.core.bean.OnvifConfigBean;
import net.jalvinex.wansviewplus.support.core.bean.PelcoConfig;
import net.jalvinex.wansviewplus.support.core.bean.PirConfig;
import net.jalvinex.wansviewplus.support.core.bean.PrivateRegionConfig;
import net.jalvinex.wansviewplus.support.core.bean.ProactiveCallConfig;
import net.jalvinex.wansviewplus.support.core.bean.RtspConfig;
import net.jalvinex.wansviewplus.support.core.bean.ScreenConfig;
import net.jalvinex.wansviewplus.support.core.bean.SerialClone;
import net.jalvinex.wansviewplus.support.core.bean.SimsConfig;
import net.jalvinex.wansviewplus.support.core.bean.SirenConfig;
import net.jalvinex.wansviewplus.support.core.bean.SirenSoundsConfig;
import net.jalvinex.wansviewplus.support.core.bean.SoundMonitorBean;
import net.jalvinex.wansviewplus.support.core.bean.SoundPlay;
import net.jalvinex.wansviewplus.support.core.bean.SoundRekConfig;
import net.jalvinex.wansviewplus.support.core.bean.StreamInfoBean;
import net.jalvinex.wansviewplus.support.core.bean.TamperGuardConfig;
import net.jalvinex.wansviewplus.support.core.bean.TemperatureConfig;
import net.jalvinex.wansviewplus.support.core.bean.TfcardConfigBean;
import net.jalvinex.wansviewplus.support.core.bean.TrackConfig;
import net.jalvinex.wansviewplus.support.core.bean.ViewAnglesBean;
import net.jalvinex.wansviewplus.support.core.bean.device.ConDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.device.DeviceGeneralsBean;
import net.jalvinex.wansviewplus.support.customview.timeline.AITag;

/**
 * A device of the account as the device list and the device-info answers describe it (Gson keys are
 * the field names), plus the per-device state the app keeps while it runs.
 */
public class Camera implements Serializable {
    /**
     * Codes compared with deviceType: isIPC, isGW, isRing and isSingleCamera each test one code,
     * and isBatteryCamera counts BPC, doorbell, BPC_SINGLE and ring as battery cameras. A
     * deviceType of 0 means the type was not reported, and DeviceCache.merge then keeps the type
     * it already had.
     */
    public static final int CAMERA_TYPE_IPC = 1;
    public static final int CAMERA_TYPE_BPC = 3;
    public static final int CAMERA_TYPE_DOORBELL = 4;
    public static final int CAMERA_TYPE_BPC_SINGLE = 5;
    public static final int CAMERA_TYPE_RING = 6;
    public static final int CAMERA_TYPE_GATEWAY = 8;

    /**
     * Quality code to label and to frame size. The codes are the positions of the camera's quality list (0 = lowest),
     * as the live screen lists and sends them; an unknown code takes the decoder's size.
     */
    private static final String[] QUALITY_NAMES = {"360P", "720P", "1080P", "2K", "4K"};
    /**
     * Rows line up with QUALITY_NAMES by index, so code 2 is "1080P" at 1920 x 1080. Known codes
     * return these inner arrays themselves, so callers must not write into them.
     */
    private static final int[][] QUALITY_SIZES = {{640, 360}, {1280, 720}, {1920, 1080}, {2560, 1440}, {3840, 2160}};

    public String deviceId;
    public int deviceType;
    public String aliasName;
    public String prodName;
    public String deviceMode;
    public String vendorCode;
    public String fwVersion;
    public String snapshotUrl;
    public String accessKey;
    /** 2 online, 1 offline, 8 switched off, 0 unknown. */
    public int onlineStatus;
    /** 0 idle, 1 or 2 while the status is being refreshed. */
    public int refreshStatus;
    public String lastPingTime;
    public String master;
    public String masterUid;
    /** Id of the kit hub this device belongs to. */
    public String kitHubId;
    /**
     * Replaced as a whole when a list answer arrives; DeviceCache.remove also deletes a removed
     * device's id from every other device's list.
     */
    public List<String> slaves = new ArrayList<>();
    public boolean share;
    /** Share state: "1" valid, "2" removed by the owner, "3" no longer valid. */
    public String shareStatus;
    public SharePermission sharePermission;
    public int conType;
    public int conStatus;
    public String remoteAddr;
    public String stunServers;
    public String continent;
    public String country;
    public String orientationValue;
    public Integer batteryCapacity;
    public String chargeStatus;
    public int wifiSignal;
    /**
     * Fallback quality when no quality list is known. setVideoQualities raises or resets it to the
     * largest non-negative code it is given.
     */
    public int biggestQuality = 1;
    public List<Integer> videoQualities = new ArrayList<>();
    /** The quality code in use; -1 while unset, as 0 is the lowest quality. */
    public int currentQuality = -1;
    public int currentTalkMode;
    /** Picture flipped 180 degrees; null until the camera's info reports it. */
    public Boolean swap;
    public boolean vertical;
    public boolean foodShortage;
    public boolean isPushSetting = true;
    /** Pinned to the top of the device list. */
    public boolean pinned;
    /** Number of call buttons (doorbells). */
    public int actionButtons;
    /** Number of accounts this device is shared with. */
    public int invitesNum;
    /** Service URLs: the account-wide ones and the device's own (dev*) ones. */
    public String gatewayUrl;
    public String cloudStorUrl;
    public String emcUrl;
    public String devGatewayUrl;
    public String devCloudStorUrl;
    public String devEmcUrl;
    public String devConfigUrl;

    /**
     * Read by DeviceCache.merge, which takes onlineStatus, accessKey, snapshotUrl and lastPingTime
     * from it into the top-level fields.
     */
    public Base base;
    /** Never null: an empty one until the cloud reports the camera's capability. */
    public CapabilityBean capability = new CapabilityBean();
    /** The empty capability this camera started with, so a merge can tell it from a reported one. */
    final transient CapabilityBean unreportedCapability = capability;
    public LivePolicyBean livePolicy;
    public NewVersionBean newVersionBean;
    public NetworkInfoBean networkConfig;
    public TfcardConfigBean tfcardConfig;
    public DeviceTimeBean timeConfig;
    public SimsConfig simsConfig;
    public FloodLightConfig floodlightConfig;
    public ActionDetectBean actionDetectConfig;
    public CloudStorBean cloudStorConfig;
    public MotionDetectConfig motionDetectConfig;
    public OnvifConfigBean onvifConfig;
    public DetectionsConfigBean detectionsConfig;
    public NightVision2Config nightVision2Config;
    public NightVisionConfig nightVisionConfig;
    public PelcoConfig pelcoConfig;
    public AlarmRekConfig alarmRekConfig;
    public SoundRekConfig soundRekConfig;
    public MoveMonitorBean moveMonitorConfig;
    public PirConfig pirConfig;
    public TamperGuardConfig tamperGuardConfig;
    public LocalStorBean localStorConfig;
    public SirenConfig sirenConfig;
    public ProactiveCallConfig proactiveCallConfig;
    public PrivateRegionConfig privateRegionConfig;
    public OSDConfig osdConfig;
    public NightlightConfig nightlightConfig;
    public RtspConfig rtspConfig;
    public TrackConfig trackConfig;
    public BabyFeedConfig babyFeedConfig;
    public HumidityConfig humidityConfig;
    public TemperatureConfig temperatureConfig;
    public LullabyConfig lullabyConfig;
    public SoundPlay soundPlay;
    public FeedToneConfig feedTonesConfig;
    public FeedToneConfig soothingToneConfig;
    public FeedTimingConfig feedTimingConfig;
    public SirenSoundsConfig sirenSoundsConfig;
    public AutoHibernateBean autoHibernateConfig;
    public SoundMonitorBean soundMonitorConfig;
    public ScreenConfig screenConfig;
    public StreamInfoBean streamConfig;
    public ViewAnglesBean viewAnglesConfig;
    public LocalAccountConfig localAccountConfig;
    public AudioConfig audioConfig;
    public LightingFreqConfig lightingFreqConfig;
    public HibernateConfig hibernateConfig;

    public Camera() {
    }

    /**
     * Copies the list-level fields of a device-list entry. general may be null, and then
     * deviceType stays 0 and the names and snapshot stay null until a later answer fills them.
     * slaves is copied into a new list, so later edits here leave the bean's list untouched.
     * capability stays the unreported empty one, which lets a merge of this object skip it.
     */
    public Camera(ConDeviceBean con, DeviceGeneralsBean general) {
        deviceId = con.deviceId;
        master = con.master;
        masterUid = con.masterUid;
        if (con.slaves != null) {
            slaves = new ArrayList<>(con.slaves);
        }
        conType = con.conType;
        conStatus = con.conStatus;
        share = con.share;
        shareStatus = con.shareStatus;
        sharePermission = con.sharePermission;
        pinned = con.pinned;
        if (general != null) {
            deviceType = general.deviceType;
            aliasName = general.aliasName;
            prodName = general.prodName;
            deviceMode = general.deviceMode;
            vendorCode = general.vendorCode;
            fwVersion = general.fwVersion;
            snapshotUrl = general.snapshotUrl;
        }
    }

    /** The "base" part of a device-info answer. */
    public static class Base implements Serializable {
        public String onlineStatus;
        public String accessKey;
        public String snapshotUrl;
        public String lastPingTime;
        public String aclid;
        /** "1" while the sound deterrent is on. */
        public String vocalExpel;
    }

    public static class LocalAccountConfig implements Serializable {
        public String username;
        public String password;
    }

    public static class AudioConfig implements Serializable {
        public String speakerVolume;
        public String micEnable;
    }

    public static class LightingFreqConfig implements Serializable {
        public int freqValue;
    }

    public static class HibernateConfig implements Serializable {
        /** 1 while the camera is switched off (hibernating). */
        public int enable;

        public boolean enable() {
            return enable == 1;
        }
    }

    /**
     * Looks the code up in QUALITY_NAMES; a code outside 0..4 is shown as its number, so 2 gives
     * "1080P" and 7 gives "7".
     */
    public static String getCurrentQualityString(Context context, int quality) {
        return quality >= 0 && quality < QUALITY_NAMES.length ? QUALITY_NAMES[quality] : String.valueOf(quality);
    }

    public String getCurrentQualityString(Context context, Integer quality) {
        // A null code is treated as 0, so it gives "360P".
        return getCurrentQualityString(context, quality == null ? 0 : quality.intValue());
    }

    /** Width and height of a quality code. */
    public int[] getQualityInterpolation(int quality) {
        // Codes outside 0..4, such as -1 or 5, give {0, 0} instead of a size from the table.
        return quality >= 0 && quality < QUALITY_SIZES.length ? QUALITY_SIZES[quality] : new int[]{0, 0};
    }

    /** The quality last chosen for this device on this phone, else the current one. */
    public int getLastQuality(Activity activity, String deviceId) {
        // Reads preferences "QUALITY" under the given id, which is the id passed in and not
        // necessarily this.deviceId. With nothing stored, the result is getCurrentQuality().
        return activity.getSharedPreferences("QUALITY", Context.MODE_PRIVATE).getInt(deviceId, getCurrentQuality());
    }

    public int getCurrentQuality() {
        // A chosen code wins. Otherwise the first listed quality is used, and with no list the
        // result is biggestQuality. Example: currentQuality -1 and videoQualities [2, 1] give 2;
        // an empty list gives the default 1.
        if (currentQuality >= 0) {
            return currentQuality;
        }
        return videoQualities == null || videoQualities.isEmpty() ? biggestQuality : videoQualities.get(0);
    }

    public void setVideoQualities(int[] qualities) {
        // The list is always replaced, even when qualities is null. Negative codes are dropped.
        // The first kept code resets biggestQuality, and later codes can only raise it. Example:
        // [1, -1, 3, 2] gives the list [1, 3, 2] and biggestQuality 3. A null or all-negative
        // input leaves the list empty and biggestQuality unchanged.
        videoQualities = new ArrayList<>();
        if (qualities != null) {
            for (int q : qualities) {
                if (q >= 0) {
                    biggestQuality = videoQualities.isEmpty() ? q : Math.max(biggestQuality, q);
                    videoQualities.add(q);
                }
            }
        }
    }

    public List<Integer> getQualities() {
        return videoQualities;
    }

    public int getCurrentTalkMode() {
        return currentTalkMode;
    }

    public void setCurrentTalkMode(int currentTalkMode) {
        this.currentTalkMode = currentTalkMode;
    }

    public boolean isSwap() {
        // Null counts as not flipped.
        return swap != null && swap;
    }

    public void setSwap(Boolean swap) {
        // Passing null stores false, so after any call the field is non-null.
        this.swap = swap != null && swap;
    }

    public String getStunServers() {
        return stunServers;
    }

    public DeviceTimeBean getTimeConfig() {
        return timeConfig;
    }

    public void setTimeConfig(DeviceTimeBean timeConfig) {
        this.timeConfig = timeConfig;
    }

    public ViewAnglesBean getViewAnglesConfig() {
        return viewAnglesConfig;
    }

    public String getGatewayUrl() {
        return gatewayUrl;
    }

    public void setGatewayUrl(String gatewayUrl) {
        this.gatewayUrl = gatewayUrl;
    }

    public String getCloudStorUrl() {
        return cloudStorUrl;
    }

    public void setCloudStorUrl(String cloudStorUrl) {
        this.cloudStorUrl = cloudStorUrl;
    }

    public String getEmcUrl() {
        return emcUrl;
    }

    public void setEmcUrl(String emcUrl) {
        this.emcUrl = emcUrl;
    }

    public String getDevGatewayUrl() {
        return devGatewayUrl;
    }

    public void setDevGatewayUrl(String devGatewayUrl) {
        this.devGatewayUrl = devGatewayUrl;
    }

    public void setDevCloudStorUrl(String devCloudStorUrl) {
        this.devCloudStorUrl = devCloudStorUrl;
    }

    public String getDevEmcUrl() {
        return devEmcUrl;
    }

    public void setDevEmcUrl(String devEmcUrl) {
        this.devEmcUrl = devEmcUrl;
    }

    /** Cloud record paths carry the device type when the device has its own storage service. */
    public boolean isNeedChangeUrl() {
        // Needs a non-empty device storage URL and a type other than IPC; an IPC with its own
        // storage URL still gives false.
        return !TextUtils.isEmpty(devCloudStorUrl) && !isIPC();
    }

    public boolean isShare() {
        return share;
    }

    public boolean isDeleteShare() {
        return "2".equals(shareStatus);
    }

    public boolean isInvalidShare() {
        return "3".equals(shareStatus);
    }

    public boolean isVaild() {
        // Owned devices are always valid. A shared one becomes invalid when shareStatus is "2" or
        // "3".
        return !share || !(isDeleteShare() || isInvalidShare());
    }

    public boolean isOnline() {
        return onlineStatus == 2;
    }

    public boolean isOffline() {
        return onlineStatus == 1;
    }

    /** Switched off by its owner (hibernating). */
    public boolean isOff() {
        // True if either signal reports the device as off, so a device with onlineStatus 2 still
        // counts as off while hibernateConfig.enable is 1.
        return onlineStatus == 8 || hibernateConfig != null && hibernateConfig.enable();
    }

    public boolean supportOnOff() {
        // Only devices whose info carried a hibernate config offer the on/off switch.
        return hibernateConfig != null;
    }

    public boolean isIPC() {
        return deviceType == CAMERA_TYPE_IPC;
    }

    public boolean isGW() {
        return deviceType == CAMERA_TYPE_GATEWAY;
    }

    public boolean isRing() {
        return deviceType == CAMERA_TYPE_RING;
    }

    public boolean isBatteryCamera() {
        return deviceType == CAMERA_TYPE_BPC || deviceType == CAMERA_TYPE_DOORBELL || deviceType == CAMERA_TYPE_BPC_SINGLE
                || deviceType == CAMERA_TYPE_RING;
    }

    /** A sub-device of a base station. */
    public boolean isChildCamera() {
        // Same test as isMultipleCamera.
        return isMultipleCamera();
    }

    /** Battery too low for the camera to stream or move. */
    public boolean isBatteryLowPowerUnavailable() {
        // Needs all three conditions: a battery type, capacity at or below 10, and chargeStatus
        // other than "1". So 10 % unplugged is unavailable, 11 % is not, and an unknown capacity
        // never is.
        return isBatteryCamera() && isBatteryVeryLowPower() && !isCharging();
    }

    /** Cloud records carry AI recognition tags. */
    public boolean isCloudSupportAI() {
        return alarmRekConfig != null || soundRekConfig != null;
    }

    /** A battery camera that connects without a base station. */
    public boolean isSingleCamera() {
        return deviceType == CAMERA_TYPE_BPC_SINGLE;
    }

    /** A sub-device reached through its master (base station). */
    public boolean isMultipleCamera() {
        // A device that names itself, or nobody, as master is not a sub-device. Only a different
        // non-empty master id makes one.
        return !TextUtils.isEmpty(master) && !TextUtils.equals(master, deviceId);
    }

    public boolean is4GCamera() {
        return networkConfig != null && "cellular".equalsIgnoreCase(networkConfig.netLinkType);
    }

    /** A 4G camera whose SIM card is not (or no longer) authorised. */
    public boolean isUnauthorized() {
        // Unauthorised only when neither SIM slot reports status 1. A 4G camera without a SIM
        // config is never treated as unauthorised.
        return is4GCamera() && simsConfig != null && simsConfig.getStatus1() != 1 && simsConfig.getStatus2() != 1;
    }

    public boolean supportEth() {
        // Looks for the "eth" entry in the capability's network config list; a null list gives
        // false.
        return capability != null && capability.getNetworkConfigs() != null && capability.getNetworkConfigs().contains("eth");
    }

    public boolean isCharging() {
        return "1".equals(chargeStatus);
    }

    public boolean isBatteryLowPower() {
        // Thresholds are inclusive: 20 % is low (this method) and 10 % is very low (the next one).
        // A null capacity is neither.
        return batteryCapacity != null && batteryCapacity <= 20;
    }

    public boolean isBatteryVeryLowPower() {
        return batteryCapacity != null && batteryCapacity <= 10;
    }

    public boolean hasTfCard() {
        // Status 2 means a usable card. Any non-zero status still shows the card tab
        // (isShowTfCardTab).
        return tfcardConfig != null && tfcardConfig.status == 2;
    }

    public boolean isShowTfCardTab() {
        return tfcardConfig != null && tfcardConfig.status != 0;
    }

    public boolean hasPtz() {
        return pelcoConfig != null;
    }

    public boolean isCloudInService() {
        // expireAt is multiplied by 1000 to compare with the current time in milliseconds, so it
        // is taken as seconds.
        return cloudStorConfig != null && cloudStorConfig.expireAt * 1000 > System.currentTimeMillis();
    }

    public boolean hasFwNewVersion() {
        // Any non-empty version that differs from fwVersion counts as new; the strings are not
        // compared for order.
        return newVersionBean != null && !TextUtils.isEmpty(newVersionBean.version) && !TextUtils.equals(newVersionBean.version, fwVersion);
    }

    public boolean showNewVersionHint() {
        // The hint is shown only to the owner, never on shared devices.
        return !share && hasFwNewVersion();
    }

    public boolean isFoodShortage() {
        return foodShortage;
    }

    public boolean isVertical() {
        return vertical;
    }

    private boolean cap(String flag) {
        // Capability flags are strings, and only "1" means supported; null, "0" or anything else
        // is false.
        return "1".equals(flag);
    }

    public boolean isSupportFloodlight() {
        return capability != null && capability.isSupportFloodlight();
    }

    public boolean isSupportFloodlightDual() {
        // Relies on isSupportFloodlight having checked that capability is non-null before it reads
        // floodlightDual.
        return isSupportFloodlight() && cap(capability.floodlightDual);
    }

    public boolean isSupportFloodlightTimingMode() {
        return isSupportFloodlight() && floodlightConfig != null && floodlightConfig.getTimePolicies() != null;
    }

    public boolean isSupportFloodlightNightMode() {
        return isSupportFloodlight() && floodlightConfig != null && floodlightConfig.getAutoPolicy() != null;
    }

    public boolean isSupportDoubleFrames() {
        return streamConfig != null && streamConfig.streams != null && streamConfig.streams.size() > 1;
    }

    /** Two lenses streamed side by side (not one picture split in two). */
    public boolean isSupportRealDoubleFrames() {
        // Two or more streams alone count only as double frames. Real double frames also need a
        // view-angles config.
        return isSupportDoubleFrames() && viewAnglesConfig != null;
    }

    public boolean isSupportFocus() {
        return pelcoConfig != null && capability != null && cap(capability.detectEnhance);
    }

    public boolean isSupportZoom() {
        return pelcoConfig != null;
    }

    public boolean isSupportFullDuplex() {
        return proactiveCallConfig != null;
    }

    public boolean isSupportFeeding() {
        return babyFeedConfig != null || feedTonesConfig != null;
    }

    public boolean isSupportSoundDetect() {
        return soundMonitorConfig != null;
    }

    public boolean isSupportPir() {
        return pirConfig != null;
    }

    public boolean isSupportAov() {
        // Needs all of these: a motion-detect config, a battery type, and the new-storage
        // capability.
        return motionDetectConfig != null && isBatteryCamera() && capability != null && capability.isSupportNewStorage();
    }

    public boolean isSupportTfPlayback() {
        // Evaluated as (card present and not a battery camera) or new storage. A battery camera
        // with new storage qualifies even without a card.
        return hasTfCard() && !isBatteryCamera() || capability != null && capability.isSupportNewStorage();
    }

    public boolean isSupportRemoteTf() {
        return capability != null && capability.isSupportNewStorage();
    }

    public boolean isSupportLocalStorFullDay() {
        // Only trigger mode "0" counts as full-day recording.
        return localStorConfig != null && "0".equals(localStorConfig.triggerMode);
    }

    public boolean isSupportNewtz() {
        return timeConfig != null && !TextUtils.isEmpty(timeConfig.getTzName());
    }

    public boolean isSupportAutoTrackStopType() {
        // Any stop position type above 0 enables the stop-type option.
        return trackConfig != null && trackConfig.stopPosType > 0;
    }

    public boolean isSupportAutoTrackAiLabel() {
        return capability != null && !TextUtils.isEmpty(capability.autoTrackTargets);
    }

    /** Alert filters preselected for this device: the AI kinds its recognition settings switch on. */
    public List<AITag> getDefaultSelectedType() {
        List<AITag> tags = new ArrayList<>();
        // A pnmO1 of "1" suppresses every video AI tag, but the sound tags below are still added.
        // Video tags come in a fixed order: human, vehicle, pet, package.
        if (alarmRekConfig != null && !"1".equals(alarmRekConfig.getPnmO1())) {
            if ("1".equals(alarmRekConfig.getRekHumanoid())) {
                tags.add(AITag.HUMAN);
            }
            if ("1".equals(alarmRekConfig.getRekVehicle())) {
                tags.add(AITag.VEHICLE);
            }
            if ("1".equals(alarmRekConfig.getRekPet())) {
                tags.add(AITag.PET);
            }
            if ("1".equals(alarmRekConfig.getRekPackage())) {
                tags.add(AITag.PACKAGE);
            }
        }
        if (soundRekConfig != null) {
            // Sound tags follow the video tags, so a sound kind cannot come before them in the
            // list.
            tags.addAll(soundRekConfig.getDefaultSelectedType());
        }
        return tags;
    }

    public Object deepClone() {
        // The copy is made by SerialClone.copy, so every field type reached from here must be
        // Serializable, as the nested config classes here are.
        return SerialClone.copy(this);
    }
}
