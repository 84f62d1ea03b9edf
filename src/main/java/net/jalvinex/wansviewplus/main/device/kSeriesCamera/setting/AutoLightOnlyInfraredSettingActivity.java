/*
 * Edits a camera's night vision mode through three radio buttons that act as one group, and writes
 * the choice to the device when the user presses back. The camera comes from the application's
 * device cache. The screen works on deep copies of both the old and new night vision configs, so
 * the cache changes only after the device accepts the update. capability.nightVision2 equal to "1"
 * picks the new config and API; any other value uses the old ones. In every path the activity
 * finishes after the request fails or succeeds.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import util.ToastUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.databinding.ActivityAutoLightOnlyInfraredSettingBinding;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.NightVision2Config;
import net.jalvinex.wansviewplus.support.core.bean.NightVisionConfig;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import app.util2.CommonExtKt;

public class AutoLightOnlyInfraredSettingActivity extends BaseTittleActivity {


    private ActivityAutoLightOnlyInfraredSettingBinding binding;
    /**
     * 摄像机
     */
    private Camera camera;
    private String deviceId;
    private DeviceApiUnit deviceApi;

    /**
     * Working copies edited by the save methods; they replace the cached configs only on success.
     */
    public NightVisionConfig nightVisionConfig;
    public NightVision2Config nightVision2Config;


    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    @Override
    protected View setContentView(LayoutInflater layoutInflater) {
        binding = ActivityAutoLightOnlyInfraredSettingBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        // Created before loadConfigs so the save methods can use it.
        deviceApi = new DeviceApiUnit(this);
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            loadConfigs();
        }
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.set_auto_light));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        // The three handlers together keep exactly one radio checked once the user has tapped one.
        binding.infraredRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onNightModeChanged(buttonView, isChecked);
        });
        binding.infraredOffRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onColorModeChanged(buttonView, isChecked);
        });
        binding.offRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onInfraredModeChanged(buttonView, isChecked);
        });

    }


    @Override
    public void onBackPressed() {
        saveSettings();
    }

    private void saveSettings() {
        if (camera == null) {
            finish();
        }
        // Only "1" chooses the new API; null or any other value falls through to the old one.
        if (TextUtils.equals(camera.capability.nightVision2, "1")) {
            saveNightVision2Config();
        } else {
            saveNightVisionConfig();
        }

    }

    private void onNightModeChanged(CompoundButton buttonView, boolean isChecked) {
        // A user tap on the checked radio would uncheck it, so it is re-checked. isPressed
        // separates such taps from the setChecked(false) calls made by sibling handlers, which
        // must still uncheck. When this radio becomes checked, the other two are cleared.
        if (buttonView.isPressed() && !isChecked) {
            buttonView.setChecked(true);
        } else {
            if (isChecked) {
                binding.infraredOffRadio.setChecked(false);
                binding.offRadio.setChecked(false);
            }
        }
    }

    /**
     * Same group rule as onNightModeChanged, applied to the colour radio.
     */
    private void onColorModeChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isPressed() && !isChecked) {
            buttonView.setChecked(true);
        } else {
            if (isChecked) {
                binding.infraredRadio.setChecked(false);
                binding.offRadio.setChecked(false);
            }
        }
    }

    /**
     * Same group rule, applied to the off radio.
     */
    private void onInfraredModeChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isPressed() && !isChecked) {
            buttonView.setChecked(true);
        } else {
            if (isChecked) {
                binding.infraredRadio.setChecked(false);
                binding.infraredOffRadio.setChecked(false);
            }
        }
    }

    private void loadConfigs() {
        camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        // Deep copies let the edits stay off the cached camera until the device confirms them.
        nightVision2Config = (NightVision2Config) CommonExtKt.deepCopy(camera.nightVision2Config);
        nightVisionConfig = (NightVisionConfig) CommonExtKt.deepCopy(camera.nightVisionConfig);
        updateRadioState(nightVisionConfig, nightVision2Config);
    }

    /*保存旧版夜视模式*/
    private void saveNightVisionConfig() {
        progressDialogManager.showProgress("LOADING", this);
        // Old mapping: the infrared radio gives nightMode "1", the off radio gives colorWhenOff
        // "1", and the colour radio leaves both at "0".
        nightVisionConfig.setNightMode(binding.infraredRadio.isChecked() ? "1" : "0");
        nightVisionConfig.setColorWhenOff(binding.offRadio.isChecked() ? "1" : "0");
        deviceApi.setNightVision(camera.getGatewayUrl(), camera.deviceId, nightVisionConfig.getNightMode(), nightVisionConfig.getColorWhenOff(), new ApiCallback<Object>() {
            @Override
            public void onFail(int code, String errMsg) {
                progressDialogManager.dismissProgress("LOADING", 0);
                ToastUtil.showText(errMsg);
                finish();
            }

            @Override
            public void onSuccess(Object data) {
                // Replaces the cached config with the edited copy.
                camera.nightVisionConfig = nightVisionConfig;
                progressDialogManager.dismissProgress("LOADING", 0);
                finish();
            }
        });
    }

    /*保存新版夜视模式*/
    private void saveNightVision2Config() {
        // Shows the dialog only when it is not already visible, so a repeat back press does not
        // stack a second one.
        if (progressDialogManager.getProgressDialog("LOADING") != null && progressDialogManager.getProgressDialog("LOADING").isShowing()) {

        } else {
            progressDialogManager.showProgress("LOADING", this);
        }
        // New mapping, which mirrors updateRadioState: infrared gives nightMode "0" with ledMode
        // "0", off gives "2" with "1", and colour gives "0" with "1".
        if (binding.infraredRadio.isChecked()) {
            nightVision2Config.setNightMode("0");
            nightVision2Config.setLedMode("0");
        } else {
            if (binding.offRadio.isChecked()) {
                nightVision2Config.setNightMode("2");
            } else {
                nightVision2Config.setNightMode("0");
            }
            nightVision2Config.setLedMode("1");
        }
        deviceApi.setNightVision2(camera.getGatewayUrl(), camera.deviceId, nightVision2Config.getNightMode(), nightVision2Config.getLedMode(), new ApiCallback<Object>() {
            @Override
            public void onFail(int code, String errMsg) {
                progressDialogManager.dismissProgress("LOADING", 0);
                ToastUtil.showText(errMsg);
                finish();
            }

            @Override
            public void onSuccess(Object data) {
                camera.nightVision2Config = nightVision2Config;
                progressDialogManager.dismissProgress("LOADING", 0);
                finish();
            }
        });
    }


    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, AutoLightOnlyInfraredSettingActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    /**
     * On the new path the colour row is always shown, and the radio matching the cached nightMode
     * and ledMode pair is checked; any other pair leaves none checked. On the old path the row
     * shows only when nightVisionColorCtrl is "1".
     */
    private void updateRadioState(NightVisionConfig nightVisionConfig, NightVision2Config nightVision2Config) {
        if (TextUtils.equals(camera.capability.nightVision2, "1")) {
            binding.infraredOffLayout.setVisibility(View.VISIBLE);
            if (nightVision2Config != null) {
                if (TextUtils.equals(camera.nightVision2Config.getNightMode(), "0") && TextUtils.equals(camera.nightVision2Config.getLedMode(), "0")) {
                    binding.infraredRadio.setChecked(true);
                } else if (TextUtils.equals(camera.nightVision2Config.getNightMode(), "0") && TextUtils.equals(camera.nightVision2Config.getLedMode(), "1")) {
                    binding.infraredOffRadio.setChecked(true);
                } else if (TextUtils.equals(camera.nightVision2Config.getNightMode(), "2") && TextUtils.equals(camera.nightVision2Config.getLedMode(), "1")) {
                    binding.offRadio.setChecked(true);
                }
            }
        } else {
            if (TextUtils.equals(camera.capability.nightVisionColorCtrl, "1")) {
                binding.infraredOffLayout.setVisibility(View.VISIBLE);
            } else {
                binding.infraredOffLayout.setVisibility(View.GONE);
            }
            // For example, nightMode "0" with colorWhenOff "0" checks the colour radio, and
            // nightMode "1" checks infrared whatever colorWhenOff holds.
            if (TextUtils.equals(nightVisionConfig.getNightMode(), "1")) {
                binding.infraredRadio.setChecked(true);
            } else {
                if (TextUtils.equals(nightVisionConfig.getColorWhenOff(), "1")) {
                    binding.offRadio.setChecked(true);
                }else {
                    binding.infraredOffRadio.setChecked(true);
                }
            }
        }
    }


}
