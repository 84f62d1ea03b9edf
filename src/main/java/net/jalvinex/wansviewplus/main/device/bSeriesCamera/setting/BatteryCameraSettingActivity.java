/*
 * Shows the settings screen for one camera, found in the application's device cache by the
 * "deviceId" intent extra, and opens the matching sub-screen for each row. initData resolves the
 * camera, decides which rows exist, marks a battery camera as awake, and looks up a cloud order.
 * Each onResume calls updateDeviceViews, which redraws status, battery and row visibility from the
 * current camera object only. Memory-card formatting runs from the dialog through formatTfCard and
 * a delayed handler message into loadDeviceInfo, which keeps rescheduling itself while the card
 * status is 5 or the card config is missing. The camera field, cloudStorageOrder and dialog are
 * shared between these paths and are each filled by one step before another reads them.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;

import tracking.DeviceTracker;

import app.cache.SigninManager;
import app.cache.TimeZoneFormatter;

import app.dialog.CustomDialog;

import app.util.ImageLoader;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import log.ClickGuard;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting.TFGatewayCardActivity;
import net.jalvinex.wansviewplus.main.device.add.AddDeviceNavigationActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.AutoLightOnlyInfraredSettingActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.AutoLightSettingActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DetectiveLightSettingActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DeviceSettingInfoActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.ImageAndAudioActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.InviteListActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.MaintenanceActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.SimsConfigActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.SoundAlertActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.TimeZoneActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.TimingLightSettingActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.CloudStorageActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.CloudStorageBatteryActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.DeviceSettingAlertActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.PrivacyModeActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.tfcardStorage.TFCardActivity;
import net.jalvinex.wansviewplus.main.test.DiagnosedActivity;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;
import net.jalvinex.wansviewplus.support.customview.TextViewItem;
import net.jalvinex.wansviewplus.support.tools.annotation.OnClick;
import net.jalvinex.wansviewplus.support.tools.annotation.ViewEnableInject;
import net.jalvinex.wansviewplus.support.utils.SharedMethod;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

@Deprecated
public class BatteryCameraSettingActivity extends BaseTittleActivity {

    @ViewEnableInject(resId = R.id.ic_device_mode)
    ImageView ic_device_mode;
    @ViewEnableInject(resId = R.id.tv_camera_name)
    TextView mCameraName;
    @ViewEnableInject(resId = R.id.item_online)
    RelativeLayout mItemOnline;
    @ViewEnableInject(resId = R.id.item_online_name)
    TextView mOnlineName;
    @ViewEnableInject(resId = R.id.tv_wifi_signal)
    TextView mNetworkName;
    @ViewEnableInject(resId = R.id.iv_wifi_signal)
    ImageView mWifiSignal;
    @ViewEnableInject(resId = R.id.iv_battery_status)
    ImageView mBattery;
    @ViewEnableInject(resId = R.id.lav_charging_set)
    LottieAnimationView mChargingSet;
    @ViewEnableInject(resId = R.id.tv_battery_status)
    TextView mPowerName;
    @ViewEnableInject(resId = R.id.view_update_dot)
    View mViewDot;
    @ViewEnableInject(resId = R.id.item_network_setting)
    RelativeLayout mItemNetworkSetting;
    @ViewEnableInject(resId = R.id.item_network__setting_name)
    TextView mItemNetworkSettingName;
    @ViewEnableInject(resId = R.id.item_timezone, supportEnable = true)
    RelativeLayout mItemTimezone;
    @ViewEnableInject(resId = R.id.item_timezone_name)
    TextView mItemTimezoneName;
    @ViewEnableInject(resId = R.id.item_invite, supportEnable = true)
    RelativeLayout item_invite;
    @ViewEnableInject(resId = R.id.item_image, supportEnable = true)
    RelativeLayout item_image;
    @ViewEnableInject(resId = R.id.item_detective, supportEnable = true)
    RelativeLayout item_detective;
    @ViewEnableInject(resId = R.id.tv_alert_state)
    TextView mTvAlertState;
    @ViewEnableInject(resId = R.id.view_alert_line)
    View view_alert_line;
    @ViewEnableInject(resId = R.id.item_alert, supportEnable = true)
    RelativeLayout item_alert;
    @ViewEnableInject(resId = R.id.item_privacy_mode, supportEnable = true)
    private RelativeLayout privacyMode;
    @ViewEnableInject(resId = R.id.item_sound_alert, supportEnable = true)
    RelativeLayout soundAlertLayout;
    @ViewEnableInject(resId = R.id.item_timing_light, supportEnable = true)
    private RelativeLayout timingLightLayout;
    @ViewEnableInject(resId = R.id.tv_light_control)
    private TextView tv_light_control;
    @ViewEnableInject(resId = R.id.item_detective_light, supportEnable = true)
    private RelativeLayout detectiveLightLayout;
    @ViewEnableInject(resId = R.id.item_auto_light, supportEnable = true)
    private RelativeLayout autoLightLayout;
    @ViewEnableInject(resId = R.id.item_diagnosis)
    RelativeLayout item_diagnosis;
    @ViewEnableInject(resId = R.id.item_tf_storage, supportEnable = true)
    RelativeLayout mItemTfStorage;
    @ViewEnableInject(resId = R.id.tv_storage_state)
    TextView mStorageStatus;
    @ViewEnableInject(resId = R.id.item_maintenance)
    RelativeLayout mItemMaintenance;
    @ViewEnableInject(resId = R.id.item_cloud_storage)
    RelativeLayout mItemCloudStorage;

    /**
     * Not injected by annotation; it is bound with findViewById in initData, so it stays null
     * until initData has run and updateDeviceViews depends on that order.
     */
    private TextViewItem item4gNetwork;

    /**
     * Set in initData and replaced after each successful loadDeviceInfo whenever the device cache
     * still holds an entry for the id. It is null only when initData stopped early and called
     * finish().
     */
    private Camera camera;
    private String deviceId;
    /**
     * Read from the "wakeup" extra, default false. onDestroy calls stopWakeUp only when this is
     * true and the camera is a single camera, so a wake-up set by initData itself is not stopped
     * here.
     */
    private boolean wakeUp;
    /**
     * Shared by every row tap in onViewClick, so one quick tap on any row blocks a second tap on
     * any other row.
     */
    private ClickGuard clickGuard = new ClickGuard();
    /**
     * Assigned in showFormatDialog; the listener below dismisses it and so relies on
     * showFormatDialog having run first.
     */
    private CustomDialog dialog;
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_close:
                    dialog.dismiss();
                    break;
                // The btn_cancel branch is the one that starts formatting; btn_formatting and
                // dialog_close only dismiss the dialog.
                case R.id.btn_cancel:
                    dialog.dismiss();
                    // The row text, colour and status 5 are set before the request returns, so a
                    // tap on the row during formatting takes the status 5 path in onViewClick
                    // (snackbar and poll) instead of reopening this dialog.
                    ToastUtil.showSnackbar(mStorageStatus, R.string.set_tfcard_formatting);
                    mStorageStatus.setText(R.string.set_tfcard_formatting);
                    mStorageStatus.setTextColor(getResources().getColor(R.color.gray_second));
                    camera.tfcardConfig.status = 5;
                    DeviceApiUnit mDeviceApiUnit = new DeviceApiUnit(BatteryCameraSettingActivity.this);
                    // If the request fails, only the message is shown; status stays 5 locally and
                    // no poll is scheduled.
                    mDeviceApiUnit.formatTfCard(camera.deviceId, new ApiCallback<Object>() {
                        @Override
                        public void onFail(int errorCode, String message) {
                            ToastUtil.showSnackbarText(mStorageStatus, message);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            // The first status check waits 5 seconds; later checks from
                            // loadDeviceInfo use 3 seconds.
                            handler.sendEmptyMessageDelayed(pendingMessageWhat, 5000);
                        }
                    });
                    break;
                case R.id.btn_formatting:
                    dialog.dismiss();
                    break;
            }
        }
    };
    /**
     * Every send and removeMessages call in this class uses this same what value 0, so a single
     * removeMessages call cancels all pending polls.
     */
    private int pendingMessageWhat = 0;
    /**
     * Built with the thread's looper when the activity is created, so loadDeviceInfo runs on the
     * UI thread and may touch views. Returning false also lets the Handler's own handleMessage
     * run.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == pendingMessageWhat) {
                loadDeviceInfo();
            }
            return false;
        }
    });

    /**
     * Filled only as a side effect of hasCloudService, and passed to the cloud storage screen by
     * openCloudStorage. It stays null when no order lists this device.
     */
    private CloudStorageOrderBean.CloudStorageOrder cloudStorageOrder = null;

    @Override
    protected void initData() {
        super.initData();
        // The camera must be resolved before any view setup, because everything below reads it
        // without checking for null.
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            wakeUp = getIntent().getBooleanExtra("wakeup", false);
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        }
        // A missing id or a device that is not in the cache ends the screen right away. The return
        // stops the rest of setup.
        if (TextUtils.isEmpty(deviceId) || camera == null) {
            ToastUtil.showToast(R.string.common_error);
            finish();
            return;
        }
        DeviceTracker.track(this,camera.deviceId);
        // The timezone row needs a single camera and isChinaRegion() false (one time zone there). Network
        // settings and the online row are mutually exclusive on isSingleCamera().
        mItemTimezone.setVisibility(camera.isSingleCamera() && !ServiceConfig.isChinaRegion() ? View.VISIBLE : View.GONE);
        mItemNetworkSetting.setVisibility(camera.isSingleCamera() ? View.VISIBLE : View.GONE);
        mItemOnline.setVisibility(camera.isSingleCamera() ? View.GONE : View.VISIBLE);
        // The diagnosis row starts hidden, and nothing later in this class shows it again.
        item_diagnosis.setVisibility(View.GONE);
        if (camera.isSingleCamera()) {
            // Time zone text is written only when tzName is not empty. Newer firmware prefers the
            // district: with an empty district the tzName goes to the formatter; otherwise the
            // district does.
            if (camera.timeConfig != null && !TextUtils.isEmpty(camera.timeConfig.tzName)) {
                if (camera.isSupportNewtz()) {
                    mItemTimezoneName.setText(
                            TimeZoneFormatter.INSTANCE.format(TextUtils.isEmpty(camera.timeConfig.getTzDistrict()) ? camera.timeConfig.getTzName() : camera.timeConfig.getTzDistrict()));
                } else {
                    mItemTimezoneName.setText(camera.timeConfig.tzName);
                }
            }
            // onlineStatus 8 counts as online here, as it does in updateDeviceViews. A "wifi" link
            // shows the SSID and "eth" shows the wired label. Any other link type leaves the text
            // unchanged, while an offline camera clears it.
            if (camera.isOnline() || camera.onlineStatus == 8) {
                if (camera.networkConfig != null) {
                    if (TextUtils.equals(camera.networkConfig.netLinkType.toLowerCase(java.util.Locale.ROOT), "wifi")) {
                        mItemNetworkSettingName.setText(camera.networkConfig.ssid);
                    } else if (TextUtils.equals(camera.networkConfig.netLinkType.toLowerCase(), "eth")) {
                        mItemNetworkSettingName.setText(R.string.set_wire);
                    }
                }
            } else {
                mItemNetworkSettingName.setText("");
            }
        }
        // The row is visible only when hasCloudService returns true, and that same call sets
        // cloudStorageOrder. So openCloudStorage, reachable only from this row, receives the order
        // found for the device.
        if (hasCloudService()) {
            mItemCloudStorage.setVisibility(View.VISIBLE);
        } else {
            mItemCloudStorage.setVisibility(View.GONE);
        }
        // A battery camera that is not already marked awake in the service helper is marked awake
        // here, and this is independent of the "wakeup" extra.
        if (camera.isBatteryCamera() && !MainApplication.getInstance().getServiceHelper().isWakeUp(deviceId)) {
            MainApplication.getInstance().getServiceHelper().setWakeUp(deviceId, true);
        }
        item4gNetwork = findViewById(R.id.item_4g_network);
        item4gNetwork.setItemClick(v -> openSimsConfig(v));
    }

    /**
     * Returns true only when three things hold: the account flag in the "ACCOUNT" preferences is
     * true (default false), keyed by the login username; the camera reports cloud in service; and
     * a cached order lists this device id. A null order bean gives false.
     */
    private boolean hasCloudService() {
        boolean hasCloudService = (boolean) SPUtil.getInstance(this, "ACCOUNT").get("ACCOUNT_HAS_CLOUD_" + SigninManager.getInstance().getLoginUsername(), false);
        boolean result = false;
        if (hasCloudService && camera.isCloudInService()) {
            CloudStorageOrderBean cloudStorageOrderBean = MainApplication.getInstance().getAnalyticsHelper().getCloudStorageOrders();
            if (cloudStorageOrderBean != null) {
                // The break leaves only the device loop. The outer loop goes on, so if a later
                // order also lists this device it replaces cloudStorageOrder, and the last
                // matching order wins.
                for (CloudStorageOrderBean.CloudStorageOrder cloudStorageOrderBeanOrder : cloudStorageOrderBean.orders) {
                    for (CloudStorageDeviceBean cloudStorageDeviceBean : cloudStorageOrderBeanOrder.devices) {
                        if (TextUtils.equals(cloudStorageDeviceBean.did, deviceId)) {
                            cloudStorageOrder = cloudStorageOrderBeanOrder;
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    private void openSimsConfig(View v) {
        SimsConfigActivity.Companion.start(this, deviceId);
    }

    /**
     * Cameras without the new storage capability open the battery cloud screen; others open the
     * general one. Both receive the same two extras.
     */
    private void openCloudStorage() {
        Intent intent = new Intent();
        if (!camera.capability.isSupportNewStorage()) {
            intent.setClass(BatteryCameraSettingActivity.this, CloudStorageBatteryActivity.class);
        } else {
            intent.setClass(BatteryCameraSettingActivity.this, CloudStorageActivity.class);
        }

        intent.putExtra("CloudStorageOrder", cloudStorageOrder);
        intent.putExtra("deviceId", deviceId);
        startActivity(intent);
    }

    /**
     * All three buttons share dialogClickListener, which tells them apart by view id. The dialog
     * field is overwritten on each call.
     */
    private void showFormatDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setContentLayout(R.layout.dialog_some_situation);
        dialog = builder.setWidth(327)
                .setClickListener(R.id.dialog_close, dialogClickListener)
                .setClickListener(R.id.btn_cancel, dialogClickListener)
                .setClickListener(R.id.btn_formatting, dialogClickListener)
                .create();
        dialog.show();
    }

    @Override
    protected void initView() {
        super.initView();
        // Adds a back arrow and the settings title to the toolbar that hasTittle() requests.
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setTittle(R.string.set_setting);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_battery_camera_setting;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    @Override
    protected void onDestroy() {
        // The camera is checked for null because onDestroy still runs after initData has finished
        // early.
        if (wakeUp && camera != null && camera.isSingleCamera()) {
            MainApplication.getInstance().getServiceHelper().stopWakeUp(deviceId);
        }
        super.onDestroy();
    }

    /**
     * The views are redrawn on every return to the foreground, not only once, so the rows reflect
     * whatever the camera field holds at that time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateDeviceViews();
    }

    /**
     * Runs from handler messages, which onDestroy does not remove, so this guard is what ends the
     * poll chain after the activity is destroyed.
     */
    private void loadDeviceInfo() {
        if (isDestroyed()) {
            return;
        }
        List<String> ids = new ArrayList<>();
        ids.add(camera.deviceId);
        DeviceApiUnit mDeviceApiUnit = new DeviceApiUnit(BatteryCameraSettingActivity.this);
        // Asks for a single device, this camera, through its gateway URL.
        mDeviceApiUnit.getDevicesInfos(camera.getGatewayUrl(),ids, new ApiCallback<DevicesInfosBean>() {
            @Override
            public void onFail(int errorCode, String message) {
                ToastUtil.showSnackbarText(mStorageStatus, message);
                // A failed request schedules another poll in 3 seconds, so polling continues
                // through repeated failures until a success path stops it or the activity is
                // destroyed.
                handler.sendEmptyMessageDelayed(pendingMessageWhat, 3000);
            }

            @Override
            public void onSuccess(DevicesInfosBean data) {
                // The camera is re-read from the device cache rather than taken from the callback
                // data. If it comes back null, the previous camera is kept and polling continues
                // from its last known state.
                Camera cached = MainApplication.getInstance().getDeviceCache().get(camera.deviceId);
                if (cached != null) {
                    camera = cached;
                }
                // The colour is reset to grey first, so only the error branch ends up red.
                mStorageStatus.setTextColor(getResources().getColor(R.color.gray_second));
                if (camera != null && camera.tfcardConfig != null) {
                    // Status 5 shows the formatting text and polls again in 3 seconds. Status 3 or
                    // 8 stops polling and shows the error text in red. Status 1 stops polling,
                    // makes the row unclickable and shows the no-card text. Any other status
                    // changes nothing and schedules no new poll, so polling ends with the earlier
                    // text left in place.
                    if (camera.tfcardConfig.status == 5) {
                        mStorageStatus.setText(R.string.set_tfcard_formatting);
                        handler.sendEmptyMessageDelayed(pendingMessageWhat, 3000);
                    } else if (camera.tfcardConfig.status == 3 || camera.tfcardConfig.status == 8) {
                        handler.removeMessages(pendingMessageWhat);
                        mStorageStatus.setText(R.string.common_error);
                        mStorageStatus.setTextColor(getResources().getColor(R.color.red_dot));
                    } else if (camera.tfcardConfig.status == 1) {
                        handler.removeMessages(pendingMessageWhat);
                        mItemTfStorage.setClickable(false);
                        mStorageStatus.setText(R.string.set_tfcard_no);
                    }
                } else {
                    mStorageStatus.setText(R.string.set_tfcard_formatting);
                    handler.sendEmptyMessageDelayed(pendingMessageWhat, 3000);
                }
            }
        });
    }

    /**
     * Reads only the camera field and the device cache and makes no network call, so it is cheap
     * enough to run on every onResume.
     */
    private void updateDeviceViews() {
        if (!TextUtils.isEmpty(camera.aliasName)) {
            mCameraName.setText(camera.aliasName);
        } else {
            mCameraName.setText(camera.deviceId);
        }
        // The online row reflects the master gateway found in the cache. It shows online when that
        // gateway is online or the camera's onlineStatus is 8, and it is empty when the gateway is
        // not cached.
        String gateWayId = camera.master;
        Camera gateWay = MainApplication.getInstance().getDeviceCache().get(gateWayId);
        if (gateWay != null) {
            if (gateWay.isOnline() || camera.onlineStatus == 8) {
                mOnlineName.setText(R.string.home_online);
            } else {
                mOnlineName.setText(R.string.home_offline);
            }
        } else {
            mOnlineName.setText("");
        }

        ImageLoader.getInstance().load(this, DeviceInfoDictionary.getIconByType(camera.prodName, camera.deviceMode, camera.vendorCode), ic_device_mode);

        int rssi = camera.wifiSignal;
        // A null batteryCapacity is treated as 0, which gives the lowest battery icon and "0%".
        int bettery = camera.batteryCapacity == null ? 0 : camera.batteryCapacity;
        if (camera.isOnline() || camera.onlineStatus == 8) {
            mWifiSignal.setImageResource(SharedMethod.INSTANCE.getWifiSignalIcon(this, camera));
            mNetworkName.setText(SharedMethod.INSTANCE.getNetworkName(this, camera));
        } else {
            // Only the offline branch sets the two views visible; the online branch leaves their
            // visibility as it was.
            mNetworkName.setVisibility(View.VISIBLE);
            mWifiSignal.setVisibility(View.VISIBLE);
            mNetworkName.setText(R.string.home_offline);
            mWifiSignal.setImageResource(R.mipmap.ic_camera_signal_offline);
        }
        if (camera.isCharging()) {
            mBattery.setVisibility(View.GONE);
            mChargingSet.setVisibility(View.VISIBLE);
            // The percentage is shown while charging only when the capability flag is "1";
            // otherwise a charging label is shown. A battery at 100 uses the full-charge
            // animation.
            if (TextUtils.equals(camera.capability.showChargingCapacity, "1")) {
                mPowerName.setText(bettery + "%");
            } else {
                mPowerName.setText(getString(R.string.set_battery_charging));
            }
            if (bettery == 100) {
                mChargingSet.setAnimation("charging_full_settings.json");
            } else {
                mChargingSet.setAnimation("charging_settings.json");
            }
        } else {
            mBattery.setVisibility(View.VISIBLE);
            mChargingSet.setVisibility(View.GONE);
            mPowerName.setText(bettery + "%");
            // Strict thresholds: 95 gives icon 5, 90 gives icon 4, 71 gives icon 4, 70 gives icon
            // 3, 41 gives icon 3, 21 gives icon 2, and 20 or below gives icon 1.
            if (bettery > 90) {
                mBattery.setImageResource(R.mipmap.ic_set_battery_5);
            } else if (bettery > 70) {
                mBattery.setImageResource(R.mipmap.ic_set_battery_4);
            } else if (bettery > 40) {
                mBattery.setImageResource(R.mipmap.ic_set_battery_3);
            } else if (bettery > 20) {
                mBattery.setImageResource(R.mipmap.ic_set_battery_2);
            } else {
                mBattery.setImageResource(R.mipmap.ic_set_battery_1);
            }
        }

        if (camera.showNewVersionHint()) {
            mViewDot.setVisibility(View.VISIBLE);
        } else {
            mViewDot.setVisibility(View.GONE);
        }

        // New-storage cameras read the integer moveMonitorConfig.enable, and only 1 means on.
        // Others read the string actionDetectConfig.enable, and only "1" means on. A null
        // actionDetectConfig leaves the text unchanged.
        if (camera.capability.isSupportNewStorage()) {
            if (camera.moveMonitorConfig.enable == 1) {
                mTvAlertState.setText(R.string.set_on);
            } else {
                mTvAlertState.setText(R.string.set_off);
            }
        } else {
            if (camera.actionDetectConfig != null) {
                if (TextUtils.equals("1", camera.actionDetectConfig.enable)) {
                    mTvAlertState.setText(R.string.set_on);
                } else {
                    mTvAlertState.setText(R.string.set_off);
                }
            }
        }

        // Repeats the time zone logic from initData, so a change made on the time zone screen
        // shows up when the user returns here.
        if (camera.timeConfig != null && !TextUtils.isEmpty(camera.timeConfig.tzName)) {
            if (camera.isSupportNewtz()) {
                mItemTimezoneName.setText(
                        TimeZoneFormatter.INSTANCE.format(TextUtils.isEmpty(camera.timeConfig.getTzDistrict()) ? camera.timeConfig.getTzName() : camera.timeConfig.getTzDistrict()));
            } else {
                mItemTimezoneName.setText(camera.timeConfig.tzName);
            }
        }
        // The row is shown only for a single camera that has the TF tab. Unlike loadDeviceInfo,
        // status 6 is also drawn as an error here. Other statuses leave the text as it was, so the
        // formatting text set earlier can remain.
        if (camera.isSingleCamera() && camera.isShowTfCardTab()) {
            if (camera.hasTfCard()) {
                mItemTfStorage.setEnabled(true);
                mItemTfStorage.setClickable(true);
                if (camera.tfcardConfig != null) {
                    if (camera.tfcardConfig.status == 3
                            || camera.tfcardConfig.status == 6
                            || camera.tfcardConfig.status == 8) {
                        mStorageStatus.setText(R.string.common_error);
                        mStorageStatus.setTextColor(getResources().getColor(R.color.red_dot));
                    }
                }

            } else {
                // Without a card the row is disabled and unclickable, so onViewClick never sees a
                // tap on it.
                mItemTfStorage.setEnabled(false);
                mItemTfStorage.setClickable(false);
                mStorageStatus.setText(R.string.set_tfcard_no);
                mStorageStatus.setTextColor(ContextCompat.getColor(this, R.color.gray_third));
            }
        } else {
            mItemTfStorage.setVisibility(View.GONE);
        }

        // The motion row and its divider show for device types 5 and 6 or for any new-storage
        // camera.
        if (camera.deviceType == 6 || camera.deviceType == 5 || camera.capability.isSupportNewStorage()) {
            item_detective.setVisibility(View.VISIBLE);
            view_alert_line.setVisibility(View.VISIBLE);
        } else {
            item_detective.setVisibility(View.GONE);
            view_alert_line.setVisibility(View.GONE);
        }

        // This rule and the auto-light rule below never both show rows: the first needs floodlight
        // without dual, and the second needs dual, or manual night without floodlight. Example:
        // manual night, floodlight, no dual shows timing and detective light only.
        if (camera.capability.isSupportManualNight() && camera.isSupportFloodlight() && !camera.isSupportFloodlightDual()) {
            tv_light_control.setVisibility(View.VISIBLE);
            timingLightLayout.setVisibility(View.VISIBLE);
            detectiveLightLayout.setVisibility(View.VISIBLE);
        } else {
            tv_light_control.setVisibility(View.GONE);
            timingLightLayout.setVisibility(View.GONE);
            detectiveLightLayout.setVisibility(View.GONE);
        }

        if (camera.isSupportFloodlightDual() || (camera.capability.isSupportManualNight() && !camera.isSupportFloodlight())) {
            autoLightLayout.setVisibility(View.VISIBLE);
        } else {
            autoLightLayout.setVisibility(View.GONE);
        }

        // Either privacy flag set to "1" is enough to show the row.
        if (TextUtils.equals(camera.capability.privateBase, "1") ||
                TextUtils.equals(camera.capability.privateRegion, "1")
        ) {
            privacyMode.setVisibility(View.VISIBLE);
        } else {
            privacyMode.setVisibility(View.GONE);
        }

        if (camera.isSupportSoundDetect()) {
            soundAlertLayout.setVisibility(View.VISIBLE);
        } else {
            soundAlertLayout.setVisibility(View.GONE);
        }

        if (camera.is4GCamera()) {
            item4gNetwork.setVisibility(View.VISIBLE);
        } else {
            item4gNetwork.setVisibility(View.GONE);
        }
    }

    /**
     * One handler covers every listed row. The two delayed-message paths, formatting and polling,
     * are reached only through the TF storage row.
     */
    @OnClick({R.id.cl_base_info, R.id.item_alert, R.id.item_detective, R.id.item_invite, R.id.item_image, R.id.item_tf_storage,
            R.id.item_maintenance, R.id.item_timezone, R.id.item_auto_light, R.id.item_detective_light, R.id.item_timing_light,
            R.id.item_network_setting, R.id.item_privacy_mode, R.id.item_sound_alert, R.id.item_diagnosis, R.id.item_cloud_storage})
    public void onViewClick(View view) {
        // ignore repeated clicks in quick succession
        if (clickGuard.isFastClick()) {
            return;
        }
        // Recorded only after the guard passes, so blocked taps do not extend the waiting window.
        clickGuard.markClicked();
        switch (view.getId()) {
            case R.id.cl_base_info:
                DeviceSettingInfoActivity.start(this, deviceId);
                break;
            case R.id.item_cloud_storage:
                openCloudStorage();
                break;
            case R.id.item_network_setting:
                // The add-device type is worked out from the current camera, so the network setup
                // flow matches its model.
                int result = DeviceInfoDictionary.getAddDeviceType(camera);
                AddDeviceNavigationActivity.Companion.start(this, deviceId, result, false, false);
                break;
            case R.id.item_timing_light:
                TimingLightSettingActivity.start(this, deviceId);
                break;
            case R.id.item_detective_light:
                DetectiveLightSettingActivity.start(this, deviceId);
                break;
            case R.id.item_auto_light:
                // Chooses between the two auto-light screens using the same dual flag that decided
                // whether the row is shown.
                if (camera.isSupportFloodlightDual()) {
                    AutoLightSettingActivity.start(this, deviceId);
                } else {
                    AutoLightOnlyInfraredSettingActivity.start(this, deviceId);
                }
                break;
            case R.id.item_detective:
                // New-storage cameras get the newer motion screen; others get the older one,
                // matching the alert state source used in updateDeviceViews.
                if (camera.capability.isSupportNewStorage()) {
                    MotionDetectActivity.Companion.start(this, deviceId);
                } else {
                    MotionDetectiveActivity.start(this, deviceId);
                }
                break;
            case R.id.item_privacy_mode:
                Intent intent = new Intent(this, PrivacyModeActivity.class);
                intent.putExtra("deviceId", deviceId);
                startActivity(intent);
                break;
            case R.id.item_invite:
                InviteListActivity.start(this, deviceId);
                break;
            case R.id.item_alert:
                if (camera.capability.isSupportNewStorage()) {
                    DeviceSettingAlertActivity.start(this, deviceId);
                } else {
                    BatterySettingAlertActivity.start(this, deviceId);
                }
                break;
            case R.id.item_image:
                ImageAndAudioActivity.start(this, deviceId);
                break;
            case R.id.item_tf_storage:
                // A null card config ignores the tap. Status 3, 6 or 8 offers formatting. Status 5
                // shows a snackbar and polls at once with no delay. Any other status opens the
                // card screen chosen by the storage capability.
                if (camera.tfcardConfig != null) {
                    if (camera.tfcardConfig.status == 3
                            || camera.tfcardConfig.status == 6
                            || camera.tfcardConfig.status == 8) {
                        showFormatDialog();
                    } else if (camera.tfcardConfig.status == 5) {
                        ToastUtil.showSnackbar(mStorageStatus, R.string.set_tfcard_formatting);
                        handler.sendEmptyMessage(pendingMessageWhat);
                    } else {
                        if (!camera.capability.isSupportNewStorage()) {
                            TFGatewayCardActivity.start(this, deviceId);
                        } else {
                            TFCardActivity.start(this, deviceId);
                        }
                    }
                }
                break;
            case R.id.item_maintenance:
                MaintenanceActivity.start(this, deviceId);
                break;
            case R.id.item_timezone:
                TimeZoneActivity.start(this, deviceId);
                break;
            case R.id.item_sound_alert:
                SoundAlertActivity.Launcher.start(this, deviceId);
                break;
            case R.id.item_diagnosis:
                DiagnosedActivity.start(this, 3, deviceId);
                break;
        }
    }
}
