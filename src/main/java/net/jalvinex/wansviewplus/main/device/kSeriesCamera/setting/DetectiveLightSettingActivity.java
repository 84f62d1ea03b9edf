/*
 * Edits the motion-triggered part of a camera's flood-light settings: whether the auto policy is
 * enabled and how many seconds the light stays lit. initData deep-copies the cached camera's
 * FloodLightConfig, adds a default auto policy if it has none, caps the duration and binds the
 * result to a switch and a slider. The minus and plus buttons step the slider within 0 to 60, and
 * the slider updates the seconds label. Pressing back writes the switch and slider into the copy,
 * sends it to the device API, and closes the screen whether the call succeeds or fails.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.slider.Slider;

import log.Logger2;

import util.ToastUtil;

import java.util.Collections;

import app.util2.CommonExtKt;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.AutoPolicy;
import net.jalvinex.wansviewplus.support.core.bean.FloodLightConfig;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class DetectiveLightSettingActivity extends BaseTittleActivity {

    private SwitchCompat switchDelayEnable;
    private RelativeLayout itemLightDelay;
    private TextView tvLightDelay;
    private Slider sliderLightDelay;
    private ImageView ivMinus;
    private ImageView ivPlus;

    private DeviceApiUnit apiUnit;
    private Camera camera;
    private String deviceId;
    /**
     * A deep copy of the cached config, so edits stay off the cached camera until the server
     * accepts them.
     */
    private FloodLightConfig floodlightConfig;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detective_light_setting;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.set_detective_light));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        switchDelayEnable = findViewById(R.id.sc_light_delay_enable);
        itemLightDelay = findViewById(R.id.item_light_delay);
        tvLightDelay = findViewById(R.id.tv_light_delay);
        sliderLightDelay = findViewById(R.id.asb_light_delay);
        ivMinus = findViewById(R.id.iv_minus);
        ivPlus = findViewById(R.id.iv_plus);
        switchDelayEnable.setOnCheckedChangeListener(this::onDelaySwitchChanged);
        sliderLightDelay.addOnChangeListener(this::onSliderValueChanged);
        ivMinus.setOnClickListener(this::onMinusClicked);
        ivPlus.setOnClickListener(this::onPlusClicked);
    }

    @Override
    protected void initData() {
        apiUnit = new DeviceApiUnit(this);
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);

            FloodLightConfig copyFloodlightConfig = camera != null ? camera.floodlightConfig : null;
            if (copyFloodlightConfig != null) {
                floodlightConfig = (FloodLightConfig) CommonExtKt.deepCopy(copyFloodlightConfig);
            }

            if (floodlightConfig != null) {
                // A config without an auto policy gets a default one, so every later getAutoPolicy
                // call in this class returns non-null.
                if (floodlightConfig.getAutoPolicy() == null) {
                    // 只有action-detect
                    AutoPolicy autoPolicy = new AutoPolicy(0, 15, Collections.singletonList("action-detect"));
                    floodlightConfig.setAutoPolicy(autoPolicy);
                }

                // Caps the stored duration at 60 seconds to match the plus button's limit. For
                // example, 90 becomes 60, while 15 stays 15.
                floodlightConfig.getAutoPolicy().setLightingDur(Math.min(floodlightConfig.getAutoPolicy().getLightingDur(), 60));
                bindConfig(floodlightConfig);

            }
        }
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    @Override
    public void onBackPressed() {
        saveConfig();
    }

    /**
     * Package-level entry point that forwards a slider change to the private handler.
     */
    static void forwardSliderChange(DetectiveLightSettingActivity activity, Slider slider, float value, boolean fromUser) {
        activity.onSliderValueChanged(slider, value, fromUser);
    }

    private void onSliderValueChanged(Slider slider, float value, boolean fromUser) {
        // Shows the value truncated to whole seconds, so 12.0 shows as 12s.
        tvLightDelay.setText(((int) value) + "s");
    }


    private void onMinusClicked(View view) {
        float lightDelay = sliderLightDelay.getValue();
        // Steps down by one second without going below zero.
        sliderLightDelay.setValue(lightDelay != 0 ? lightDelay - 1 : 0);
    }

    private void onPlusClicked(View view) {
        float lightDelay = sliderLightDelay.getValue();
        // Steps up by one second and stops at 60.
        sliderLightDelay.setValue(lightDelay != 60 ? lightDelay + 1 : lightDelay);
    }

    private void onDelaySwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // This only hides the duration row; the slider value is still saved when the switch is
        // off.
        itemLightDelay.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    private void saveConfig() {
        // With no camera or config there is nothing to save, so back simply closes the screen.
        if (camera == null || floodlightConfig == null) {
            finish();
            return;
        }

        progressDialogManager.show("LOADING", this);
        if (floodlightConfig == null) {
            progressDialogManager.close("LOADING", 0);
            finish();
            return;
        }

        int delay = (int) sliderLightDelay.getValue();
        int enable = switchDelayEnable.isChecked() ? 1 : 0;

        // The switch and slider values are written into the copy only now, so the changes are sent
        // once, on leaving.
        floodlightConfig.getAutoPolicy().setEnable(enable);
        floodlightConfig.getAutoPolicy().setLightingDur(delay);

        Logger2.debug(TAG, floodlightConfig.toString());

        apiUnit.setFloodlightConfig(deviceId, floodlightConfig, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                progressDialogManager.close("LOADING", 0);
                // On success the cached camera takes the edited copy. On failure the cache keeps
                // its old config, and the error message is shown before the screen closes.
                camera.floodlightConfig = floodlightConfig;
                finish();
            }

            @Override
            public void onFail(int code, String message) {
                progressDialogManager.close("LOADING", 0);
                ToastUtil.showText(message);
                finish();
            }
        });
    }

    private void bindConfig(FloodLightConfig floodlightConfig) {
        if (floodlightConfig != null) {
            // The switch follows isAutoPolicyEnable, and the duration row is visible only when
            // that is true.
            boolean lightEnable = floodlightConfig.isAutoPolicyEnable();
            int lightDelay = floodlightConfig.getAutoPolicy().getLightingDur();
            switchDelayEnable.setChecked(lightEnable);
            itemLightDelay.setVisibility(lightEnable ? View.VISIBLE : View.GONE);
            tvLightDelay.setText(lightDelay + "s");
            sliderLightDelay.setValue(lightDelay);
        }
    }

    public static void start(Context context, String deviceId){
        Intent intent = new Intent(context, DetectiveLightSettingActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }
}
