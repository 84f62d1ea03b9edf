/*
 * Edits a camera's motion-detection settings (sensitivity level, detection range and linger
 * duration) and sends them to the device when the user backs out. initData copies the cached
 * camera's pirConfig into the working config, and the radio group and two seek bars then change
 * it. A preset radio writes a fixed range and duration, while a user drag on either seek bar
 * switches the level to Custom. onBackPressed calls saveConfig, which sends the working config
 * through DeviceApiUnit and writes it back to the cached Camera only on success; the screen closes
 * either way. initData uses views looked up in initView, so initView must run first.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import util.ToastUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.PirConfig;
import net.jalvinex.wansviewplus.support.core.device.Camera;

/**
 * 移动侦测界面
 */
public class MotionDetectiveActivity extends BaseTittleActivity {

    private SeekBar distanceSeekBar;
    private TextView stayTimeView;
    private SeekBar stayTimeSeekBar;
    private ImageView distanceImage;
    private String deviceId;
    /**
     * Cached device object for deviceId; its pirConfig is read at load and replaced after a
     * successful save.
     */
    private Camera camera;
    /**
     * Working settings edited by the UI. It stays null when the camera or its pirConfig is
     * missing, and then every listener returns early and back just closes the screen.
     */
    private PirConfig config;
    private RadioButton customRadio;
    private RadioButton highRadio;
    private RadioButton mediumRadio;
    private RadioButton lowRadio;
    private RadioGroup sensitivityGroup;
    private ConstraintLayout stayTimeLayout;
    private TextView metersView;
    /**
     * Meter labels for detection ranges "1", "2" and "3", which are also distance seek bar
     * progress 0, 1 and 2. These defaults are used unless parseDistanceValues replaces them from
     * the camera capability.
     */
    private String[] distanceValues = {"2.0", "3.5", "5.0"};

    /**
     * super is not called, so the screen is closed by saveConfig, which finishes in every branch
     * after the request returns.
     */
    @Override
    public void onBackPressed() {
        saveConfig();
    }

    private void saveConfig() {
        // Nothing was loaded, so there is nothing to send and the screen closes at once.
        if (this.config == null) {
            finish();
            return;
        }
        // The "LOADING" key must match the one passed to dismiss in both callbacks, or the dialog
        // stays up.
        progressDialogManager.show("LOADING", this);
        // Arguments go in the order level, linger duration, detection range.
        new DeviceApiUnit(MotionDetectiveActivity.this).setPirConfig(deviceId, config.getLevel(), config.getLingerDuration(), config.getDetectionRange(), new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                progressDialogManager.dismiss("LOADING", 0);
                // Only here does the cache get the edited values, so reopening the screen after a
                // failed save shows the old settings.
                camera.pirConfig = config;
                finish();
            }

            @Override
            public void onFail(int responseCode, String message) {
                // On failure the server message is shown and the screen still closes, so the edits
                // are dropped.
                progressDialogManager.dismiss("LOADING", 0);
                ToastUtil.show(message);
                finish();
            }
        });
    }

    /**
     * 解析距离值，格式为 key:value,key:value,key:value
     */
    private void parseDistanceValues(String value) {
        // Empty or null input keeps the current labels.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Example: "1:2.0,2:3.5,3:5.0" splits into three entries, and the part after each colon
        // gives labels "2.0", "3.5" and "5.0". Any entry count other than three leaves the labels
        // unchanged.
        String[] array = value.split(",");
        if (array.length == 3) {
            distanceValues[0] = array[0].split(":")[1];
            distanceValues[1] = array[1].split(":")[1];
            distanceValues[2] = array[2].split(":")[1];
        }
    }

    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, MotionDetectiveActivity.class);
        // initData reads the device id back under this same "deviceId" key.
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_motion_detective;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            this.deviceId = getIntent().getStringExtra("deviceId");

            // The camera comes from the application's device cache; if it is absent, no views are
            // filled and config stays null.
            this.camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
            if (camera != null && camera.pirConfig != null) {
                // The stay-time row is shown only for device types 5 and 6 and hidden for all
                // others.
                if (camera.deviceType == 5 || camera.deviceType == 6) {
                    stayTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    stayTimeLayout.setVisibility(View.GONE);
                }

                // Edits go to this copy; camera.pirConfig is reassigned only in saveConfig's
                // success path.
                this.config = camera.pirConfig.copy(camera.pirConfig.getLingerDuration(),
                        camera.pirConfig.getDetectionRange(), camera.pirConfig.getLevel());
                // Reads the meter labels from the camera's capability before any label is
                // formatted below.
                parseDistanceValues(camera.capability.pirDetectionRanges);

                int progress = 0;
                try {
                    // Linger duration is 1-based and the seek bar is 0-based; for example "5"
                    // gives progress 4 and the label shows 5. Text that will not parse falls back
                    // to progress 0 and a label of 1.
                    progress = Integer.parseInt(config.getLingerDuration()) - 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stayTimeView.setText(String.format(getResources().
                        getString(R.string.setting_stay_time), progress + 1));
                stayTimeSeekBar.setProgress(progress);
                // Ranges "1", "2" and "3" map to progress 0, 1 and 2 with their image and label;
                // any other value leaves the layout defaults.
                if (config.getDetectionRange().equals("1")) {
                    this.distanceSeekBar.setProgress(0);
                    distanceImage.setImageResource(R.mipmap.ic_distance_pic_1);
                    metersView.setText(String.format(getString(R.string.set_meters), distanceValues[0]));
                } else if (config.getDetectionRange().equals("2")) {
                    this.distanceSeekBar.setProgress(1);
                    distanceImage.setImageResource(R.mipmap.ic_distance_pic_2);
                    metersView.setText(String.format(getString(R.string.set_meters), distanceValues[1]));
                } else if (config.getDetectionRange().equals("3")) {
                    this.distanceSeekBar.setProgress(2);
                    distanceImage.setImageResource(R.mipmap.ic_distance_pic_3);
                    metersView.setText(String.format(getString(R.string.set_meters), distanceValues[2]));
                }
                // Preset levels override the values just loaded: Low sets range progress 0 and 10
                // seconds, Normal sets 1 and 5, High sets 2 and 3. Custom keeps the stored range
                // and duration. When setChecked changes the checked button, the group listener
                // registered in initView also runs, because config is already set. That listener
                // applies the text colours.
                if (config.getLevel().equals("Custom")) {
                    customRadio.setChecked(true);
                } else if (config.getLevel().equals("Low")) {
                    lowRadio.setChecked(true);
                    distanceSeekBar.setProgress(0);
                    distanceImage.setImageResource(R.mipmap.ic_distance_pic_1);
                    metersView.setText(String.format(getString(R.string.set_meters), distanceValues[0]));
                    distanceSeekBar.setProgress(0);
                    stayTimeView.setText(String.format(getResources().getString(R.string.setting_stay_time), 10));
                    stayTimeSeekBar.setProgress(9);
                } else if (config.getLevel().equals("Normal")) {
                    mediumRadio.setChecked(true);
                    distanceSeekBar.setProgress(1);
                    distanceImage.setImageResource(R.mipmap.ic_distance_pic_2);
                    metersView.setText(String.format(getString(R.string.set_meters), distanceValues[1]));
                    distanceSeekBar.setProgress(1);
                    stayTimeView.setText(String.format(getResources().getString(R.string.setting_stay_time), 5));
                    stayTimeSeekBar.setProgress(4);
                } else if (config.getLevel().equals("High")) {
                    highRadio.setChecked(true);
                    distanceSeekBar.setProgress(2);
                    distanceImage.setImageResource(R.mipmap.ic_distance_pic_3);
                    metersView.setText(String.format(getString(R.string.set_meters), distanceValues[2]));
                    distanceSeekBar.setProgress(2);
                    stayTimeView.setText(String.format(getResources().getString(R.string.setting_stay_time), 3));
                    stayTimeSeekBar.setProgress(2);
                }
            }
        }
    }

    @Override
    protected void initListener() {
        stayTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls made by the preset branches come in with fromUser false.
                // Returning here stops them from flipping the level to Custom.
                if (!fromUser) {
                    return;
                }
                if (config == null) {
                    return;
                }
                // Any user drag makes the settings custom. check() fires the group listener's
                // custom branch, which recolours the radio labels.
                config.setLevel("Custom");
                sensitivityGroup.check(R.id.rb_custom);
                // Progress 9 is stored as "10", matching the 1-based duration used at load.
                config.setLingerDuration(String.valueOf(progress + 1));
                stayTimeView.setText(String.format(getResources().
                        getString(R.string.setting_stay_time), progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                if (config == null) {
                    return;
                }

                // Setting the level before check() means the custom branch of the group listener
                // sees Custom already set.
                config.setLevel("Custom");
                sensitivityGroup.check(R.id.rb_custom);

                // Progress maps back to the range string that initData parses: 0 to "1", 1 to "2",
                // 2 to "3".
                if (progress == 0) {
                    distanceImage.setImageResource(R.mipmap.ic_distance_pic_1);
                    metersView.setText(String.format(getString(R.string.set_meters), distanceValues[0]));
                    config.setDetectionRange("1");
                } else if (progress == 1) {
                    distanceImage.setImageResource(R.mipmap.ic_distance_pic_2);
                    metersView.setText(String.format(getString(R.string.set_meters), distanceValues[1]));
                    config.setDetectionRange("2");
                } else if (progress == 2) {
                    distanceImage.setImageResource(R.mipmap.ic_distance_pic_3);
                    metersView.setText(String.format(getString(R.string.set_meters), distanceValues[2]));
                    config.setDetectionRange("3");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.set_movement_detection));
        getToolbar().setLeftImg(R.mipmap.ic_back);

        stayTimeView = findViewById(R.id.tv_stay_time);
        stayTimeSeekBar = findViewById(R.id.sb_stay_time);
        distanceImage = findViewById(R.id.iv_image_distance);
        metersView = findViewById(R.id.tv_meters);
        distanceSeekBar = findViewById(R.id.sb_distance);
        stayTimeLayout = findViewById(R.id.cl_stay_time);
        sensitivityGroup = findViewById(R.id.rg_motion_sensitivity);
        lowRadio = findViewById(R.id.rb_low);
        mediumRadio = findViewById(R.id.rb_medium);
        highRadio = findViewById(R.id.rb_high);
        customRadio = findViewById(R.id.rb_custom);

        // This one listener handles both user taps and the programmatic checks made in initData
        // and in the seek bar listeners.
        sensitivityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Before config exists, checks change nothing.
                if (config == null) {
                    return;
                }
                if (checkedId == R.id.rb_low) {
                    // checkedId and isChecked are both tested, so the preset is applied only when
                    // this button is the one now selected.
                    if (lowRadio.isChecked()) {//level:Low, detectionRange:1, lingerDuration:10
                        lowRadio.setTextColor(getResources().getColor(R.color.colorPrimary));
                        mediumRadio.setTextColor(getResources().getColor(R.color.gray_second));
                        highRadio.setTextColor(getResources().getColor(R.color.gray_second));
                        customRadio.setTextColor(getResources().getColor(R.color.gray_second));

                        distanceImage.setImageResource(R.mipmap.ic_distance_pic_1);
                        metersView.setText(String.format(getString(R.string.set_meters), distanceValues[0]));
                        // This setProgress call reports fromUser as false, so the distance
                        // listener ignores it and the level stays Low.
                        distanceSeekBar.setProgress(0);

                        stayTimeView.setText(String.format(getResources().getString(R.string.setting_stay_time), 10));
                        stayTimeSeekBar.setProgress(9);

                        config.setLevel("Low");
                        config.setDetectionRange("1");
                        // This triple must match the Low branch in initData so that a reopened
                        // screen shows the same positions.
                        config.setLingerDuration("10");
                    }
                } else if (checkedId == R.id.rb_medium) {
                    // Normal maps to range progress 1 and stay-time progress 4, shown as 5
                    // seconds.
                    if (mediumRadio.isChecked()) {//level:Normal, detectionRange:2, lingerDuration:5
                        lowRadio.setTextColor(getResources().getColor(R.color.gray_second));
                        mediumRadio.setTextColor(getResources().getColor(R.color.colorPrimary));
                        highRadio.setTextColor(getResources().getColor(R.color.gray_second));
                        customRadio.setTextColor(getResources().getColor(R.color.gray_second));

                        distanceImage.setImageResource(R.mipmap.ic_distance_pic_2);
                        metersView.setText(String.format(getString(R.string.set_meters), distanceValues[1]));
                        distanceSeekBar.setProgress(1);

                        stayTimeView.setText(String.format(getResources().getString(R.string.setting_stay_time), 5));
                        stayTimeSeekBar.setProgress(4);

                        config.setLevel("Normal");
                        config.setDetectionRange("2");
                        config.setLingerDuration("5");
                    }
                } else if (checkedId == R.id.rb_high) {
                    // High maps to range progress 2 and stay-time progress 2, shown as 3 seconds.
                    if (highRadio.isChecked()) {//level:High, detectionRange:3, lingerDuration:3
                        lowRadio.setTextColor(getResources().getColor(R.color.gray_second));
                        mediumRadio.setTextColor(getResources().getColor(R.color.gray_second));
                        highRadio.setTextColor(getResources().getColor(R.color.colorPrimary));
                        customRadio.setTextColor(getResources().getColor(R.color.gray_second));

                        distanceImage.setImageResource(R.mipmap.ic_distance_pic_3);
                        metersView.setText(String.format(getString(R.string.set_meters), distanceValues[2]));
                        distanceSeekBar.setProgress(2);

                        stayTimeView.setText(String.format(getResources().getString(R.string.setting_stay_time), 3));
                        stayTimeSeekBar.setProgress(2);

                        config.setLevel("High");
                        config.setDetectionRange("3");
                        config.setLingerDuration("3");
                    }
                } else if (customRadio.isChecked()) {
                    config.setLevel("Custom");
                    lowRadio.setTextColor(getResources().getColor(R.color.gray_second));
                    mediumRadio.setTextColor(getResources().getColor(R.color.gray_second));
                    highRadio.setTextColor(getResources().getColor(R.color.gray_second));
                    customRadio.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            }
        });
    }
}
