/*
 * Shows the settings screen for one camera: its model icon, its network link and signal strength,
 * and its battery or charging state. The camera is found in the application's in-memory device
 * cache using the "deviceId" intent extra. initData only fills views that initView has already
 * looked up, so initView must run first. Tapping the base-info row opens
 * DeviceSettingInfoActivity. Tapping the delete row asks for confirmation, then calls
 * deleteShareDevice. On success it posts a DeviceRemovedEvent and starts HomeActivity.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import app.util.ImageLoader;
import util.ToastUtil;

import app.dialog.LogoffConfirmDialog;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

import org.greenrobot.eventbus.EventBus;

import event.DeviceRemovedEvent;

public class DeviceSettingShareActivity extends BaseTittleActivity {

    private ConstraintLayout baseInfoLayout;

    private ImageView deviceModeIcon;
    private ImageView wifiSignalIcon, batteryStatusIcon;

    private LottieAnimationView chargingAnimation;
    private TextView deleteCameraView, cameraNameView, wifiSignalText, batteryStatusText;
    private String deviceId;
    private Camera camera;

    /**
     * Key under which removeDevice shows and later dismisses its progress dialog, so both calls
     * refer to the same dialog.
     */
    public static String LOADING_KEY = "LOADING";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_setting_share;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            // The cache lookup returns null when this id is not cached, and the check below
            // handles that case.
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        }
        // Leaves before any view is touched, so the rest of initData can use deviceId and camera
        // without null checks.
        if (TextUtils.isEmpty(deviceId) || camera == null) {
            ToastUtil.show(R.string.common_error);
            finish();
            return;
        }

        ImageLoader.getInstance().load(this, DeviceInfoDictionary.getIconByType(camera.prodName, camera.deviceMode, camera.vendorCode), deviceModeIcon);

        //wifi
        if (camera.networkConfig != null) {
            // An onlineStatus of 8 is shown through the online branch even when isOnline() is
            // false.
            if (!camera.isOnline() && camera.onlineStatus != 8) {
                wifiSignalIcon.setImageResource(R.mipmap.ic_camera_signal_offline);
                wifiSignalText.setText(R.string.home_offline);
            } else {
                // Compares the link type case-insensitively. A value of "WiFi", for example, takes
                // the wifi branch.
                if (TextUtils.equals(camera.networkConfig.netLinkType.toLowerCase(java.util.Locale.ROOT), "wifi")) {
                    // On a mains-powered camera, an RSSI of exactly "0" hides the whole signal
                    // row. Battery cameras still show the signal level.
                    if (TextUtils.equals(camera.networkConfig.wifiRssi, "0") && !camera.isBatteryCamera()) {
                        wifiSignalIcon.setVisibility(View.GONE);
                        wifiSignalText.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(camera.networkConfig.wifiSignal)) {
                            // Expects wifiSignal to be a decimal integer string, because parseInt
                            // throws on anything else. The thresholds are inclusive lower bounds.
                            // For example, "60" fails the check for 75 but passes the one for 50,
                            // so it gets the weak text and the signal_2 icon.
                            int signal = Integer.parseInt(camera.networkConfig.wifiSignal);
                            String signalStr = "";
                            if (signal >= 75) {
                                signalStr = getString(R.string.add_wifi_signal_good);
                                wifiSignalIcon.setImageResource(R.mipmap.ic_set_battery_signal_3);
                            } else if (signal >= 50) {
                                signalStr = getString(R.string.add_wifi_signal_weak);
                                wifiSignalIcon.setImageResource(R.mipmap.ic_set_battery_signal_2);
                            } else if (signal >= 25) {
                                signalStr = getString(R.string.add_wifi_signal_poor);
                                wifiSignalIcon.setImageResource(R.mipmap.ic_set_battery_signal_1);
                            } else if (signal >= 0) {
                                signalStr = getString(R.string.add_wifi_signal_poor);
                                wifiSignalIcon.setImageResource(R.mipmap.ic_set_battery_signal_0);
                            } else {
                                wifiSignalIcon.setVisibility(View.GONE);
                                wifiSignalText.setVisibility(View.GONE);
                            }
                            // The dBm suffix is added only for a non-empty, non-zero RSSI. For
                            // example, signal "80" with RSSI "-55" gives the good text followed by
                            // " -55dBm".
                            if (TextUtils.isEmpty(camera.networkConfig.wifiRssi) || TextUtils.equals("0", camera.networkConfig.wifiRssi)) {

                            } else {
                                signalStr = signalStr + " " + camera.networkConfig.wifiRssi + "dBm";
                            }
                            wifiSignalText.setText(signalStr);
                        } else {

                            wifiSignalIcon.setVisibility(View.GONE);
                            wifiSignalText.setVisibility(View.GONE);
                        }
                    }
                } else if (TextUtils.equals(camera.networkConfig.netLinkType.toLowerCase(), "eth")) {
                    wifiSignalIcon.setImageResource(R.mipmap.ic_camera_signal_cable_1);
                    wifiSignalText.setText(R.string.set_wire);
                } else if (TextUtils.equals(camera.networkConfig.netLinkType.toLowerCase(), "cellular")) {
                    // cellularSignal is a level from 0 to 4. A value outside that range keeps the
                    // default poor text and leaves the icon as the layout set it.
                    int signal = camera.networkConfig.cellularSignal;
                    String signalStr = getString(R.string.add_wifi_signal_poor);
                    if (signal == 0) {
                        signalStr = getString(R.string.add_wifi_signal_poor);
                        wifiSignalIcon.setImageResource(R.mipmap.ic_4g_signal_0);
                    } else if (signal == 1) {
                        signalStr = getString(R.string.add_wifi_signal_poor);
                        wifiSignalIcon.setImageResource(R.mipmap.ic_4g_signal_1);
                    } else if (signal == 2) {
                        signalStr = getString(R.string.add_wifi_signal_poor);
                        wifiSignalIcon.setImageResource(R.mipmap.ic_4g_signal_2);
                    } else if (signal == 3) {
                        signalStr = getString(R.string.add_wifi_signal_weak);
                        wifiSignalIcon.setImageResource(R.mipmap.ic_4g_signal_3);
                    } else if (signal == 4) {
                        signalStr = getString(R.string.add_wifi_signal_good);
                        wifiSignalIcon.setImageResource(R.mipmap.ic_4g_signal_4);
                    }
                    // The cellular RSSI is an int and is always appended, even when it is 0. Level
                    // 3 with RSSI -90, for example, shows the weak text followed by " -90dBm".
                    wifiSignalText.setText(String.format("%s %ddBm", signalStr, camera.networkConfig.cellularRssi));
                } else {
                    wifiSignalIcon.setVisibility(View.GONE);
                    wifiSignalText.setVisibility(View.GONE);
                }
            }
        }


        //battery
        if (camera.isBatteryCamera()) {
            // A missing capacity is shown as 0%, and it selects the lowest battery icon.
            int battery = camera.batteryCapacity == null ? 0 : camera.batteryCapacity;
            // Any non-empty chargeStatus other than "0" counts as charging. In that case the
            // animation replaces the static icon and the percentage text is not shown.
            if (!TextUtils.isEmpty(camera.chargeStatus) && !camera.chargeStatus.equals("0")) {
                batteryStatusIcon.setVisibility(View.GONE);
                chargingAnimation.setVisibility(View.VISIBLE);
                batteryStatusText.setText(getString(R.string.set_battery_charging));
            } else {
                batteryStatusIcon.setVisibility(View.VISIBLE);
                chargingAnimation.setVisibility(View.GONE);
                batteryStatusText.setText(battery + "%");
                // The thresholds are strict. For example, 90 fails the check for more than 90 and
                // gets battery_4, while 91 gets battery_5. Anything at 20 or below gets battery_1.
                if (battery > 90) {
                    batteryStatusIcon.setImageResource(R.mipmap.ic_set_battery_5);
                } else if (battery > 70) {
                    batteryStatusIcon.setImageResource(R.mipmap.ic_set_battery_4);
                } else if (battery > 40) {
                    batteryStatusIcon.setImageResource(R.mipmap.ic_set_battery_3);
                } else if (battery > 20) {
                    batteryStatusIcon.setImageResource(R.mipmap.ic_set_battery_2);
                } else {
                    batteryStatusIcon.setImageResource(R.mipmap.ic_set_battery_1);
                }
            }
        } else {
            // Non-battery cameras hide the icon and the animation. The battery text view is left
            // as the layout defines it.
            batteryStatusIcon.setVisibility(View.GONE);
            chargingAnimation.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        // The activity itself is passed as the listener, and onClickView tells the two clicks
        // apart by view id.
        baseInfoLayout.setOnClickListener(this);
        deleteCameraView.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.set_setting));
        getToolbar().setLeftImg(R.mipmap.ic_back);

        baseInfoLayout = findViewById(R.id.cl_base_info);

        deviceModeIcon = findViewById(R.id.ic_device_mode);

        wifiSignalIcon = findViewById(R.id.iv_wifi_signal);
        // Both of these lines assign the same view to wifiSignalIcon.
        wifiSignalIcon = findViewById(R.id.iv_wifi_signal);
        batteryStatusIcon = findViewById(R.id.iv_battery_status);
        chargingAnimation = findViewById(R.id.lav_charging_set);
        deleteCameraView = findViewById(R.id.tv_set_delete_camera);
        cameraNameView = findViewById(R.id.tv_camera_name);
        wifiSignalText = findViewById(R.id.tv_wifi_signal);
        batteryStatusText = findViewById(R.id.tv_battery_status);
    }

    @Override
    public void onClickView(View v) {
        // Only the two ids registered in initListener are handled. Other ids do nothing.
        int id = v.getId();
        if (id == R.id.cl_base_info) {
            DeviceSettingInfoActivity.start(this, deviceId);
        } else if (id == R.id.tv_set_delete_camera) {
            showDeleteDialog();
        }
    }

    /**
     * Deletes the share of this device through the user API while a progress dialog is shown. Both
     * callbacks dismiss the dialog with the same LOADING_KEY. On success, the DeviceRemovedEvent
     * carries the deviceId so that subscribers can drop the device, and HomeActivity is then
     * started. On failure, the server message is shown as a toast anchored on the camera name
     * view, and the screen stays open.
     */
    private void removeDevice() {
        progressDialogManager.showProgressDialog(LOADING_KEY, this);
        new UserApiUnit(this).deleteShareDevice(deviceId, new ApiCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean data) {
                progressDialogManager.dismissProgressDialog(LOADING_KEY, 0);
                EventBus.getDefault().post(new DeviceRemovedEvent(deviceId));
                Intent intent = new Intent(DeviceSettingShareActivity.this, HomeActivity.class);
                startActivity(intent);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                progressDialogManager.dismissProgressDialog(LOADING_KEY, 0);
                ToastUtil.showOnView(cameraNameView, msg);
            }
        });
    }

    /**
     * removeDevice runs only from the dialog's confirm callback, so closing the dialog without
     * confirming leaves the device as it is.
     */
    private void showDeleteDialog() {
        LogoffConfirmDialog dialog = new LogoffConfirmDialog(this);
        dialog.setTitle(getString(R.string.set_delete_invitation));
        dialog.setListener(new LogoffConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                removeDevice();
            }
        });
        dialog.show();
    }


    /**
     * The display name is set here instead of in initData, so it is re-read from the camera object
     * each time the screen returns to the foreground. The null check covers the case where
     * initData called finish because the camera was missing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (camera != null) {
            cameraNameView.setText(DeviceInfoDictionary.getNameByDevice(camera));
        }
    }


}
