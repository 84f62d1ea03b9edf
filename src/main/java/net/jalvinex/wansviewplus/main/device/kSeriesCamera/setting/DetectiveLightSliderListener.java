/*
 * Relays each Material slider value change to DetectiveLightSettingActivity.forwardSliderChange,
 * passing the activity given at construction plus the slider, the new value and whether the user
 * moved it.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import com.google.android.material.slider.Slider;

/**
 * 感应灯光亮度条监听器
 */
public final class DetectiveLightSliderListener implements Slider.OnChangeListener {
    public final DetectiveLightSettingActivity activity;

    public DetectiveLightSliderListener(DetectiveLightSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        DetectiveLightSettingActivity.forwardSliderChange(activity, slider, value, fromUser);
    }
}
