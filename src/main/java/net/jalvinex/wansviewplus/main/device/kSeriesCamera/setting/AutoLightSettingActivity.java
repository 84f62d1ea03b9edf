/*
 * Edits the automatic-lighting mode of one camera's floodlight. On start it takes the device id
 * from the intent and loads that camera's cached floodlight config into a deep copy, filling in
 * defaults where parts are missing. It then shows the copy as five checkboxes that exclude each
 * other, a 0–60 second duration slider and a summary of timing periods. Each user change is
 * written straight into the copy. Time periods are edited in a separate screen whose result
 * returns through request code 10. Pressing back sends the copy to the device and, only on
 * success, puts it back into the camera cache.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.google.android.material.slider.Slider;

import log.Logger2;

import util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.databinding.ActivityAutoLightSettingBinding;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.AutoPolicy;
import net.jalvinex.wansviewplus.support.core.bean.FloodLightConfig;
import net.jalvinex.wansviewplus.support.core.bean.FloodLightTimePolicies;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import app.util2.CommonExtKt;

public class AutoLightSettingActivity extends BaseTittleActivity {

    /**
     * The fields below are filled in by initData and loadConfig; the check handlers and
     * saveLightConfig assume floodLightConfig and camera are already set.
     */
    private ActivityAutoLightSettingBinding binding;
    private String deviceId;
    private DeviceApiUnit deviceApi;
    private Camera camera;
    /**
     * Working copy being edited; it is separate from camera.floodlightConfig until a save
     * succeeds.
     */
    private FloodLightConfig floodLightConfig;

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        deviceApi = new DeviceApiUnit(this);
        // loadConfig runs only when an intent is present, since it needs the device id.
        if(getIntent() != null){
            deviceId = getIntent().getStringExtra("deviceId");
            loadConfig();
        }
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.set_auto_light));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        binding.checkDetection.setOnCheckedChangeListener(this::onActionDetectChecked);
        binding.checkNight.setOnCheckedChangeListener(this::onNightModeChecked);
        binding.checkTiming.setOnCheckedChangeListener(this::onTimingChecked);
        binding.checkInfrared.setOnCheckedChangeListener(this::onInfraredChecked);
        binding.checkOff.setOnCheckedChangeListener(this::onAutoOffChecked);
        binding.sliderDetectionDelay.addOnChangeListener(this::onDurationChanged);
        binding.imageMinus.setOnClickListener(this::onDurationMinusClick);
        binding.imagePlus.setOnClickListener(this::onDurationPlusClick);
        binding.layoutTimingDetail.setOnClickListener(this::onTimePoliciesClick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with RESULT_OK is handled; the returned list replaces the time
        // policies in the working copy. The whole view is then refreshed, which re-checks the
        // checkbox that matches the current trigger.
        if(requestCode == 10&&resultCode == Activity.RESULT_OK){
            List<FloodLightTimePolicies> timePolicies = (List<FloodLightTimePolicies>) data.getSerializableExtra("timePolicies");
            floodLightConfig.setTimePolicies(timePolicies);
            refreshViews(floodLightConfig);
        }
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    @Override
    protected View setContentView(LayoutInflater inflater) {
        binding = ActivityAutoLightSettingBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * The five check handlers below share one pattern, so only one box stays checked. A user tap
     * that would uncheck the current box is undone, because isPressed is true only for a touch.
     * Checking one box unchecks the other four. Those calls re-enter the other handlers with
     * isChecked false, where they only update visibility and leave the policy alone.
     */
    private void onActionDetectChecked(CompoundButton buttonView, boolean isChecked){
        if(buttonView.isPressed()&&!isChecked){
            buttonView.setChecked(true);
            return;
        }
        if(isChecked){
            binding.checkNight.setChecked(false);
            binding.checkTiming.setChecked(false);
            binding.checkInfrared.setChecked(false);
            binding.checkOff.setChecked(false);
        }
        // The duration row shows only while motion detection is selected; it hides again when
        // another mode unchecks this box.
        binding.layoutDetectionDelay.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if(floodLightConfig.getAutoPolicy()!=null&&isChecked){
            floodLightConfig.getAutoPolicy().setEnable(1);
            // Triggers are always replaced by a single-element list, and saveLightConfig and
            // refreshViews read only its first element.
            floodLightConfig.getAutoPolicy().setTriggersOn(Collections.singletonList("action-detect"));
        }
    }

    private void onNightModeChecked(CompoundButton buttonView, boolean isChecked){
        if(buttonView.isPressed()&&!isChecked){
            buttonView.setChecked(true);
            return;
        }
        if(isChecked){
            binding.checkDetection.setChecked(false);
            binding.checkTiming.setChecked(false);
            binding.checkInfrared.setChecked(false);
            binding.checkOff.setChecked(false);
        }
        if(floodLightConfig.getAutoPolicy()!=null&&isChecked){
            floodLightConfig.getAutoPolicy().setEnable(1);
            floodLightConfig.getAutoPolicy().setTriggersOn(Collections.singletonList("night-mode"));
        }
    }

    private void onTimingChecked(CompoundButton buttonView, boolean isChecked){
        if(buttonView.isPressed()&&!isChecked){
            buttonView.setChecked(true);
            return;
        }
        if(isChecked){
            binding.checkDetection.setChecked(false);
            binding.checkNight.setChecked(false);
            binding.checkInfrared.setChecked(false);
            binding.checkOff.setChecked(false);
        }
        // The timing detail row needs both this mode checked and camera support, matching the
        // visibility rules in refreshViews.
        binding.layoutTimingDetail.setVisibility((isChecked&&camera.isSupportFloodlightTimingMode()) ? View.VISIBLE : View.GONE);
        if(floodLightConfig.getAutoPolicy()!=null&&isChecked){
            floodLightConfig.getAutoPolicy().setEnable(1);
            floodLightConfig.getAutoPolicy().setTriggersOn(Collections.singletonList("timing"));
        }
    }

    private void onInfraredChecked(CompoundButton buttonView, boolean isChecked){
        if(buttonView.isPressed()&&!isChecked){
            buttonView.setChecked(true);
            return;
        }
        if(isChecked){
            binding.checkDetection.setChecked(false);
            binding.checkTiming.setChecked(false);
            binding.checkNight.setChecked(false);
            binding.checkOff.setChecked(false);
        }
        if(floodLightConfig.getAutoPolicy()!=null&&isChecked){
            floodLightConfig.getAutoPolicy().setEnable(1);
            floodLightConfig.getAutoPolicy().setTriggersOn(Collections.singletonList("infrared"));
        }
    }

    /**
     * Auto-off keeps the current trigger list and only sets enable to 0. Because of that,
     * saveLightConfig decides by the enable flag and not by the trigger.
     */
    private void onAutoOffChecked(CompoundButton buttonView, boolean isChecked){
        if(buttonView.isPressed()&&!isChecked){
            buttonView.setChecked(true);
            return;
        }
        if(isChecked){
            binding.checkDetection.setChecked(false);
            binding.checkTiming.setChecked(false);
            binding.checkNight.setChecked(false);
            binding.checkInfrared.setChecked(false);
        }
        if(floodLightConfig.getAutoPolicy()!=null&&isChecked){
            floodLightConfig.getAutoPolicy().setEnable(0);
        }
    }

    /**
     * Package-level entry that runs the private duration handler as if the slider had reported the
     * value.
     */
    static void dispatchSliderChange(AutoLightSettingActivity activity, Slider slider, float value, boolean fromUser) {
        activity.onDurationChanged(slider, value, fromUser);
    }

    private void onDurationChanged(Slider slider, float value, boolean fromUser){
        // The float slider value is truncated to whole seconds for both the label and the stored
        // duration, so 14.9 becomes "14s" and 14.
        binding.textDetectionDelay.setText((int)value + "s");
        if(floodLightConfig.getAutoPolicy()!=null){
            floodLightConfig.getAutoPolicy().setLightingDur((int)value);
        }
    }

    /**
     * The minus button stops at 0 and the plus button at 60. Setting the slider value fires
     * onDurationChanged, which updates the label and the policy.
     */
    private void onDurationMinusClick(View view){
        float value = binding.sliderDetectionDelay.getValue();
        if(value != 0.0F){
            value--;
        }
        binding.sliderDetectionDelay.setValue(value);
    }

    private void onDurationPlusClick(View view){
        float value = binding.sliderDetectionDelay.getValue();
        if(value != 60.0F){
            value++;
        }
        binding.sliderDetectionDelay.setValue(value);
    }

    private void onTimePoliciesClick(View view){
        AutoLightTimingSettingActivity.start(this, floodLightConfig.getTimePolicies());
    }

    private void saveLightConfig(){
        if(camera == null || floodLightConfig == null){
            finish();
        }
        // Periods stay enabled only when auto lighting is on and the first trigger is "timing". In
        // any other case every time policy is disabled before saving, so leftover periods are not
        // sent.
        if(floodLightConfig.getAutoPolicy() != null && (floodLightConfig.getAutoPolicy().getEnable() == 0
                || !"timing".equals(floodLightConfig.getAutoPolicy().getTriggersOn().get(0)))){
            if(floodLightConfig.getTimePolicies() != null){
                for(FloodLightTimePolicies policies : floodLightConfig.getTimePolicies()){
                    policies.setEnable(0);
                }
            }
        }else{
            // In timing mode at least one period must be enabled. Otherwise a tip is shown and the
            // method returns without finishing, which keeps the user on this screen.
            boolean isTimingEnable = false;
            if(floodLightConfig.getTimePolicies() != null){
                for(FloodLightTimePolicies policies : floodLightConfig.getTimePolicies()){
                    if(policies.getEnable() == 1){
                        isTimingEnable = true;
                    }
                }
            }
            if(!isTimingEnable){
                ToastUtil.show(R.string.set_timing_light_unset_tips);
                return;
            }
        }
        progressDialogManager.show("LOADING",this);
        Logger2.d(TAG, floodLightConfig.toString());
        deviceApi.saveFloodLightConfig(deviceId, floodLightConfig, new ApiCallback<Object>() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                progressDialogManager.dismiss("LOADING",0);
                ToastUtil.show(errorMsg);
                finish();
            }

            @Override
            public void onSuccess(Object result) {
                progressDialogManager.dismiss("LOADING",0);
                // Only a successful save replaces the cached config with the working copy.
                camera.floodlightConfig = floodLightConfig;
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        saveLightConfig();
    }

    private void loadConfig(){
        // The camera comes from the app-wide device cache by id. Its battery flag decides whether
        // the battery tips for detection and night mode are shown.
        camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if(camera.isBatteryCamera()){
            binding.tipsDetectionBattery.setVisibility(View.VISIBLE);
            binding.tipsNightBattery.setVisibility(View.VISIBLE);
        }else{
            binding.tipsDetectionBattery.setVisibility(View.GONE);
            binding.tipsNightBattery.setVisibility(View.GONE);
        }
        FloodLightConfig cameraFloodLightConfig = camera.floodlightConfig;
        if(cameraFloodLightConfig != null){
            // A deep copy is used so edits made here do not reach the cached camera before the
            // device accepts them.
            floodLightConfig = (FloodLightConfig) CommonExtKt.deepCopy(cameraFloodLightConfig);
        }
        // Each missing level gets a default: the config, the auto policy, and a trigger list that
        // falls back to action-detect. Later code can then call
        // getAutoPolicy().getTriggersOn().get(0) without null checks.
        if(floodLightConfig == null){
            floodLightConfig = new FloodLightConfig("off", 0, null, null);
        }
        if(floodLightConfig.getAutoPolicy() == null){
            AutoPolicy auto = new AutoPolicy(0, 15, Collections.singletonList("action-detect"));
            floodLightConfig.setAutoPolicy(auto);
        }
        if(floodLightConfig.getAutoPolicy().getTriggersOn() == null||
                floodLightConfig.getAutoPolicy().getTriggersOn().isEmpty()){
            floodLightConfig.getAutoPolicy().setTriggersOn(Collections.singletonList("action-detect"));
        }
        // A null or empty period list is replaced with two default periods. This gives the timing
        // screen and the summary text entries to work with.
        if(floodLightConfig.getTimePolicies() == null
                ||floodLightConfig.getTimePolicies().size()==0){
            FloodLightTimePolicies time1 = new FloodLightTimePolicies(1, 0, "on",
                    "000000", "235959", Arrays.asList(1,2,3,4,5,6,7));
            FloodLightTimePolicies time2 = new FloodLightTimePolicies(2, 1, "on",
                    "000000", "235959", Arrays.asList(1,2,3,4,5,6,7));
            List<FloodLightTimePolicies> times = new ArrayList<>();
            times.add(time1);
            times.add(time2);
            floodLightConfig.setTimePolicies(times);
        }
        // The stored duration is capped at 60 to stay within the slider's range, so a cached 120
        // is shown and saved as 60.
        floodLightConfig.getAutoPolicy().setLightingDur(Math.min(
                floodLightConfig.getAutoPolicy().getLightingDur(), 60));
        refreshViews(floodLightConfig);
    }

    public static void start(Context context, String deviceId){
        Intent intent = new Intent(context, AutoLightSettingActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    /**
     * Redraws every control from the config. Checking a box here fires the same listener as a user
     * tap, so that handler also writes enable and the trigger back into the config.
     */
    private void refreshViews(FloodLightConfig floodLightConfig){
        if(floodLightConfig == null)
            return;
        boolean isAutoEnable = floodLightConfig.isAutoPolicyEnable();
        int duration = floodLightConfig.getAutoPolicy().getLightingDur();
        // Cameras that support manual night get the infrared option and the dual-light tip texts;
        // other cameras get the single-light texts.
        if(camera.capability.isSupportManualNight()){
            binding.layoutInfrared.setVisibility(View.VISIBLE);
            binding.tipsOff.setText(R.string.set_off_all_light_tips);
            binding.tipsDetection.setText(R.string.set_detective_duallight_on_tips);
        }else{
            binding.layoutInfrared.setVisibility(View.GONE);
            binding.tipsOff.setText(R.string.set_off_light_tips);
            binding.tipsDetection.setText(R.string.set_detective_light_on_tips);
        }
        if(camera.isSupportFloodlightNightMode()){
            binding.layoutNight.setVisibility(View.VISIBLE);
        }else{
            binding.layoutNight.setVisibility(View.GONE);
        }
        if(camera.isSupportFloodlightTimingMode()){
            binding.layoutTiming.setVisibility(View.VISIBLE);
        }else{
            binding.layoutTiming.setVisibility(View.GONE);
            binding.layoutTimingDetail.setVisibility(View.GONE);
        }
        // The first trigger picks the box: night-mode, timing and infrared map to their own boxes,
        // and any other value falls back to motion detection. A disabled policy always checks
        // auto-off.
        if(isAutoEnable){
            if("night-mode".equals(floodLightConfig.getAutoPolicy().getTriggersOn().get(0))){
                binding.checkNight.setChecked(true);
            }else if("timing".equals(floodLightConfig.getAutoPolicy().getTriggersOn().get(0))){
                binding.checkTiming.setChecked(true);
            }else if("infrared".equals(floodLightConfig.getAutoPolicy().getTriggersOn().get(0))){
                binding.checkInfrared.setChecked(true);
            }else{
                binding.checkDetection.setChecked(true);
            }
        }else{
            binding.checkOff.setChecked(true);
        }
        binding.textDetectionDelay.setText(duration + "s");
        binding.sliderDetectionDelay.setValue(duration);
        StringBuilder stringBuilder = new StringBuilder();
        // The summary lists each enabled period. Number 1 gets the first-period label and any
        // other number gets the second-period label, each followed by a space, so both enabled
        // gives "period1 period2 ".
        for(FloodLightTimePolicies policies : floodLightConfig.getTimePolicies()){
            if(policies.getEnable() == 1){
                if(policies.getNo() == 1){
                    stringBuilder.append(getResources().getString(R.string.set_time_period_1));
                }else{
                    stringBuilder.append(getResources().getString(R.string.set_time_period_2));
                }
                stringBuilder.append(" ");
            }
        }
        binding.textTiming.setText(stringBuilder.toString());
    }
}
