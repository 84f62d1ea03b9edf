/*
 * Collects the Wi-Fi name and password that a device being added should join, then either sends
 * them to the device through the cloud API or fetches a pre-bind token and moves on to a QR-code
 * screen. initData reads the intent extras, sets the tip image and checks location permission;
 * once permission is granted, refreshWifiInfo fills the name from the phone's current connection,
 * warns about 5 GHz, restores any remembered password and sets focus. Edits to either field
 * re-evaluate the join button through the TextWatcher callbacks. On join, the remember choice is
 * saved first, then isWifiSet picks the path. onRestart repeats refreshWifiInfo so that returning
 * from the system Wi-Fi settings updates the name.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.wifi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import util.ToastUtil;

import java.util.List;

import app.dialog.CustomDialog;
import app.dialog.CheckPermissionDialog;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.PreBindBean;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

import pairing.AddResources;

public class AddDeviceWifiSettingActivity extends BaseTittleActivity implements TextWatcher {
    private ImageView tipImage;
    private MaterialEditText wifiNameEdit;
    private MaterialEditText passwordEdit;
    private Button joinButton;
    private TextView hintText;
    private AppCompatCheckBox rememberCheckBox;
    private String deviceId;
    private boolean isBind;
    private WifiManager wifiManager;
    /**
     * Read from the "isWifiSet" extra with a default of false. start() does not put this extra, so
     * an activity opened through start() takes the QR-code path on join.
     */
    private boolean isWifiSet;
    /**
     * Defaults to 6 when the intent has no "type" extra. It selects the product name for preBind
     * and the resources in AddResources.
     */
    private int addType;
    /**
     * Kept so that showNot5GDialog can dismiss an earlier dialog before creating a new one, and so
     * that dialogClickListener can close it.
     */
    private CustomDialog notSupport5gDialog;

    private void requestLocationPermission() {
        // Both the already-granted case and the confirmed-dialog case come here. A denial does
        // nothing, so the fields keep whatever they held.
        checkPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionBaseActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                refreshWifiInfo();
            }

            @Override
            public void onDenied(boolean never) {
            }
        });
    }

    /**
     * Sends the credentials to the device identified by deviceId. On success it opens the waiting
     * screen with the trimmed name. On failure it returns to HomeActivity with 0 and shows no
     * error text.
     */
    private void bindByWifiSetting() {
        progressDialogManager.show("PRE_BIND", AddDeviceWifiSettingActivity.this);
        // The Wi-Fi name is trimmed here. The password is sent as typed, spaces included.
        String wifiName = wifiNameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        DeviceApiUnit unit = new DeviceApiUnit(this);
        unit.configWifi(deviceId, wifiName, password, new ApiCallback<Object>() {

            @Override
            public void onSuccess(Object t) {
                AddDeviceWifiSettingActivity.this.progressDialogManager.dismiss("PRE_BIND", -1);
                AddDeviceWifiWaitingActivity.start(AddDeviceWifiSettingActivity.this, deviceId, wifiName, addType, isBind);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                AddDeviceWifiSettingActivity.this.progressDialogManager.dismiss("PRE_BIND", -1);
                HomeActivity.start(AddDeviceWifiSettingActivity.this, 0);
            }
        });
    }

    /**
     * Requires wifiManager to be assigned first, because isFiveGhzConnected below reads it.
     */
    private void refreshWifiInfo() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // On API 27 the name comes from the active network's extra info, and only when that
        // network is a connected Wi-Fi. On other versions it comes from WifiInfo, and only while
        // Wi-Fi is enabled.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != cm) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && !TextUtils.isEmpty(networkInfo.getExtraInfo())) {
                    String wifiName = networkInfo.getExtraInfo();
                    // Strips one pair of surrounding quotes, for example "\"Home\"" becomes Home.
                    // A name without quotes is kept as it is. Only the non-27 branch also trims
                    // spaces.
                    if (wifiName.startsWith("\"") && wifiName.endsWith("\"")) {
                        wifiName = wifiName.substring(1, wifiName.length() - 1);
                    }
                    wifiNameEdit.setText(wifiName);
                }
            }
        } else {
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
                    String wifiName = wifiInfo.getSSID();
                    if (wifiName.startsWith("\"") && wifiName.endsWith("\"")) {
                        wifiName = wifiName.substring(1, wifiName.length() - 1);
                    }
                    wifiNameEdit.setText(wifiName.trim());
                }
            }
        }
        if (isFiveGhzConnected()) {
            hintText.setTextColor(getResources().getColor(R.color.red_dot));
            showNot5GDialog();
        } else {
            hintText.setTextColor(getResources().getColor(R.color.gray_third));
        }

        // Runs after the name is filled, because the stored password is looked up by that name.
        restoreRememberState();
        // An empty name disables join and focuses the name field. A name with no password enables
        // join and focuses the password field. When both are filled, the button state and focus
        // are left untouched.
        if (wifiNameEdit.getText() == null || TextUtils.isEmpty(wifiNameEdit.getText().toString())) {
            joinButton.setEnabled(false);
            wifiNameEdit.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else if (passwordEdit.getText() == null || TextUtils.isEmpty(passwordEdit.getText().toString())) {
            joinButton.setEnabled(true);
            passwordEdit.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Ticks the checkbox from the saved "IS_REMEMBER_WIFI" flag. When the flag is set, it fills
     * the password stored under "WIFI_INFO_" plus the current name, for example "WIFI_INFO_Home".
     * An empty or missing stored password leaves the field as it is.
     */
    private void restoreRememberState() {
        boolean shouldRemember = (Boolean) SPUtil.getInstance(this, "APP").get("IS_REMEMBER_WIFI", false);
        rememberCheckBox.setChecked(shouldRemember);
        if (shouldRemember) {
            if (wifiNameEdit.getText() != null && !TextUtils.isEmpty(wifiNameEdit.getText().toString())) {
                String targetWifi = wifiNameEdit.getText().toString();
                String targetPwd = (String) SPUtil.getInstance(this, "APP").get(String.format("WIFI_INFO_%1$s", targetWifi), null);
                if (!TextUtils.isEmpty(targetPwd)) {
                    passwordEdit.setText(targetPwd);
                }
            }
        }
    }

    private void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    /**
     * Returns true only for a frequency strictly between 4900 and 5900 MHz, for example 5180 gives
     * true and 2437 gives false. Any exception, such as a null wifiManager or a null WifiInfo, is
     * caught and gives false.
     */
    private boolean isFiveGhzConnected() {
        int freq = 0;
        try {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                freq = wifiInfo.getFrequency();
            } else {
                // Older APIs: look up the frequency of the current SSID in the scan results
                String ssid = wifiInfo.getSSID();
                // Needs more than two characters, then drops the first and last characters whether
                // or not they are quotes. A name with no match in the scan results leaves freq at
                // 0, which gives false.
                if (ssid != null && ssid.length() > 2) {
                    ssid = ssid.substring(1, ssid.length() - 1);

                    List<ScanResult> scanResults = wifiManager.getScanResults();
                    for (ScanResult scResult : scanResults) {
                        if (scResult.SSID.equals(ssid)) {
                            freq = scResult.frequency;
                            break;
                        }
                    }
                }
            }

            if (freq > 4900 && freq < 5900) {
                // Connected to 5ghz network
                return true;
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Shared by the close and OK buttons of the 5 GHz dialog.
     */
    private View.OnClickListener dialogClickListener = (view) -> dismissDialog(view);

    private void dismissDialog(View view) {
        notSupport5gDialog.dismiss();
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                this.finish();
                break;
            case R.id.btn_join:
                // Saved before either bind call, so the stored password matches what is about to
                // be sent.
                saveRememberState();

                // 去连接硬件wifi设置
                if (isWifiSet) {
                    bindByWifiSetting();
                } else {
                    bindByQrCode();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Requests a token for the product that addType maps to. Spaces in the token are removed, so
     * "ab cd" becomes "abcd". A null bean or an empty token only dismisses the progress dialog and
     * does not navigate. The name is passed untrimmed here, unlike in bindByWifiSetting.
     */
    private void bindByQrCode() {
        progressDialogManager.show("PRE_BIND", AddDeviceWifiSettingActivity.this);
        new DeviceApiUnit(this).preBind(DeviceInfoDictionary.getProdNameByAddType(addType), new ApiCallback<PreBindBean>() {
            @Override
            public void onSuccess(PreBindBean bean) {
                progressDialogManager.dismiss("PRE_BIND", 0);
                if (bean != null && !TextUtils.isEmpty(bean.token)) {
                    String realToken = bean.token.replaceAll(" ", "");
                    AddDeviceScanQRActivity.start(AddDeviceWifiSettingActivity.this, wifiNameEdit.getText().toString(), passwordEdit.getText().toString(), realToken, deviceId, addType, isBind);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                AddDeviceWifiSettingActivity.this.progressDialogManager.dismiss("PRE_BIND", 0);
                ToastUtil.showOnView(getContentView(), errMsg);
            }
        });
    }

    /**
     * The flag is always written. A password is stored only when the box is checked and the name
     * is non-empty, keyed by the untrimmed name. Unchecking the box does not delete passwords that
     * were stored earlier. Any exception is printed and ignored, so join still proceeds.
     */
    private void saveRememberState() {
        try {
            boolean shouldRemember = rememberCheckBox.isChecked();
            SPUtil.getInstance(this, "APP").put("IS_REMEMBER_WIFI", shouldRemember);
            if (shouldRemember) {
                String ssid = wifiNameEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                if (!TextUtils.isEmpty(ssid)) {
                    SPUtil.getInstance(this, "APP").put(String.format("WIFI_INFO_%1$s", ssid), password);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With permission already held, it goes straight to the request path. Otherwise it first shows
     * an explanation dialog, and only onFormat continues to the request; onCancel does nothing.
     */
    private void checkLocationPermission() {
        boolean hasLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (hasLocationPermission) {
            requestLocationPermission();
        } else {
            String title = this.getResources().getString(R.string.add_device_use_location);
            String msg = this.getResources().getString(R.string.add_device_use_location_wifi_tips);
            CheckPermissionDialog.PermissionListener listener = new CheckPermissionDialog.PermissionListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onFormat() {
                    requestLocationPermission();
                }
            };
            CheckPermissionDialog dialog1 = new CheckPermissionDialog(this, title, msg);
            dialog1.setListener(listener);
            dialog1.show();
        }
    }

    /**
     * Any earlier dialog is dismissed first, so repeated refreshes do not stack dialogs.
     */
    private void showNot5GDialog() {
        if (notSupport5gDialog != null) {
            notSupport5gDialog.dismiss();
        }
        CustomDialog.Builder builder1 = new CustomDialog.Builder(this);
        builder1.setContentLayout(R.layout.dialog_not_support_5g);
        notSupport5gDialog = builder1.setWidth(327)
                .setClickListener(R.id.dialog_close, dialogClickListener)
                .setClickListener(R.id.btn_ok, dialogClickListener)
                .create();
        notSupport5gDialog.show();
    }

    /**
     * The extra keys here must match those read in initData: "deviceId", "type" and "isBind".
     */
    public static void start(Context context, String deviceId, int addType, boolean isBind) {
        Intent intent = new Intent(context, AddDeviceWifiSettingActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("type", addType);
        intent.putExtra("isBind", isBind);
        context.startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called for every edit in either field, because both fields register this activity as
        // their watcher.
        updateJoinButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Join is enabled exactly when the name is non-empty, unless the password exceeds 128
     * characters. For example, 129 characters shows the toast and disables join. The toast repeats
     * on each edit while the password stays over the limit.
     */
    private void updateJoinButtonState() {
        if (TextUtils.isEmpty(wifiNameEdit.getText())) {
            joinButton.setEnabled(false);
        } else {
            joinButton.setEnabled(true);
        }
        if (!TextUtils.isEmpty(passwordEdit.getText())) {
            if (passwordEdit.getText().length() > 128) {
                ToastUtil.showToast(getString(R.string.add_wifi_password_too_long));
                joinButton.setEnabled(false);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_wifi_setting;
    }

    @Override
    protected void initData() {
        // With a null intent the fields keep their Java defaults, for example addType stays 0
        // rather than falling back to 6.
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            isBind = getIntent().getBooleanExtra("isBind", false);
            addType = getIntent().getIntExtra("type", 6);
            isWifiSet = getIntent().getBooleanExtra("isWifiSet", false);
        }
        // addType must be set on AddResources before current is read for the tip image.
        AddResources res = AddResources.getInstance(this);
        res.setAddType(addType);
        // Uses tipImage, so the views must already be bound by initView.
        tipImage.setImageResource(res.current.getTipImageRes());
        // Called last, so the views and addType are ready when refreshWifiInfo runs.
        checkLocationPermission();
    }

    @Override
    protected void initListener() {
        joinButton.setOnClickListener(this);
        wifiNameEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        // Opens the system Wi-Fi settings. When the user comes back, onRestart re-reads the
        // connected network's name.
        wifiNameEdit.setRightArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWifiSettings();
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Also re-runs the 5 GHz check and the remembered-password restore. This can show the 5
        // GHz dialog again and overwrite a typed password with the stored one.
        refreshWifiInfo();
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.add_wifi_set_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        wifiNameEdit = findViewById(R.id.et_wifi_name);
        passwordEdit = findViewById(R.id.et_password);
        joinButton = findViewById(R.id.btn_join);
        tipImage = findViewById(R.id.iv_tip);
        hintText = findViewById(R.id.tv_hint);
        rememberCheckBox = findViewById(R.id.cb_remember_wifi);
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }
}
