/*
 * Runs a three-step flow for adding or reconnecting a gateway, using Wi-Fi. Step 1 shows a
 * configuration fragment. Step 2 either shows a hotspot fragment or watches for the Wi-Fi network
 * named after deviceId. Step 3 shows a Wi-Fi settings fragment. The inner receiver turns system
 * broadcasts into NetEvent posts, which onNetChange turns into delayed handler messages or error
 * dialogs, and message 0 moves to step 3 only after checkPreBindToken has stored a token. The
 * flags wifiFailed, waitingForWifi and scanResultsReceived are shared by the handler, the
 * receiver, the dialogs and the activity-result path.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;

import util.ToastUtil;

import java.util.List;

import app.dialog.ProgressDialog;
import app.dialog.ConfirmDialog2;

import app.wifi2.WifiHelper;
import log.ClickGuard;
import log.Logger2;
import event.NetEvent;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.fragment.AddGConfigurationFragment;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.fragment.AddGHotspotFragment;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.fragment.AddGWifiSetFragment;
import net.jalvinex.wansviewplus.main.device.addDevice.AddBWaitConnectionActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.PreBindBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddGControlActivity
        extends BaseTittleActivity {

    /**
     * Copied into wifiName when non-empty, and set to "-1" whenever any started activity returns
     * RESULT_OK.
     */
    public String deviceId;
    public boolean bindMode;

    /**
     * The current step, 1 to 3, read by onBackPressed; onActivityResult can reset it to 1 without
     * changing the shown fragment.
     */
    private int step;

    /**
     * Non-null only while registered: startWifiWatch registers it only when null, and every
     * unregister outside onDestroy also nulls it, so it is never unregistered twice.
     */
    private WifiStateReceiver wifiReceiver;

    private WifiHelper wifiHelper;
    /**
     * Filled asynchronously by checkPreBindToken; message 0 moves to step 3 only when it is
     * non-empty, and goToBindWait passes it on.
     */
    public String preBindToken;

    /**
     * Created once, so its message text is the one given on the first showConnectError call.
     */
    ConfirmDialog2 errorDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_g_control;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    /**
     * When true, step 2 shows the hotspot fragment instead of watching Wi-Fi; it starts true when
     * no deviceId was passed.
     */
    private boolean wifiFailed = false;
    /**
     * Counts polls in checkWifiConnection: checks at 0, 1 and 2 may each schedule another check 3
     * s later, so the check at 3 gives up and dismisses the wait dialog.
     */
    private int retryCount = 0;
    private final int locationRequestCode = 111;
    private final int wifiSettingsRequestCode = 112;
    private boolean wifiConnected = false;
    /**
     * Set once step 3 is reached through message 0; it gates both the -11 failure handling and the
     * receiver's -11 post.
     */
    private boolean waitingForWifi = false;
    /**
     * With the empty default, the receiver's contains(wifiName) checks hold for any SSID.
     */
    private String wifiName = "";
    private boolean locationSettingsOpened = false;
    /**
     * Set by any scan broadcast; onWaitDialogDismissed treats a dismissal as failure only before
     * the first one.
     */
    private boolean scanResultsReceived = false;

    /**
     * Runs on the main thread. Message 0 means go on, 1 means poll the connection again, and 3
     * means verify the connection after a NetEvent(1).
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Without a token yet, message 0 only dismisses the wait dialog and the
                    // current step stays.
                    if (!TextUtils.isEmpty(preBindToken)) {
                        waitingForWifi = true;
                        showStep(3);
                        Logger2.debug(TAG, "WIFI_CONNECTED--这里执行了--跳转到3");
                    }
                    progressDialogManager.dismiss("WAIT_WIFI", 0);
                    break;
                case 1:
                    checkWifiConnection();
                    break;
                case 3:
                    verifyWifiConnected();
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        // Registered before anything can post a NetEvent; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        super.initData();
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            bindMode = getIntent().getBooleanExtra("isBind", false);
            // An empty deviceId makes step 2 go straight to the hotspot fragment.
            wifiFailed = TextUtils.isEmpty(deviceId);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            wifiName = deviceId;
            Logger2.info(TAG, "wifiName ==-=-=-=-=-=" + wifiName);
        }
        wifiHelper = new WifiHelper(this);
        showStep(1);
        // The pre-bind request runs while step 1 is shown, so the token normally exists before
        // message 0 arrives.
        checkPreBindToken();
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setLeftImg(R.mipmap.ic_back);
    }

    public boolean isWifiFailed() {
        return wifiFailed;
    }

    public boolean isConnectedToTarget() {
        // Exact SSID match, unlike the contains match that postWifiConnected uses.
        return wifiHelper.getCurrentSsid().equals(wifiName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is handled before the request code, for every request. RESULT_OK forces
        // the failed hotspot path with deviceId "-1". RESULT_CANCELED resets step, except after
        // Wi-Fi settings, and leaves the screen as it is.
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                if (requestCode != wifiSettingsRequestCode) {
                    step = 1;
                }
                break;
            case Activity.RESULT_OK:
                wifiFailed = true;
                deviceId = "-1";
                showStep(2);
                break;
        }

        // Returning from location settings goes to step 2 if location is now on, otherwise the
        // same dialog is offered again.
        if (requestCode == locationRequestCode) {
            if (WifiHelper.isLocationEnabled(this)) {
                showStep(2);
            } else {
                showLocationDialog();
            }
        } else if (requestCode == wifiSettingsRequestCode) {
            // Returning from Wi-Fi settings restarts polling with a full set of retries.
            retryCount = 0;
            progressDialogManager.show("WAIT_WIFI", this);
            checkWifiConnection();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only from step 1; from steps 2 and 3 it returns to step 1.
        if (step == 1) {
            super.onBackPressed();
        } else {
            showStep(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending 0, 1 and 3 messages so none of them calls showStep after destruction.
        handler.removeCallbacksAndMessages(null);
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChange(NetEvent netEvent) {
        if (netEvent != null && netEvent.code == 1) {
            Logger2.debug(TAG, "onNetChange:" + netEvent.code);
            // Removing first collapses repeated code-1 events into one verification 2 s after the
            // last one.
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 2000);
        } else {
            if (netEvent != null && netEvent.code == -11) {
                Logger2.debug(TAG, "onNetChange:" + netEvent.code);
                // Fails only while waiting at step 3 and only once, so later -11 events show no
                // second dialog.
                if (!wifiFailed && waitingForWifi) {
                    wifiFailed = true;
                    if (wifiReceiver != null) {
                        unregisterReceiver(wifiReceiver);
                        wifiReceiver = null;
                    }
                    showConnectError("Your wifi connection has failed, you can try to connect manually");
                }
            } else if (netEvent != null && netEvent.code == -2) {
                wifiFailed = true;
                if (wifiReceiver != null) {
                    unregisterReceiver(wifiReceiver);
                    wifiReceiver = null;
                }
                showConnectError("Your wifi is off");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        wifiConnected = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void showStep(int step) {
        this.step = step;
        if (step == 1) {
            if (bindMode) {
                getToolbar().setTittle(R.string.add_wifi_config_mode);
            } else {
                getToolbar().setTittle(getString(R.string.add_network_reconnect));
            }
            Fragment fragment = AddGConfigurationFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBind", bindMode);
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (step == 2) {
            // The hotspot is used when bind mode has no device ID or an earlier check failed;
            // otherwise the wait dialog is shown and the Wi-Fi watch starts.
            if ((TextUtils.isEmpty(deviceId) && bindMode) || wifiFailed) {
                getToolbar().setTittle(R.string.add_connect_hotspot);
                replaceFragment(AddGHotspotFragment.newInstance());
                // The hotspot path needs no Wi-Fi broadcasts, so the watch stops here.
                if (wifiReceiver != null) {
                    unregisterReceiver(wifiReceiver);
                    wifiReceiver = null;
                }
            } else {
                // Dismissing the wait dialog lets onWaitDialogDismissed decide whether the attempt
                // failed.
                progressDialogManager.show("WAIT_WIFI", this, "", (dialog, which) -> {
                    onWaitDialogDismissed(dialog, which);
                });

                startWifiWatch();
            }
        } else if (step == 3) {
            getToolbar().setTittle(R.string.add_wifi_setting);
            replaceFragment(AddGWifiSetFragment.newInstance());
        }
        Logger2.debug(TAG, "replaceFragment:" + step);
    }

    public void showLocationDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.set_open_local_tips))
                .setMessage(getResources().getString(R.string.set_open_local_message))
                .setNegativeButton(getResources().getString(R.string.common_cancel), (dialog, which) -> {
                    onCancelWifiDialog(dialog, which);
                })
                .setPositiveButton(getResources().getString(R.string.common_ok), (dialog, which) -> {
                    onOpenLocationSettings(dialog, which);
                })
                .show();
    }

    /**
     * Chain: the receiver is registered, location permission is granted, a scan starts, and its
     * broadcast reaches checkScanResults. If Wi-Fi is disabled, this falls back to the hotspot
     * step at once.
     */
    private void startWifiWatch() {
        if (wifiHelper.isWifiEnabled()) {
            if (wifiReceiver == null) {
                wifiReceiver = new WifiStateReceiver(this);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                registerReceiver(wifiReceiver, intentFilter);
            }
            requestLocationPermission();
        } else {
            progressDialogManager.dismiss("WAIT_WIFI", -1);
            wifiFailed = true;
            showStep(2);
        }
    }

    /**
     * Polls after returning from Wi-Fi settings. It sends message 0 once on the device network,
     * shows a toast when on another network, and retries every 3 s while there is no network.
     */
    private void checkWifiConnection() {
        if (retryCount <= 2) {
            if (wifiHelper == null) {
                wifiHelper = new WifiHelper(this);
            }
            if (WifiHelper.isLocationEnabled(this)) {
                // With no known name, an SSID starting with "TSC" counts as the device network.
                if (TextUtils.isEmpty(wifiName) && wifiHelper.getCurrentSsid().startsWith("TSC")) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(0, 3000);
                } else {
                    if (wifiHelper.isNetworkConnected()) {
                        if (wifiHelper.isConnectedToWifi(wifiName)) {
                            handler.removeMessages(1);
                            handler.sendEmptyMessageDelayed(0, 3000);
                        } else {
                            ToastUtil.show(String.format(getResources().getString(R.string.add_fail_to_join_wansview_net), TextUtils.isEmpty(wifiName) ? "Wansview_xxx" : wifiName));
                            progressDialogManager.dismiss("WAIT_WIFI", 0);
                            handler.removeMessages(1);
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(1, 3000);
                        retryCount++;
                    }
                }
            } else {
                // With location off, the SSID is not checked and message 0 is sent after 2 s.
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        } else {
            handler.removeMessages(1);
            progressDialogManager.dismiss("WAIT_WIFI", 0);
        }
    }

    /**
     * Runs 2 s after a code-1 event. On the device network, message 0 follows after 1 s; otherwise
     * the flow falls back to the hotspot step.
     */
    private void verifyWifiConnected() {
        if (wifiHelper.isConnectedToWifi(wifiName)) {
            // Removing pending 0 messages avoids a second move to step 3.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            if (wifiReceiver != null) {
                unregisterReceiver(wifiReceiver);
                wifiReceiver = null;
            }
            progressDialogManager.dismiss("WAIT_WIFI", -1);
            showStep(2);
        }
    }

    /**
     * A successful request does not advance the flow; the receiver's connectivity broadcast posts
     * NetEvent(1), which leads to verifyWifiConnected.
     */
    private void connectWifi() {
        if (!wifiHelper.isConnectedToWifi(wifiName)) {
            boolean success = wifiHelper.connectToNetwork(wifiName);
            Logger2.info(TAG, "connectWifi---" + success);
            if (success) {
                wifiConnected = true;
                Logger2.info(TAG, "sendEmptyMessageDelayed-----WIFI_CONNECTED");
            } else {
                progressDialogManager.dismiss("WAIT_WIFI", -1);
                wifiFailed = true;
                showStep(2);
            }
        }
    }

    private void checkScanResults() {
        List<ScanResult> scanResults = wifiHelper.getUniqueScanResults();
        if (scanResults == null || scanResults.size() == 0) {
            progressDialogManager.dismiss("WAIT_WIFI", -1);
            wifiFailed = true;
            showStep(2);
            return;
        }

        // The flag holds the result for the last SSID checked. For results "Home" and "X1" with
        // wifiName "X1", it is true after "Home" and false at "X1", which breaks the loop and
        // leads to connectWifi.
        for (ScanResult result : scanResults) {
            Logger2.debug(TAG, "wifi_name:" + result.SSID);
            wifiFailed = !result.SSID.equals(wifiName);
            if (!wifiFailed) {
                break;
            }
        }
        if (wifiFailed) {
            progressDialogManager.dismiss("WAIT_WIFI", -1);
            showStep(2);
        } else {
            connectWifi();
        }
    }


    private void requestLocationPermission() {
        // Below API 23 no runtime permission is requested and the scan starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionBaseActivity.PermissionCallback() {
                @Override
                public void onGranted() {
                    if (wifiHelper == null) {
                        wifiHelper = new WifiHelper(AddGControlActivity.this);
                    }
                    wifiHelper.startScan();
                }

                @Override
                public void onDenied(boolean isNeverAsk) {
                    Toast.makeText(AddGControlActivity.this,
                            R.string.permission_denied, Toast.LENGTH_SHORT).show();
                    // A plain denial only shows the toast and leaves the wait dialog up; only a
                    // "never ask" denial falls back to the hotspot step.
                    if (isNeverAsk) {
                        progressDialogManager.dismiss("WAIT_WIFI", -1);
                        wifiFailed = true;
                        showStep(2);
                    }
                }
            });
        } else {
            wifiHelper.startScan();
        }
    }

    private void onWaitDialogDismissed(ProgressDialog dialog, int which) {
        // The failure path moves to step 2 only while the receiver is still registered; otherwise
        // it only sets the flag.
        if (!wifiHelper.isConnectedToWifi(wifiName) && !scanResultsReceived) {
            wifiFailed = true;
            if (wifiReceiver != null) {
                unregisterReceiver(wifiReceiver);
                wifiReceiver = null;
                showStep(2);
            }
        }
    }

    /**
     * Declining to open location settings falls back to the hotspot step.
     */
    private void onCancelWifiDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        wifiFailed = true;
        showStep(2);
    }

    private void onOpenLocationSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, locationRequestCode);
        dialog.dismiss();
        locationSettingsOpened = true;
    }

    /**
     * The result goes to onActivityResult, which restarts polling.
     */
    public void openWifiSettings() {
        Intent wifiIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        startActivityForResult(wifiIntent, wifiSettingsRequestCode);
    }

    /**
     * Both branches mark the attempt as failed; the device network is disconnected only when it is
     * the current SSID.
     */
    public void resetWifi() {
        if (wifiHelper != null) {
            if (wifiHelper.getCurrentSsid().equals(wifiName)) {
                wifiHelper.disconnect(wifiName);
                wifiFailed = true;
            } else {
                wifiFailed = true;
            }
        }
    }

    public void goToBindWait() {
        // The receiver is stopped before leaving, so no further NetEvents come from it.
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        AddBWaitConnectionActivity.startWithToken(this, deviceId, preBindToken, 14, bindMode);
    }

    /**
     * Used as the error dialog's confirm action, returning the flow to step 1.
     */
    private void showConfigStep() {
        showStep(1);
    }

    /**
     * Translates Wi-Fi broadcasts into NetEvent posts. Its once-only flags belong to each
     * instance, so each new watch after a fallback starts with fresh flags.
     */
    class WifiStateReceiver extends BroadcastReceiver {
        /**
         * Ensures only the first scan broadcast runs checkScanResults.
         */
        boolean scanHandled = false;
        /**
         * Limits NetEvent(1) to one post per receiver.
         */
        boolean connectedPosted = false;
        /**
         * Limits NetEvent(-11) to one post per receiver.
         */
        boolean failedPosted = false;
        ConnectivityManager connectivityManager;
        NetworkInfo wifiNetworkInfo;
        /**
         * CONNECTED broadcasts are dropped while isFastClick reports true, and each accepted one
         * is recorded.
         */
        private ClickGuard throttle;

        public WifiStateReceiver(Context context) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Read here and refreshed on each CONNECTED broadcast.
            wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            throttle = new ClickGuard();
        }

        private synchronized void postWifiConnected() {
            // Matches by contains, so an empty wifiName matches any SSID.
            if (!connectedPosted && wifiHelper.getCurrentSsid().contains(wifiName)) {
                connectedPosted = true;
                Logger2.debug(TAG, "post wifi连接成功的event");
                EventBus.getDefault().post(new NetEvent(1));
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // A missing extra defaults to 0, which is WIFI_STATE_DISABLING, so it is only
                // logged.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        Logger2.info(TAG, "已经关闭");
                        // onNetChange treats -2 as a failure whatever the current step.
                        EventBus.getDefault().post(new NetEvent(-2));
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        Logger2.info(TAG, "正在关闭");
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        Logger2.info(TAG, "已经打开");
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        Logger2.info(TAG, "正在打开");
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        Logger2.info(TAG, "未知状态");
                        break;
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                Logger2.info(TAG, "--NetworkInfo--" + networkInfo.toString());
                if (NetworkInfo.State.DISCONNECTED == networkInfo.getState()) {
                    Logger2.info(TAG, "wifi没连接上");
                } else if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {
                    Logger2.info(TAG, "wifi连接上了");
                    if (throttle.isFastClick()) {
                        return;
                    }

                    throttle.record();
                    wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // Joining any other SSID while waiting at step 3 is reported once as a
                    // failure.
                    if (wifiNetworkInfo.isConnected() && (waitingForWifi) && !failedPosted && !wifiHelper.getCurrentSsid().equals(wifiName)) {
                        failedPosted = true;
                        Logger2.debug(TAG, "post wifi连接失败的event");
                        EventBus.getDefault().post(new NetEvent(-11));
                    }
                } else if (NetworkInfo.State.CONNECTING == networkInfo.getState()) {
                    Logger2.info(TAG, "wifi正在连接");
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {

                Logger2.info(TAG, "网络列表变化了");
                scanResultsReceived = true;
                // Skipped when already on the device network, because checkScanResults would only
                // try to connect again.
                if (!wifiHelper.getCurrentSsid().contains(wifiName) && !scanHandled) {
                    scanHandled = true;
                    checkScanResults();
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                NetworkInfo networkInfo = (NetworkInfo) bundle.get(ConnectivityManager.EXTRA_NETWORK_INFO);
                // Any connected network triggers the check, but only the device network posts
                // NetEvent(1).
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (wifiHelper.isConnectedToWifi(wifiName)) {
                        postWifiConnected();
                    }
                }
            }
        }

    }

    private void showConnectError(String message) {
        // Confirming the dialog returns to step 1 through showConfigStep.
        if (errorDialog == null) {
            errorDialog = new ConfirmDialog2(this);
            errorDialog.setTitleText(getResources().getString(R.string.common_error));
            errorDialog.setMessageText(message);
            errorDialog.setConfirmBackground(R.drawable.shape_red_fill);
            errorDialog.setCancelBackground(R.drawable.shape_blue_stroke);
            errorDialog.setOnConfirmListener(this::showConfigStep);
        }
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    private void checkPreBindToken() {
        DeviceApiUnit apiUnit = new DeviceApiUnit(this);
        apiUnit.preBind(null, new ApiCallback<PreBindBean>() {
            @Override
            public void onSuccess(PreBindBean bean) {
                if (bean != null && !TextUtils.isEmpty(bean.token)) {
                    preBindToken = bean.token;
                }
            }

            @Override
            public void onFail(int code, String message) {
                Snackbar.make(getContentView(), message, Snackbar.LENGTH_SHORT).show();
                // Code 1201 opens HomeActivity without finishing this activity.
                if (code == 1201) {
                    Intent intent = new Intent(AddGControlActivity.this, HomeActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
        transaction.replace(R.id.fl_root_fragment, fragment);
        try {
            // Commits synchronously, even after state is saved, so the new step's fragment is in
            // place on return; a failure is logged, not thrown.
            transaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            Logger2.error(e.getMessage());
        }
        Logger2.debug(TAG, "replaceFragment---:" + step);
    }

    /**
     * The extras set here are read back in initData.
     */
    public static void start(Context context, String deviceId, boolean isBind) {
        Intent intent = new Intent(context, AddGControlActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("isBind", isBind);
        context.startActivity(intent);
    }
}
