/*
 * Shows a camera's floodlight on/off toggle and brightness slider and sends the user's changes to
 * the device. While active, markActive runs an RxJava loop that fetches the floodlight config on
 * an io thread, retrying after errors and repeating after successes. Each result is stored in
 * camera.floodlightConfig and the views are rebound on the main thread. markInactive and onStop
 * dispose the loop, and refreshCamera restarts it when none runs. Every control change first calls
 * checkOnline; offline changes are undone by bindConfig, which draws all view state from the
 * cached config.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;

import log.Logger2;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.dialog.DialogManager;
import util.ToastUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DetectiveLightSettingActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.TimingLightSettingActivity;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.AutoPolicy;
import net.jalvinex.wansviewplus.support.core.bean.FloodLightConfig;
import net.jalvinex.wansviewplus.support.core.bean.FloodLightTimePolicies;
import net.jalvinex.wansviewplus.support.customview.CheckableImageView;
import net.jalvinex.wansviewplus.support.customview.slider.GradientSlider;

import org.reactivestreams.Publisher;

public class GardenLightControlView extends AbstractControlView implements CheckableImageView.OnCheckChangeListener {
    private CheckableImageView lightToggle;
    private GradientSlider brightnessSlider;
    private TextView lightText;
    private TextView brightnessText;

    private Group oldFloodLightGroup;
    private Group lightControlGroup;

    private TextView pirText;
    private ImageView pirIcon;
    private TextView timingText;
    private ImageView timingIcon;

    /**
     * Handle of the polling loop; null means no loop, so markActive and refreshCamera only start
     * one when it is null, and every dispose resets it to null.
     */
    private Disposable loadSubscription;
    private DeviceApiUnit deviceApi;

    public GardenLightControlView(Context context) {
        super(context);
    }

    @Override
    protected String getTittle() {
        return contentView.getContext().getString(R.string.play_light_control);
    }

    @Override
    public void setupContent() {
        deviceApi = new DeviceApiUnit(getContext());
        // Builds a fallback config with fixed values when the camera has none yet, so bindConfig
        // always has a config to draw.
        if (camera.floodlightConfig == null) {
            FloodLightTimePolicies policy1 = new FloodLightTimePolicies(1, 0, "on",
                    "000000", "235900", Arrays.asList(1,2,3,4,5,6,7));
            FloodLightTimePolicies policy2 = new FloodLightTimePolicies(2, 0, "on",
                    "000000", "235900", Arrays.asList(1,2,3,4,5,6,7));
            AutoPolicy policy3 = new AutoPolicy(0, 15, Collections.singletonList("action-detect"));
            camera.floodlightConfig = new FloodLightConfig("off", 20, policy3,
                    Arrays.asList(policy1, policy2));
        }
        bindConfig(camera.floodlightConfig);
    }

    @Override
    public void onStop() {
        // Stops polling on stop the same way markInactive does, so no fetch result rebinds the
        // views afterwards.
        if (loadSubscription != null && !loadSubscription.isDisposed()) {
            loadSubscription.dispose();
            loadSubscription = null;
        }
    }

    @Override
    protected void bindViews(View view) {
        lightToggle = (CheckableImageView) view.findViewById(R.id.func_light_image);
        brightnessSlider = (GradientSlider) view.findViewById(R.id.slider_brightness);
        lightText = (TextView) view.findViewById(R.id.func_light_text);
        pirText = (TextView) view.findViewById(R.id.func_pir_text);
        timingText = (TextView) view.findViewById(R.id.func_timing_text);
        brightnessText = (TextView) view.findViewById(R.id.text_brightness);
        pirIcon = (ImageView) view.findViewById(R.id.func_pir_image);
        timingIcon = (ImageView) view.findViewById(R.id.func_timing_image);
        lightControlGroup = (Group) view.findViewById(R.id.group_light_ctrl);
        oldFloodLightGroup = (Group) view.findViewById(R.id.group_old_flood_light);
        lightToggle.setOnCheckChangeListener(this);
        pirIcon.setOnClickListener(this::openDetectiveLightSetting);
        timingIcon.setOnClickListener(this::openTimingLightSetting);
        brightnessSlider.setOnValueChangeListener(this::onBrightnessChanged);
        // Brightness is sent only when the user lets go of the slider, not on each value change,
        // so one drag makes one request.
        brightnessSlider.setOnSliderTrackingListener(new GradientSlider.OnSliderTrackingListener() {
            @Override
            public void onStartTracking(@NonNull GradientSlider slider) {

            }

            @Override
            public void onStopTracking(@NonNull GradientSlider slider) {
                if (checkOnline()) {
                    // Releasing the slider always sends the light as switched on, together with
                    // the new brightness.
                    updateFloodLight(true);
                } else {
                    // Offline, the slider and label snap back to the cached brightness.
                    bindConfig(camera.floodlightConfig);
                }
            }
        });
    }

    @Override
    public void markInactive() {
        super.markInactive();
        // Stops polling while inactive; clearing the field lets the next markActive start a fresh
        // loop.
        if (loadSubscription != null && !loadSubscription.isDisposed()) {
            loadSubscription.dispose();
            loadSubscription = null;
        }
    }

    @Override
    public void markActive() {
        super.markActive();
        if (loadSubscription == null) {
            // Flowable.just(1) only seeds the chain, so requestConfig always receives 1. retryWhen
            // resubscribes two seconds after every error with no limit, and repeatWhen
            // resubscribes two seconds after each completed fetch, so the config is polled until
            // the loop is disposed. RxJava 2 rejects a null returned from map, so a null config
            // becomes an error and takes the retry path.
            loadSubscription = Flowable.just(1)
                    .map(this::requestConfig)
                    .retryWhen(this::retryConfigAfterDelay)
                    .repeatWhen(this::delayBeforeRepeat)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onConfigLoaded);
        }
    }

    @Override
    public void onResume() {
        // Replaces camera with the cached entry for the same device id before binding, so every
        // later read in this view uses that entry.
        camera = MainApplication.getInstance().getDeviceCache().get(camera.deviceId);
        // These fallback values differ from those in setupContent; they are used only when the
        // cached camera has no config.
        FloodLightTimePolicies policy1 = new FloodLightTimePolicies(1, 1, "on", "000000", "235900", Arrays.asList(1, 2, 3, 4, 5, 6, 7));
        FloodLightTimePolicies policy2 = new FloodLightTimePolicies(2, 0, "on", "000000", "235900", Arrays.asList(1, 2, 3, 4, 5, 6, 7));
        AutoPolicy policy3 = new AutoPolicy(0, 60, Collections.singletonList("action-detect"));
        if (camera.floodlightConfig == null) {
            camera.floodlightConfig = new FloodLightConfig("off", 1, policy3, Arrays.asList(policy1, policy2));
        }
        bindConfig(camera.floodlightConfig);
    }

    @Override
    public void refreshCamera() {
        super.refreshCamera();
        // Unlike markActive, this also requires running, so a camera refresh starts polling only
        // while the view is running.
        if (loadSubscription == null && running) {
            loadSubscription = Flowable.just(1)
                    .map(this::requestConfigAgain)
                    .retryWhen(this::retryConfigAfterDelayAgain)
                    .repeatWhen(this::delayBeforeRepeatAgain)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onConfigLoadedAgain);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_garden_light_control;
    }

    @Override
    public void onCheckedChanged(AppCompatImageView imageView, boolean checked) {
        // Only the light toggle is handled; a change from any other image passed to this listener
        // is ignored.
        if (imageView.getId() == R.id.func_light_image) {
            if (checkOnline()) {
                updateFloodLight(checked);
            } else {
                // Offline, rebinding puts the toggle back to the cached on/off state.
                bindConfig(camera.floodlightConfig);
            }
        }
    }

    private void openDetectiveLightSetting(View view) {
        DetectiveLightSettingActivity.start(getContext(), camera.deviceId);
    }

    //设置定时开关灯时段
    private void openTimingLightSetting(View view) {
        TimingLightSettingActivity.start(getContext(), camera.deviceId);
    }

    private void onBrightnessChanged(GradientSlider slider, float value, boolean fromUser) {
        if (fromUser) {
            // Only user drags update the label here, while bindConfig writes it for programmatic
            // values. For example, a value of 73.8 shows 73 because the cast truncates.
            brightnessText.setText(String.format(getResources().getString(R.string.play_brightness), (int)value));
        }
    }

    private void updateFloodLight(boolean checked) {
        DialogManager.getInstance().show("LOADING", getContext());
        // Brightness is read from the slider at request time and truncated to int, the same value
        // stored in the cache on success.
        deviceApi.setFloodLight(camera.deviceId, checked, (int) brightnessSlider.getValue(), new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                DialogManager.getInstance().close("LOADING", 0);
                // The cached config changes only on success. On failure the cached config is
                // rebound so the controls show the state that is still in place.
                camera.floodlightConfig.setToggle(checked);
                camera.floodlightConfig.setBrightness((int) brightnessSlider.getValue());
                bindConfig(camera.floodlightConfig);
                Logger2.debug("GardenLightControlView", camera.floodlightConfig);
            }

            @Override
            public void onFail(int error, String message) {
                DialogManager.getInstance().close("LOADING", 0);
                bindConfig(camera.floodlightConfig);
                ToastUtil.showTextOnView(contentView, message);
            }
        });
    }

    private FloodLightConfig requestConfig(Integer retryCount) throws Exception {
        // Blocking call that runs on the io scheduler; any exception it throws goes to the retry
        // delay.
        return deviceApi.getFloodLightConfig(camera.getGatewayUrl(), camera.deviceId);
    }

    private Publisher<?> retryConfigAfterDelay(Flowable<Throwable> throwableFlowable) throws Exception {
        return throwableFlowable.flatMap(throwable -> delayBeforeRetry(throwable));
    }

    private Publisher<?> delayBeforeRetry(Throwable throwable) throws Exception {
        // Every error waits the same two seconds, whatever its type or however many times it has
        // happened before.
        return Flowable.timer(2, TimeUnit.SECONDS);
    }

    private Publisher<?> delayBeforeRepeat(Flowable<Object> objectFlowable) throws Exception {
        // Delays each completion signal by two seconds before the chain resubscribes and fetches
        // again.
        return objectFlowable.delay(2, TimeUnit.SECONDS);
    }

    private void onConfigLoaded(FloodLightConfig floodLightConfig) throws Exception {
        if (floodLightConfig != null) {
            camera.floodlightConfig = floodLightConfig;
            bindConfig(camera.floodlightConfig);
        }
    }

    /**
     * Same request as requestConfig; used only by the loop that refreshCamera starts.
     */
    private FloodLightConfig requestConfigAgain(Integer retryCount) throws Exception {
        return deviceApi.getFloodLightConfig(camera.getGatewayUrl(), camera.deviceId);
    }

    private Publisher<?> retryConfigAfterDelayAgain(Flowable<Throwable> throwableFlowable) throws Exception {
        return throwableFlowable.flatMap(throwable -> delayBeforeRetryAgain(throwable));
    }

    /**
     * Same two-second wait as delayBeforeRetry, for the loop that refreshCamera starts.
     */
    private Publisher<?> delayBeforeRetryAgain(Throwable throwable) throws Exception {
        return Flowable.timer(2, TimeUnit.SECONDS);
    }

    private Publisher<?> delayBeforeRepeatAgain(Flowable<Object> objectFlowable) throws Exception {
        return objectFlowable.delay(2, TimeUnit.SECONDS);
    }

    private void onConfigLoadedAgain(FloodLightConfig floodLightConfig) throws Exception {
        if (floodLightConfig != null) {
            camera.floodlightConfig = floodLightConfig;
            bindConfig(camera.floodlightConfig);
        }
    }

    private void bindConfig(FloodLightConfig config) {
        // Shared cameras hide the motion-light controls, and shared or battery cameras hide the
        // timing controls.
        pirIcon.setVisibility(camera.isShare() ? View.GONE : View.VISIBLE);
        pirText.setVisibility(camera.isShare() ? View.GONE : View.VISIBLE);
        timingIcon.setVisibility(camera.isShare() || camera.isBatteryCamera() ? View.GONE : View.VISIBLE);
        timingText.setVisibility(camera.isShare() || camera.isBatteryCamera() ? View.GONE : View.VISIBLE);
        if (camera.isShare()) {
            oldFloodLightGroup.setVisibility(View.GONE);
        } else {
            // The older floodlight group is shown only for an owned camera that supports manual
            // night and floodlight but not dual floodlight.
            if (camera.capability.isSupportManualNight() && camera.isSupportFloodlight() && !camera.isSupportFloodlightDual()) {
                oldFloodLightGroup.setVisibility(View.VISIBLE);
            } else {
                oldFloodLightGroup.setVisibility(View.GONE);
            }
        }
        lightControlGroup.setVisibility(camera.capability.isSupportFloodlightBrightCtrl() ? View.VISIBLE : View.GONE);
        // With a null config only visibility changes; the toggle, icons and slider keep their
        // previous state.
        if (config != null) {
            lightToggle.setCheckedWithoutCallback(config.isToggle());
            lightText.setText(config.isToggle() ? getResources().getString(R.string.play_lightmode_open) : getResources().getString(R.string.play_lightmode_close));
            if (!camera.isShare()) {
                // Icons are updated only for owned cameras, since the lines above hide them for
                // shared ones.
                pirIcon.setImageResource(config.isAutoPolicyEnable() ? R.mipmap.ic_pir_light_on : R.mipmap.ic_pir_light_off);
                timingIcon.setImageResource(config.isTimePolicyEnable() ? R.mipmap.ic_timing_light_on : R.mipmap.ic_timing_light_off);
            }
            // Slider and label both take the config's brightness, so a failed or offline change
            // returns them to the stored value.
            brightnessSlider.setValue(config.getBrightness());
            brightnessText.setText(String.format(getResources().getString(R.string.play_brightness), config.getBrightness()));
        }
    }
}
