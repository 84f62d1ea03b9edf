/*
 * Shows a camera's identity, firmware, network and SIM details, and starts firmware upgrades from
 * the same screen. The device id comes from the launching intent. bindCameraInfo reads the
 * matching Camera from the application's device cache and fills the views; it runs at creation, on
 * each resume and after a new intent's info fetch succeeds. Tapping the firmware row checks the
 * version and battery state, may connect to the device first, then shows an update dialog whose
 * finish callback sends the upgrade request. A worker thread then pauses one second, updates the
 * cached camera's status, posts a device event and opens the home screen.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.ToastUtil;

import dialog.LoadingDialog;
import app.dialog.FirmwareUpdateDialog;

import org.greenrobot.eventbus.EventBus;
import event.DeviceEvent2;

import java.util.Arrays;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo;
import net.jalvinex.wansviewplus.support.core.bean.NetworkInfoBean;
import net.jalvinex.wansviewplus.support.core.bean.UpdateBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.customview.TextViewItem;

public class DeviceSettingInfoActivity extends BaseTittleActivity {
    /**
     * These views are looked up in initView. firmwareItem and nameItem get this activity as click
     * listener in bindCameraInfo rather than in initListener.
     */
    private RelativeLayout firmwareItem,ethMacItem, nameItem;
    private LinearLayout ipAddressItem;
    private RelativeLayout macItem;
    private TextViewItem iccidItem;
    private TextView deviceIdView, firmwareView, ipView, macView, ethMacView, idTipsView, nameView;
    private ImageView ipImage;
    /**
     * Reloaded from the cache on each bindCameraInfo call. It is null when the cache has no entry
     * for deviceId.
     */
    private Camera camera;
    private View updateDot;
    /**
     * Created on the first showUpdateDialog call and then reused, so its finish listener is set
     * only once.
     */
    private FirmwareUpdateDialog newVersionDialog;
    private DeviceApiUnit apiUnit;
    private String deviceId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_setting_info;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        // onNewIntent calls apiUnit, so it has to be created here before any new intent can
        // arrive.
        apiUnit = new DeviceApiUnit(this);
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            bindCameraInfo();
        }
    }

    @Override
    protected void initListener() {
        // ipImage is visible only when the camera's capability reports a static local IP (see
        // bindCameraInfo).
        ipImage.setOnClickListener(this::openIpAddressConfig);
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.set_device_information));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        updateDot = findViewById(R.id.update_dot);
        firmwareItem = findViewById(R.id.item_firmware);
        ethMacItem = findViewById(R.id.item_eth_mac);
        nameItem = findViewById(R.id.item_name);
        deviceIdView = findViewById(R.id.item_id_id);
        firmwareView = findViewById(R.id.item_firmware_firmware);
        ipView = findViewById(R.id.item_ip_ip);
        macView = findViewById(R.id.item_mac_mac);
        ethMacView = findViewById(R.id.tv_eth_mac);
        idTipsView = findViewById(R.id.item_id_tips);
        nameView = findViewById(R.id.item_name_name);
        ipImage = findViewById(R.id.iv_ip);
        ipAddressItem = findViewById(R.id.item_ip_address);
        macItem = findViewById(R.id.item_mac);
        iccidItem = findViewById(R.id.item_iccid_4g);
    }

    @Override
    protected int setBackgroundColor() {
        return this.getResources().getColor(R.color.blue_light);
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.item_name:
                DeviceSettingNameActivity.launch(this, deviceId, nameView.getText().toString());
                break;
            case R.id.item_firmware:
                // Three outcomes are possible: a toast when no newer version exists, a low-battery
                // toast, or the update dialog. For example, a battery camera with low power and
                // chargeStatus "0" gets the toast, while the same camera with chargeStatus "1"
                // goes on to the dialog.
                if (camera != null && camera.hasFwNewVersion()) {
                    if (camera != null && camera.isBatteryCamera()) {
                        if (camera.isBatteryLowPower() && !TextUtils.equals(camera.chargeStatus, "1")) {
                            ToastUtil.showInView(getRootView(), R.string.set_battery_low_update_tips);
                        } else {
                            // A single battery camera needs a live connection before the dialog
                            // opens. The loading indicator times out after 15 000 ms, and
                            // onUpgradeResult handles that outcome.
                            if (camera.isSingleCamera()) {
                                progressDialogManager.showWithTimeout("LOADING", this, null, this::onUpgradeResult, 15 * 1000);
                                MainApplication.getInstance().getServiceHelper().connectDevice(deviceId, new LinkInfo.MessageCallback() {
                                    @Override
                                    public void onConnectFail(String reason, int Code) {
                                        // On a failed connection only the indicator is dismissed,
                                        // so no dialog appears.
                                        progressDialogManager.dismiss("LOADING", 0);
                                    }

                                    @Override
                                    public void onConnectSuccess(LinkInfo linkTo) {
                                        progressDialogManager.dismiss("LOADING", 0);
                                        showUpdateDialog();
                                    }
                                });
                            } else {
                                showUpdateDialog();
                            }
                        }
                    } else {
                        showUpdateDialog();
                    }
                } else {
                    ToastUtil.showInView(getRootView(), R.string.set_firmware_version_latest);
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        deviceId = intent.getStringExtra("deviceId");
        // Refreshes the device info through the bound camera's gateway URL. On success it re-reads
        // the cache and notifies other listeners with DeviceEvent2. A failure leaves the screen
        // unchanged.
        apiUnit.getDevicesInfos(camera.getGatewayUrl(), Arrays.asList(deviceId), new ApiCallback<DevicesInfosBean>() {
            @Override
            public void onSuccess(DevicesInfosBean devicesInfosBean) {
                bindCameraInfo();
                EventBus.getDefault().post(new DeviceEvent2(deviceId));
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding on every resume picks up any cache changes made while another screen was in
        // front.
        bindCameraInfo();
    }

    private void openIpAddressConfig(View view) {
        IpAddressConfigActivity.Companion.start(this, deviceId);
    }

    private void onUpgradeResult(LoadingDialog dialog, int result) {
        // Only a result of -1 is acted on: it shows a failure toast and closes this screen. Any
        // other result is ignored.
        if (result == -1) {
            ToastUtil.showToast(R.string.me_security_set_gesture_fail);
            finish();
        }
    }

    private void finishUpgradeAndGoHome() {
        // This runs on the UI thread, posted there by waitAndGoHome, because it touches the dialog
        // and starts an activity. It expects the cache to still hold the camera, and writes status
        // 4 into that cached object before posting the event.
        progressDialogManager.dismiss("LOADING", 0);

        MainApplication.getInstance().getDeviceCache().get(deviceId).onlineStatus = 4;
        EventBus.getDefault().post(new DeviceEvent2(deviceId));
        startActivity(new Intent(this, HomeActivity.class));
    }

    // Waits briefly off the UI thread, then returns to the home screen
    private void waitAndGoHome() {
        try {
            // This runs on the worker thread started by startFirmwareUpgrade, so the sleep does
            // not block the UI. If the thread is interrupted, it still goes on to the home screen.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        runOnUiThread(this::finishUpgradeAndGoHome);
    }


    private void bindCameraInfo() {
        // camera is replaced on every call, so the click handlers always work with the most
        // recently cached object.
        camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (camera != null) {
            deviceIdView.setText(camera.deviceId);
            firmwareView.setText(camera.fwVersion);
            NetworkInfoBean networkInfo = camera.networkConfig;
            // Without networkConfig, the IP, MAC and Ethernet rows keep whatever text they already
            // had.
            if (networkInfo != null) {
                ipView.setText(networkInfo.localIp);
                macView.setText(camera.networkConfig.wlanMac);
                if(camera.supportEth()){
                    ethMacItem.setVisibility(View.VISIBLE);
                    ethMacView.setText(camera.networkConfig.ethMac);
                }else{
                    ethMacItem.setVisibility(View.GONE);
                }
            }
            // Device type 8 only changes the id label; other types keep the layout's default text.
            if (camera.deviceType == 8) {
                idTipsView.setText(getString(R.string.set_gateway_id));
            }
            if (camera.isShare()) {//分享设备不能更新固件
                firmwareItem.setOnClickListener(null);
            } else {
                firmwareItem.setOnClickListener(this);
                if (camera.showNewVersionHint()) {
                    updateDot.setVisibility(View.VISIBLE);
                } else {
                    updateDot.setVisibility(View.GONE);
                }
            }
            nameItem.setOnClickListener(this);
            // Falls back to the device id when the alias is null or empty.
            if (!TextUtils.isEmpty(camera.aliasName)) {
                nameView.setText(camera.aliasName);
            } else {
                nameView.setText(camera.deviceId);
            }

            if (TextUtils.equals(camera.capability.staticLocalIp, "1")) {
                ipImage.setVisibility(View.VISIBLE);
            } else {
                ipImage.setVisibility(View.GONE);
            }

            // Cellular links hide the IP and Wi-Fi MAC rows and show the ICCID row instead;
            // lowercasing the link type makes the match case-insensitive. SIM slot 1 takes
            // priority when both slots are enabled. If neither slot is enabled, the status text is
            // left unchanged.
            if (camera.networkConfig != null && TextUtils.equals(camera.networkConfig.netLinkType.toLowerCase(), "cellular")) {
                ipAddressItem.setVisibility(View.GONE);
                macItem.setVisibility(View.GONE);
                iccidItem.setVisibility(View.VISIBLE);
                iccidItem.setTitle(getString(R.string.set_iccid));
                if(camera.simsConfig.getEnable1() == 1){
                    iccidItem.setStatus(camera.simsConfig.getIccid1());
                }else if (camera.simsConfig.getEnable2() ==1){
                    iccidItem.setStatus(camera.simsConfig.getIccid2());
                }
            }
        }
    }

    private void showUpdateDialog() {
        if (newVersionDialog == null) {
            newVersionDialog = new FirmwareUpdateDialog(this);
            newVersionDialog.setFinishListener(this::startFirmwareUpgrade);
        }
        // Skips showing the dialog again while it is already visible, for example after a second
        // tap.
        if (!newVersionDialog.isShowing()) {
            newVersionDialog.showVersion(camera.newVersionBean);
        }
    }

    /**
     * Entry point for other screens. The id is stored under the "deviceId" key that initData and
     * onNewIntent read back.
     */
    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, DeviceSettingInfoActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    private void startFirmwareUpgrade() {
        // This loading indicator is dismissed by finishUpgradeAndGoHome, not by the API callbacks.
        // Both callbacks are empty, so the request's outcome does not change the flow.
        progressDialogManager.show("LOADING", this);
        // Sends command 514 with a null payload to the device through the service helper before
        // the upgrade request is made.
        MainApplication.getInstance().getServiceHelper().sendCommand(deviceId, null, 514);
        apiUnit.upgradeFirmware(deviceId, camera.newVersionBean.version, new ApiCallback<UpdateBean>() {
            @Override
            public void onSuccess(UpdateBean updateBean) {
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        // Navigation to the home screen happens about one second later, whatever the request
        // returns.
        new Thread(this::waitAndGoHome).start();
    }
}
