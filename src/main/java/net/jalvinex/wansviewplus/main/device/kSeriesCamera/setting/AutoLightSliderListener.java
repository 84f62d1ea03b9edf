/*
 * Forwards every value change from a Material slider, with the auto light settings activity it
 * holds, to that activity's static dispatchSliderChange, passing slider, value and fromUser
 * unchanged.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import com.google.android.material.slider.Slider;

/**
 * 自动灯光亮度条监听器
 */
public final class AutoLightSliderListener implements Slider.OnChangeListener {
    public final AutoLightSettingActivity activity;

    public AutoLightSliderListener(AutoLightSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        AutoLightSettingActivity.dispatchSliderChange(activity, slider, value, fromUser);
    }
}
