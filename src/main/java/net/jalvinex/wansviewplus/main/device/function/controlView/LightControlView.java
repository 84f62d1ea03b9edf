/*
 * Shows a floodlight on/off switch and a shortcut to a light settings screen for one camera, and
 * keeps the switch in step with camera.floodlightConfig. setupContent and onResume put a default
 * config in place when none is cached, and then updateUi paints the switch and its label from it.
 * While the view is active, startPolling fetches the config on an io thread in a loop and writes
 * each non-null result back to the camera on the main thread; markInactive and onStop dispose that
 * loop. A tap on the switch checks online status and battery first, then calls the device API.
 * Both outcomes repaint from the cached config.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.dialog.DialogManager;
import util.ToastUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.AutoLightOnlyInfraredSettingActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.AutoLightSettingActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.TimingLightSettingActivity;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.AutoPolicy;
import net.jalvinex.wansviewplus.support.core.bean.FloodLightConfig;
import net.jalvinex.wansviewplus.support.core.bean.FloodLightTimePolicies;
import net.jalvinex.wansviewplus.support.customview.CheckableImageView;

import org.reactivestreams.Publisher;

public class LightControlView extends AbstractControlView implements CheckableImageView.OnCheckChangeListener{

    private CheckableImageView lightImage;
    private CheckableImageView settingImage;

    private TextView lightText;
    private TextView settingText;

    /**
     * Created in setupContent, so toggleFloodlight and fetchFloodlightConfig rely on setupContent
     * having run first.
     */
    private DeviceApiUnit deviceApi;

    public LightControlView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_light_control;
    }

    @Override
    protected void bindViews(View view) {
        lightImage = (CheckableImageView) view.findViewById(R.id.func_light_image);
        settingImage = (CheckableImageView) view.findViewById(R.id.func_setting_image);
        lightText = (TextView) view.findViewById(R.id.func_light_text);
        settingText = (TextView) view.findViewById(R.id.func_setting_text);

        lightImage.setOnCheckChangeListener(this);

        settingImage.setOnClickListener(v->onSettingClick(v));
    }

    @Override
    protected String getTittle() {
        return contentView.getContext().getString(R.string.play_light_control);
    }

    @Override
    public void setupContent() {
        deviceApi = new DeviceApiUnit(getContext());
        // With no cached config, the switch starts as "off" so updateUi has a value to show before
        // the first poll returns; these defaults differ in several numbers from the ones onResume
        // builds.
        if(camera.floodlightConfig == null){
            FloodLightTimePolicies timePolicies = new FloodLightTimePolicies(1, 0, "on", "000000", "235900",
                    Arrays.asList(new Integer[]{1, 2, 3, 4, 5, 6, 7}));
            FloodLightTimePolicies timePolicies2 = new FloodLightTimePolicies(2, 0, "on", "000000", "235900",
                    Arrays.asList(new Integer[]{1, 2, 3, 4, 5, 6, 7}));
            AutoPolicy autoPolicy = new AutoPolicy(0, 15 , Collections.singletonList("action-detect"));
            FloodLightConfig config = new FloodLightConfig("off", 20, autoPolicy, Arrays.asList(timePolicies, timePolicies2));
            camera.floodlightConfig = config;
        }
        updateUi(camera.floodlightConfig);
    }

    @Override
    public void refreshCamera() {
        super.refreshCamera();

        startPolling();
    }

    @Override
    public void markInactive() {
        super.markInactive();

        stopPolling();
    }

    @Override
    public void markActive() {
        super.markActive();

        startPolling();
    }

    @Override
    public void onResume() {

        // Replaces the camera reference with the entry cached under the same deviceId, so changes
        // stored there by other screens reach this view.
        camera = MainApplication.getInstance().getDeviceCache().get(this.camera.deviceId);
        if (camera.floodlightConfig == null){
            FloodLightTimePolicies timePolicies = new FloodLightTimePolicies(1, 1, "on", "000000", "235900",
                    Arrays.asList(new Integer[]{1, 2, 3, 4, 5, 6, 7}));
            FloodLightTimePolicies timePolicies2 = new FloodLightTimePolicies(2, 0, "on", "000000", "235900",
                    Arrays.asList(new Integer[]{1, 2, 3, 4, 5, 6, 7}));
            AutoPolicy autoPolicy = new AutoPolicy(0, 60 , Collections.singletonList("action-detect"));
            FloodLightConfig config = new FloodLightConfig("off", 1, autoPolicy, Arrays.asList(timePolicies, timePolicies2));

            camera.floodlightConfig = config;
        }
        updateUi(camera.floodlightConfig);
    }

    /**
     * Non-null and not disposed only while a polling loop runs; startPolling checks it so repeated
     * calls from refreshCamera and markActive never start a second loop.
     */
    private Disposable floodlightDisposable;

    private void toggleFloodlight(final boolean enabled){
        // The "LOADING" dialog is closed in both callbacks below.
        DialogManager.getInstance().show("LOADING", getContext());
        deviceApi.setFloodLightEnabled(camera.deviceId, enabled, 1, new ApiCallback<Object>() {
            @Override
            public void onFail(int errCode, String msg) {
                DialogManager.getInstance().close("LOADING", 0);
                // The image has already flipped under the user's tap, so repainting from the
                // unchanged config puts it back to the last known state.
                updateUi(camera.floodlightConfig);
            }

            @Override
            public void onSuccess(Object o) {
                DialogManager.getInstance().close("LOADING", 0);
                // Only the cached toggle changes here; the next poll overwrites the whole config
                // with what the device reports.
                camera.floodlightConfig.setToggle(enabled);
                updateUi(camera.floodlightConfig);
            }
        });
    }

    private void updateUi(FloodLightConfig config){
        // Shared cameras get no settings button or label.
        settingImage.setVisibility(camera.isShare() ? View.GONE : View.VISIBLE);
        settingText.setVisibility(camera.isShare() ? View.GONE : View.VISIBLE);
        if (config != null) {
            // Setting the state without the callback keeps the repaint from re-entering
            // onCheckChanged and sending another toggle request.
            lightImage.setCheckedWithoutCallback(config.isToggle());
            lightText.setText(config.isToggle() ? getResources().getString(R.string.play_lightmode_open) : getResources().getString(R.string.play_lightmode_close));
        }
    }

    private void onSettingClick(View v){
        // Screen choice: dual floodlight opens AutoLightSettingActivity; manual night without
        // floodlight opens the infrared-only screen; manual night with a single floodlight opens
        // TimingLightSettingActivity; any other mix opens nothing.
        if (camera.isSupportFloodlightDual() || (camera.capability.isSupportManualNight() && !camera.isSupportFloodlight())) {
            if (camera.isSupportFloodlightDual()) {
                AutoLightSettingActivity.start(getContext(), camera.deviceId);
            } else {
                AutoLightOnlyInfraredSettingActivity.start(getContext(), camera.deviceId);
            }
        } else if (camera.capability.isSupportManualNight() && camera.isSupportFloodlight() && !camera.isSupportFloodlightDual()) {
            TimingLightSettingActivity.start(getContext(), camera.deviceId);
        }
    }

    private void startPolling() {
        if (floodlightDisposable == null || floodlightDisposable.isDisposed()) {
            // just(1) emits once and map fetches the config; on an error retryWhen resubscribes
            // after a 2 s timer, and on completion repeatWhen resubscribes 2 s later, so the fetch
            // repeats until disposed. The constant 1 passes through as taskId, which the fetch
            // ignores.
            floodlightDisposable = Flowable.just(1)
                    .map(taskId -> fetchFloodlightConfig(taskId))
                    .retryWhen(this::retryWhenHandler)
                    .repeatWhen(upstream -> upstream.delay(2, TimeUnit.SECONDS))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(config -> onConfigLoaded(config));
        }
    }

    private void stopPolling() {
        if (floodlightDisposable != null && !floodlightDisposable.isDisposed()) {
            floodlightDisposable.dispose();
            // Clearing the field lets a later startPolling start a fresh loop.
            floodlightDisposable = null;
        }
    }

    private FloodLightConfig fetchFloodlightConfig(int taskId) throws Exception {
        return deviceApi.getFloodLightConfig(camera.getGatewayUrl(),camera.deviceId);
    }

    private Flowable<?> retryWhenHandler(Flowable<Throwable> upstream) throws Exception {
        return upstream
                .flatMap(throwable -> retryDelay(throwable));
    }

    private Publisher<?> retryDelay(Throwable throwable) throws Exception {
        return Flowable.timer(2, TimeUnit.SECONDS);
    }

    private void onConfigLoaded(FloodLightConfig config) throws Exception {
        // A null result leaves the cached config and the UI as they were.
        if (config != null) {
            camera.floodlightConfig = config;
            updateUi(config);
        }
    }

    @Override
    public void onCheckChanged(AppCompatImageView imageView, boolean isChecked) {
        if (imageView.getId() == R.id.func_light_image) {
            // Offline: repaint to undo the tap and send nothing.
            if(!checkOnline()){
                updateUi(camera.floodlightConfig);
                return;
            }
            // At very low battery the tap is undone after the toast instead of reaching the
            // device.
            if(camera.isBatteryVeryLowPower()){
                ToastUtil.show(R.string.play_low_battery_tips);
                updateUi(camera.floodlightConfig);
            }else{
                toggleFloodlight(isChecked);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // After onStop, polling resumes only through refreshCamera or markActive.
        stopPolling();
    }
}
