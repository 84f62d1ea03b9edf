/*
 * Runs a step-by-step flow for adding a device through its own Wi-Fi access point, swapping
 * fragments in one container and recording the visible one in step (1 start, 2 hotspot, 3 QR scan,
 * 4 Wi-Fi setup). Public methods such as onScanClick, checkDeviceState and checkNetworkState move
 * the flow forward, and most paths first secure location permission and location services before
 * reading or joining Wi-Fi. softApCallback is the shared continuation of those checks, and
 * connectingHotspot decides whether it leads to a direct soft-AP connection or to checking the
 * phone's current SSID. The flow ends by passing deviceId, preBindToken, addType and isBind to the
 * Wi-Fi waiting screen.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.soft;

import app.camera.connect.CameraConnector;
import app.dialog.SoftApConnectFailDialog;
import util.ToastUtil;
import util.WifiHelper;
import wifi.SoftApCallback;
import app.wifi.WifiCallback;
import app.wifi.WifiConnector;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;

import log.Logger2;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.fragment.AddSoftFirstFragment;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.fragment.AddSoftSecondFragment;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.fragment.AddSoftThirdWifiSetFragment;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.fragment.ScanApFragment;
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceWifiWaitingActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.bean.PreBindBean;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

public class AddDeviceControlActivity extends BaseTittleActivity {

    /**
     * Registered as a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires; whatever the result, coming back from Wi-Fi settings
     * re-runs the checks in onScanResultNext.
     */
    private final ActivityResultLauncher<Intent> wifiSettingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    this::onWifiSettingsResult);

    /**
     * Set by each show method (1 first, 2 hotspot, 3 scanner, 4 Wi-Fi setup); onBackPressed lets
     * the activity close only from 1.
     */
    private int step;
    /**
     * Read from the "type" extra, -1 when absent; it picks the product name for pre-binding and is
     * remapped in startWifiWaiting.
     */
    private int addType;
    public String deviceId;
    public String preBindToken;
    private SoftApConnectFailDialog tipDialog;
    public boolean isBind;
    /**
     * Holds the device id as live data: initData seeds it from the intent and connectSoftAp reads
     * deviceId back from it.
     */
    private SoftApModel softApModel;
    private WifiConnector softApManager;
    /**
     * Becomes true when the hotspot fragment is shown and false again in onScanClick.
     */
    private boolean connectingHotspot = false;
    private WifiHelper wifiHelper;
    /**
     * Set only by finishAndWait, after which finishSoftApSetup does nothing.
     */
    private boolean wifiSkipped = false;
    /**
     * Device id from the intent, compared with the current SSID and named in failure toasts; stays
     * empty when no id was passed.
     */
    private String deviceNameCache = "";

    /**
     * In scan mode a ready check connects directly and a failure falls back to hotspot
     * instructions; in hotspot mode both outcomes go to checkNetworkState, which handles missing
     * permission itself.
     */
    private final SoftApCallback softApCallback = new SoftApCallback() {
        @Override
        public void onReady() {
            if (connectingHotspot) {
                checkNetworkState();
            } else {
                connectSoftAp();
            }
        }

        @Override
        public void onFailed() {
            if (connectingHotspot) {
                checkNetworkState();
            } else {
                showHotspotFragment();
            }
        }
    };


    /**
     * A grant still needs location services on before onReady; otherwise the location dialog takes
     * over and its buttons continue the chain, while a denial goes straight to onFailed.
     */
    private void requestLocationPermission() {
        checkPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionBaseActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                if (!isLocationEnabled()) {
                    showLocationDialog();
                } else {
                    softApCallback.onReady();
                }
            }

            @Override
            public void onDenied(boolean permanentlyDenied) {
                softApCallback.onFailed();
            }
        });
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isLocationEnabled() {
        return WifiHelper.isLocationEnabled(this);
    }

    private void onWifiSettingsResult(ActivityResult result) {
        onScanResultNext();
    }

    /**
     * If location is still off the dialog reappears, so this loop ends only when location is on or
     * the user cancels. Before Q the progress dialog is shown only outside hotspot mode, where
     * onReady leads to connectSoftAp.
     */
    private void onLocationSettingsResult(ActivityResult result) {
        if (isLocationEnabled()) {
            if (!connectingHotspot && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                progressDialogManager.show(TAG, this);
            softApCallback.onReady();
        } else {
            showLocationDialog();
        }
    }

    private void onLocationDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        softApCallback.onFailed();
    }

    /**
     * The outcome of the settings screen arrives in onLocationSettingsResult.
     */
    private void onLocationDialogConfirm(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        locationSettingsLauncher.launch(intent);
        dialog.dismiss();
    }

    private final ActivityResultLauncher<Intent> locationSettingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    this::onLocationSettingsResult);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_control;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        // Scoped to this activity, so the model survives configuration changes.
        softApModel = new ViewModelProvider(this).get(SoftApModel.class);
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            isBind = getIntent().getBooleanExtra("isBind", false);
            addType = getIntent().getIntExtra("type", -1);
        }
        // Only a non-empty id is cached and pushed to the live data; otherwise onScanClick must go
        // through the QR scanner.
        if (!TextUtils.isEmpty(deviceId)) {
            deviceNameCache = deviceId;
            softApModel.getResultLiveData().setValue(deviceId);
        }
        wifiHelper = new WifiHelper(this);
        showFirstFragment();
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setLeftImg(R.mipmap.ic_back);
    }

    public void showLocationDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.common_tips))
                .setMessage(getString(R.string.NSLocationWhenInUseUsageDescription))
                .setNegativeButton(getString(R.string.add_no_thanks), this::onLocationDialogCancel)
                .setPositiveButton(getString(R.string.common_ok), this::onLocationDialogConfirm)
                .show();
    }

    /**
     * Does nothing until connectSoftAp has created the connector.
     */
    private void releaseSoftAp() {
        if (softApManager != null) {
            softApManager.disconnect();
        }
    }

    /**
     * Nothing is added to the back stack, so back navigation relies on step in onBackPressed. The
     * commit runs at once even after state is saved; any exception is printed and dropped, leaving
     * the old fragment visible although callers have already changed step.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(net.jalvinex.tscloud.R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
        ft.replace(R.id.fl_root_fragment, fragment);
        try {
            ft.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.debug(TAG, "replaceFragment---:" + step);
    }

    /**
     * Shown only while this activity is the top one known to MainApplication; the dialog is
     * created once and reused, and its listener restarts the flow at the first fragment.
     */
    private void showTipDialog() {
        if (MainApplication.getInstance().getTopActivity() != this) {
            return;
        }
        if (tipDialog == null) {
            tipDialog = new SoftApConnectFailDialog(this);
            tipDialog.setListener(this::showFirstFragment);
        }

        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    /**
     * The extra keys must match the ones initData reads.
     */
    public static void start(Context context, String deviceId, int type, boolean isBind) {
        Intent starter = new Intent(context, AddDeviceControlActivity.class);
        starter.putExtra("deviceId", deviceId);
        starter.putExtra("isBind", isBind);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    /**
     * Reads the id from the live data and reuses one lazily created connector; with an empty id it
     * returns without connecting. Connector results are moved to the UI thread before any fragment
     * or dialog is shown.
     */
    private void connectSoftAp() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            progressDialogManager.show(TAG, this);
        deviceId = softApModel.getResultLiveData().getValue();
        if (softApManager == null) {
            softApManager = new WifiConnector(this);
        }
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        softApManager.setListener(new WifiCallback() {
            @Override
            public void onSuccess() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    progressDialogManager.dismiss(TAG, 1);
                runOnUiThread(this::showWifiSet);
            }

            @Override
            public void onFailure() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    progressDialogManager.dismiss(TAG, 1);
                // With Wi-Fi off the user gets hotspot instructions; with Wi-Fi on, the failure
                // tip dialog.
                runOnUiThread(this::handleSoftApState);
            }

            private void handleSoftApState() {
                if (!softApManager.isWifiEnabled()) {
                    showHotspotFragment();
                } else {
                    showTipDialog();
                }
            }

            private void showWifiSet() {
                showWifiSetFragment();
            }
        });
        softApManager.connect(deviceId);
    }

    /**
     * Without location permission and location services the SSID is not checked and the flow goes
     * straight to Wi-Fi setup. Otherwise the SSID must be at least 4 characters and accepted by
     * ServiceConfig.isDeviceSupported; for example an empty SSID or "abc" gives a toast naming the
     * cached device, or the literal "TSCXXX" when none is cached.
     */
    public void checkNetworkState() {
        if (hasLocationPermission() && isLocationEnabled()) {
            String ssid = wifiHelper.getSsid();
            if (!TextUtils.isEmpty(ssid) && ssid.length() >= 4) {
                if (ServiceConfig.isDeviceSupported(ssid, "")) {
                    showWifiSetFragment();
                } else {
                    ToastUtil.show(String.format(getResources().getString(R.string.add_fail_to_join_wansview_net),
                            !TextUtils.isEmpty(deviceNameCache) ? deviceNameCache : "TSCXXX"));
                }
            } else {
                ToastUtil.show(String.format(getResources().getString(R.string.add_fail_to_join_wansview_net),
                        !TextUtils.isEmpty(deviceNameCache) ? deviceNameCache : "TSCXXX"));
            }
        } else {
            showWifiSetFragment();
        }
    }

    /**
     * Runs after a scan and on return from Wi-Fi settings; it repeats the permission then location
     * gate before softApCallback.onReady.
     */
    public void onScanResultNext() {
        if (!hasLocationPermission()) {
            requestLocationPermission();
            return;
        }
        if (!isLocationEnabled()) {
            showLocationDialog();
        } else {
            softApCallback.onReady();
        }
    }

    /**
     * Already on the device's network means setup can start; an existing token means hotspot
     * instructions; with neither, a token is fetched and its success shows the hotspot step.
     */
    public void checkDeviceState() {
        if (wifiHelper.isConnectedTo(deviceNameCache)) {
            showWifiSetFragment();
        } else if (!TextUtils.isEmpty(preBindToken)) {
            showHotspotFragment();
        } else {
            requestPreBindToken();
        }
    }

    public int getAddType() {
        return addType;
    }

    /**
     * The product name comes from addType. A success without a token counts as an error, and every
     * branch dismisses the progress dialog. On failure the message goes to a snackbar, and code
     * 1201 also opens HomeActivity without finishing this one.
     */
    public void requestPreBindToken() {
        progressDialogManager.show(TAG, this);
        DeviceApiUnit deviceApiUnit = new DeviceApiUnit(this);
        deviceApiUnit.preBind(DeviceInfoDictionary.getProdNameByAddType(addType), new ResultCallback<PreBindBean>() {
            @Override
            public void onSuccess(PreBindBean bean) {
                if (bean != null && !TextUtils.isEmpty(bean.token)) {
                    preBindToken = bean.token;
                    progressDialogManager.dismiss(TAG, -1);
                    showHotspotFragment();
                } else {
                    progressDialogManager.dismiss(TAG, -1);
                    ToastUtil.show(getResources().getString(R.string.common_error));
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                progressDialogManager.dismiss(TAG, -1);
                Snackbar.make(getContentView(), errorMessage, Snackbar.LENGTH_SHORT).show();
                if (errorCode == 1201) {
                    startActivity(new Intent(AddDeviceControlActivity.this, HomeActivity.class));
                }
            }

        });
    }

    /**
     * From steps 2 to 4 back returns to the first fragment instead of closing.
     */
    @Override
    public void onBackPressed() {
        if (step == 1) {
            super.onBackPressed();
        } else {
            showFirstFragment();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the soft-AP connection so it does not outlive the activity.
        super.onDestroy();
        releaseSoftAp();
    }

    /**
     * Removes the saved device network only while the phone is still on it, then disconnects and
     * shows the tip dialog on the UI thread.
     */
    public void finishSoftApSetup() {
        if (wifiSkipped) {
            return;
        }
        if (wifiHelper.getSsid().equals(deviceNameCache)) {
            wifiHelper.removeConfiguredNetwork(deviceNameCache);
        }
        releaseSoftAp();
        runOnUiThread(this::showTipDialog);
    }

    /**
     * The title and the "isBind" argument both follow isBind; step 1 makes the next back press
     * close the activity.
     */
    public void showFirstFragment() {
        if (isBind) {
            getToolbar().setTittle(R.string.add_wifi_config_mode);
        } else {
            getToolbar().setTittle(getString(R.string.add_network_reconnect));
        }
        step = 1;
        Fragment fragment = AddSoftFirstFragment.newInstance();
        Bundle b = new Bundle();
        b.putBoolean("isBind", isBind);
        fragment.setArguments(b);
        replaceFragment(fragment);
    }

    /**
     * With no device id yet, the camera permission opens the QR scanner as step 3; a permanent
     * denial also opens the app's settings page.
     */
    public void onScanClick() {
        connectingHotspot = false;
        if (TextUtils.isEmpty(deviceId)) {
            checkPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionBaseActivity.PermissionCallback() {
                @Override
                public void onGranted() {
                    getToolbar().setTittle(R.string.add_qr_scan);
                    step = 3;
                    replaceFragment(new ScanApFragment());
                }

                @Override
                public void onDenied(boolean permanentlyDenied) {
                    Toast.makeText(AddDeviceControlActivity.this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                    if (permanentlyDenied) {
                        toAppDetailSetting();
                    }
                }
            });
        } else {
            onScanResultNext();
        }
    }

    /**
     * Switches softApCallback into hotspot mode for later checks.
     */
    public void showHotspotFragment() {
        getToolbar().setTittle(R.string.add_connect_hotspot);
        step = 2;
        connectingHotspot = true;
        replaceFragment(AddSoftSecondFragment.newInstance());
    }

    public void showWifiSetFragment() {
        getToolbar().setTittle(R.string.add_wifi_setting);
        step = 4;
        replaceFragment(AddSoftThirdWifiSetFragment.newInstance());
    }

    /**
     * The remap changes addType in place: 41 becomes 4 and 43 or 44 become 42, and since 4 and 42
     * are not remapped again, a repeated call sends the same value.
     */
    public void startWifiWaiting() {
        // Remap the add type before handing over to the waiting screen
        if (addType == 41) {
            addType = 4;
        } else if (addType == 43 || addType == 44) {
            addType = 42;
        }
        // Resets the shared connector singleton before the waiting screen starts.
        CameraConnector.Companion.getInstance().reset();
        AddDeviceWifiWaitingActivity.start(this, deviceId, preBindToken, addType, isBind);
    }

    public void openWifiSettings() {
        Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        wifiSettingsLauncher.launch(wifiIntent);
    }

    /**
     * Marks Wi-Fi as skipped so a later finishSoftApSetup does nothing, disconnects, then
     * continues to the waiting screen.
     */
    public void finishAndWait() {
        wifiSkipped = true;
        releaseSoftAp();
        startWifiWaiting();
    }
}
