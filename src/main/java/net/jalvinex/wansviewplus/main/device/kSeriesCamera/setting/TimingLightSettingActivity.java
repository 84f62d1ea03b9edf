/*
 * Shows and edits two timed floodlight schedules for one camera, each with an on/off switch, a
 * start time, an end time and repeat weekdays. initData finds the camera in the application device
 * cache by the deviceId extra and edits a deep copy of its floodlight config. It inserts two
 * default policies when the list is null or empty and renumbers them when 1 and 2 are not both
 * present. Each switch, time picker and weekday dialog changes the policy with the matching number
 * in that copy and then calls refreshViews. Pressing back runs saveAndExit, which checks weekdays,
 * sends the copy to the device API and, on success, assigns it to the camera.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import log.Logger2;

import app.util.TimeUtils;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.dialog.TimePickerDialog;
import app.dialog.WeekdayDialog;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.FloodLightConfig;
import net.jalvinex.wansviewplus.support.core.bean.FloodLightTimePolicies;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import app.util2.CommonExtKt;

/**
 * description: 定时灯光界面
 */
public class TimingLightSettingActivity extends BaseTittleActivity {

    /**
     * Camera taken from the application's device cache by deviceId; it receives the edited config
     * only after the server accepts it.
     */
    private Camera camera;
    private DeviceApiUnit apiUnit;
    private String deviceId;
    private SwitchCompat policyOneSwitch, policyTwoSwitch;
    private LinearLayout policyOneLayout, policyTwoLayout;
    private RelativeLayout startOneItem, endOneItem, repeatOneItem, startTwoItem, endTwoItem, repeatTwoItem;
    private TextView startOneText, endOneText, repeatOneText, startTwoText, endTwoText, repeatTwoText;
    /**
     * Working deep copy of the camera's floodlight config that every edit goes into; it stays null
     * when the camera has none, so the pickers return early and initData draws nothing.
     */
    private FloodLightConfig floodLightConfig;
    /**
     * Weekday dialogs for policies 1 and 2, built in initData only when a policy with that number
     * exists; otherwise they stay null and the repeat row clicks do nothing.
     */
    private WeekdayDialog repeatOneDialog, repeatTwoDialog;
    /**
     * Time pickers per policy; the show methods build a new dialog whenever the one passed to them
     * is null.
     */
    private TimePickerDialog startOnePicker, endOnePicker, startTwoPicker, endTwoPicker;

    /**
     * Opens this screen for one device; the id travels under the "deviceId" key, which initData
     * reads back with the same key.
     */
    public static void start(Context context, String deviceId) {
        Intent starter = new Intent(context, TimingLightSettingActivity.class);
        starter.putExtra("deviceId", deviceId);
        context.startActivity(starter);
    }

    @Override
    protected int setBackgroundColor(){
        return getColor(R.color.blue_light);
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timing_light_setting;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.set_timing_light));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        policyOneSwitch = findViewById(R.id.sc_time_period_one);
        policyTwoSwitch = findViewById(R.id.sc_time_period_two);
        policyOneLayout = findViewById(R.id.layout_time_period_one);
        policyTwoLayout = findViewById(R.id.layout_time_period_two);
        startOneItem = findViewById(R.id.item_start_one);
        endOneItem = findViewById(R.id.item_end_one);
        repeatOneItem = findViewById(R.id.item_repeat_one);
        startTwoItem = findViewById(R.id.item_start_two);
        endTwoItem = findViewById(R.id.item_end_two);
        repeatTwoItem = findViewById(R.id.item_repeat_two);
        startOneText = findViewById(R.id.tv_start_time_one);
        endOneText = findViewById(R.id.tv_end_time_one);
        repeatOneText = findViewById(R.id.tv_repeat_time_one);
        startTwoText = findViewById(R.id.tv_start_time_two);
        endTwoText = findViewById(R.id.tv_end_time_two);
        repeatTwoText = findViewById(R.id.tv_repeat_time_two);
    }

    @Override
    protected void initData() {
        apiUnit = new DeviceApiUnit(this);
        // Resolves the camera from the cache by the intent's deviceId and edits a copy, so a
        // failed save leaves the cached camera's config as it was.
        Intent intent = getIntent();
        if (intent != null) {
            deviceId = intent.getStringExtra("deviceId");
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
            // 编辑副本, 保存成功后才写回摄像机
            if (camera.floodlightConfig != null)
                floodLightConfig = (FloodLightConfig) CommonExtKt.deepCopy(camera.floodlightConfig);
        }
        if (floodLightConfig != null) {
            // With no stored policies, two defaults are added, both running from 000000 to 235959
            // on all seven days, so both panels have data to draw.
            if (floodLightConfig.getTimePolicies() == null || floodLightConfig.getTimePolicies().size() == 0) {
                FloodLightTimePolicies floodLightTimePolicesOne = new FloodLightTimePolicies(1, 0, "on", "000000", "235959", Arrays.asList(1, 2, 3, 4, 5, 6, 7));
                FloodLightTimePolicies floodLightTimePolicesTwo = new FloodLightTimePolicies(2, 1, "on", "000000", "235959", Arrays.asList(1, 2, 3, 4, 5, 6, 7));
                List<FloodLightTimePolicies> floodLightTimePolicies = new ArrayList<>();
                floodLightTimePolicies.add(floodLightTimePolicesOne);
                floodLightTimePolicies.add(floodLightTimePolicesTwo);
                floodLightConfig.setTimePolicies(floodLightTimePolicies);
            }
            // Collects the policy numbers to test whether both 1 and 2 are present.
            List<Integer> policies = new ArrayList<>();
            for (FloodLightTimePolicies floodLightTimePolicy : floodLightConfig.getTimePolicies()) {
                policies.add(floodLightTimePolicy.getNo());
            }
            // 编号不是1和2时按顺序重新编号
            if (!(policies.contains(1) && policies.contains(2))) {
                // Renumbers by list position: numbers [3, 5] become [1, 2], and a lone policy
                // numbered 4 becomes 1, leaving panel two without data; a list that already holds
                // 1 and 2 is left as it is, even with extra entries.
                for (int i = 0; i < floodLightConfig.getTimePolicies().size(); i++) {
                    floodLightConfig.getTimePolicies().get(i).setNo(i + 1);
                }
            }
            // Each weekday dialog starts from its policy's current weekday list; a policy numbered
            // other than 1 or 2 gets no dialog.
            for (FloodLightTimePolicies floodLightTimePolicies : floodLightConfig.getTimePolicies()) {
                if (floodLightTimePolicies.getNo() == 1)
                    repeatOneDialog = new WeekdayDialog(this, floodLightTimePolicies.getWeekDays());
                if (floodLightTimePolicies.getNo() == 2)
                    repeatTwoDialog = new WeekdayDialog(this, floodLightTimePolicies.getWeekDays());
            }
            // Draws the switches, time labels and repeat labels from the renumbered copy.
            refreshViews(floodLightConfig);
        }
    }

    @Override
    protected void initListener() {
        // The six rows take this activity as their click listener, while the switches and weekday
        // dialogs get method references that edit the copy directly.
        startOneItem.setOnClickListener(this);
        endOneItem.setOnClickListener(this);
        repeatOneItem.setOnClickListener(this);
        startTwoItem.setOnClickListener(this);
        endTwoItem.setOnClickListener(this);
        repeatTwoItem.setOnClickListener(this);
        policyOneSwitch.setOnCheckedChangeListener(this::setPolicyOneEnabled);
        policyTwoSwitch.setOnCheckedChangeListener(this::setPolicyTwoEnabled);
        // Weekday listeners go only on the dialogs initData created, so a policy missing from the
        // list leaves its repeat row inert.
        if (repeatOneDialog != null) {
            repeatOneDialog.setListener(this::setPolicyOneWeekDays);
        }
        if (repeatTwoDialog != null) {
            repeatTwoDialog.setListener(this::setPolicyTwoWeekDays);
        }
    }

    @Override
    public void onClickView(View v) {
        // Maps each row id to policy 1 or 2 and opens the matching time picker, or the weekday
        // dialog if it is not already showing.
        switch (v.getId()) {
            case R.id.item_start_one:
                showStartTimePicker(startOnePicker, 1);
                break;
            case R.id.item_end_one:
                showEndTimePicker(endOnePicker, 1);
                break;
            case R.id.item_repeat_one:
                if (repeatOneDialog != null && !repeatOneDialog.isShowing()) {
                    repeatOneDialog.show();
                }
                break;
            case R.id.item_start_two:
                showStartTimePicker(startTwoPicker, 2);
                break;
            case R.id.item_end_two:
                showEndTimePicker(endTwoPicker, 2);
                break;
            case R.id.item_repeat_two:
                if (repeatTwoDialog != null && !repeatTwoDialog.isShowing()) {
                    repeatTwoDialog.show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    private void saveAndExit() {
        if (camera == null || floodLightConfig == null) {
            finish();
        }
        // An enabled policy (enable == 1) with a null or empty weekday list blocks leaving: a
        // toast appears and the screen stays open so the user can pick days.
        if (floodLightConfig != null && floodLightConfig.getTimePolicies() != null) {
            for (FloodLightTimePolicies timePolicy : floodLightConfig.getTimePolicies()) {
                if (timePolicy.getEnable() == 1 && (timePolicy.getWeekDays() == null || timePolicy.getWeekDays().size() < 1)) {
                    ToastUtil.show(R.string.set_open_fail_not_set_week);
                    return;
                }
            }
        }
        // The loading dialog covers the network call and is dismissed on each path below,
        // including the branch that closes at once when there is no config.
        progressDialogManager.show("LOADING", this);
        if (floodLightConfig == null) {
            progressDialogManager.dismiss("LOADING", 0);
            finish();
            return;
        }
        Logger2.log(TAG, floodLightConfig.toString());
        // Sends the whole copy for this device; success assigns that same object to the cached
        // camera, while failure shows the server's message and still closes, keeping the camera's
        // previous config.
        apiUnit.setFloodLightConfig(deviceId, floodLightConfig, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                progressDialogManager.dismiss("LOADING", 0);
                camera.floodlightConfig = floodLightConfig;
                finish();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                progressDialogManager.dismiss("LOADING", 0);
                ToastUtil.show(errorMsg);
                finish();
            }
        });
    }

    /**
     * Switch callback for policy 1: stores the state as 1 or 0 on the policy numbered 1, then
     * redraws. refreshViews calls setChecked with the value just stored, and CompoundButton fires
     * this listener only when the checked state changes, so the redraw does not start another
     * round.
     */
    private void setPolicyOneEnabled(CompoundButton compoundButton, boolean enabled) {
        if (floodLightConfig.getTimePolicies() != null) {
            for (FloodLightTimePolicies timePolicy : floodLightConfig.getTimePolicies()) {
                if (timePolicy.getNo() == 1) {
                    timePolicy.setEnable(enabled ? 1 : 0);
                    break;
                }
            }
        }
        refreshViews(floodLightConfig);
    }

    /**
     * Same as setPolicyOneEnabled, for the policy numbered 2.
     */
    private void setPolicyTwoEnabled(CompoundButton compoundButton, boolean enabled) {
        if (floodLightConfig.getTimePolicies() != null) {
            for (FloodLightTimePolicies timePolicy : floodLightConfig.getTimePolicies()) {
                if (timePolicy.getNo() == 2) {
                    timePolicy.setEnable(enabled ? 1 : 0);
                    break;
                }
            }
        }
        refreshViews(floodLightConfig);
    }

    /**
     * Stores the list chosen in the weekday dialog on policy 1 and redraws; an empty list is
     * accepted here and is rejected by saveAndExit only if the policy is enabled.
     */
    private void setPolicyOneWeekDays(List<Integer> weekDays) {
        if (floodLightConfig.getTimePolicies() != null) {
            for (FloodLightTimePolicies timePolicy : floodLightConfig.getTimePolicies()) {
                if (timePolicy.getNo() == 1) {
                    timePolicy.setWeekDays(weekDays);
                    break;
                }
            }
        }
        refreshViews(floodLightConfig);
    }

    /**
     * Weekday setter for policy 2, mirroring setPolicyOneWeekDays.
     */
    private void setPolicyTwoWeekDays(List<Integer> weekDays) {
        if (floodLightConfig.getTimePolicies() != null) {
            for (FloodLightTimePolicies timePolicy : floodLightConfig.getTimePolicies()) {
                if (timePolicy.getNo() == 2) {
                    timePolicy.setWeekDays(weekDays);
                    break;
                }
            }
        }
        refreshViews(floodLightConfig);
    }

    /**
     * Writes the time string from the picker onto the policy with the given number and redraws; it
     * is reached only from a picker, which opens only when the policy list exists.
     */
    private void setPolicyEndTime(int no, String time) {
        for (FloodLightTimePolicies timePolicy : floodLightConfig.getTimePolicies()) {
            if (timePolicy.getNo() == no) {
                timePolicy.setEndTime(time);
                break;
            }
        }
        refreshViews(floodLightConfig);
    }

    /**
     * Start-time counterpart of setPolicyEndTime.
     */
    private void setPolicyStartTime(int no, String time) {
        for (FloodLightTimePolicies timePolicy : floodLightConfig.getTimePolicies()) {
            if (timePolicy.getNo() == no) {
                timePolicy.setStartTime(time);
                break;
            }
        }
        refreshViews(floodLightConfig);
    }

    /**
     * Opens a time picker preset to the policy's end time. When a new picker is built, its
     * listener is bound to policyNo, so a chosen time goes to that policy's end time.
     */
    private void showEndTimePicker(TimePickerDialog timePickerDialog, int policyNo) {
        if (floodLightConfig == null || floodLightConfig.getTimePolicies() == null) return;
        if (timePickerDialog == null) {
            timePickerDialog = new TimePickerDialog(this);
            timePickerDialog.setListener(time -> {
                setPolicyEndTime(policyNo, time);
            });
        }
        // Falls back to midnight when the policy has no end time. Characters 0-1 are read as hours
        // and 2-3 as minutes, so "235959" presets 23:59.
        String time = "000000";
        if (floodLightConfig != null && floodLightConfig.getTimePolicies() != null) {
            for (FloodLightTimePolicies timePolicy : floodLightConfig.getTimePolicies()) {
                if (timePolicy.getNo() == policyNo) {
                    if (!TextUtils.isEmpty(timePolicy.getEndTime())) {
                        time = timePolicy.getEndTime();
                    }
                    break;
                }
            }
            timePickerDialog.setSelectedTime(Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(2, 4)));
            if (!timePickerDialog.isShowing()) {
                timePickerDialog.show();
            }
        }
    }

    /**
     * Start-time twin of showEndTimePicker: presets from the policy's start time and writes a
     * chosen time back to it.
     */
    private void showStartTimePicker(TimePickerDialog timePickerDialog, int policyNo) {
        if (floodLightConfig == null || floodLightConfig.getTimePolicies() == null) return;
        if (timePickerDialog == null) {
            timePickerDialog = new TimePickerDialog(this);
            timePickerDialog.setListener(time -> {
                setPolicyStartTime(policyNo, time);
            });
        }
        String time = "000000";
        if (floodLightConfig != null && floodLightConfig.getTimePolicies() != null) {
            for (FloodLightTimePolicies timePolicy : floodLightConfig.getTimePolicies()) {
                if (timePolicy.getNo() == policyNo) {
                    if (!TextUtils.isEmpty(timePolicy.getStartTime())) {
                        time = timePolicy.getStartTime();
                    }
                    break;
                }
            }
            timePickerDialog.setSelectedTime(Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(2, 4)));
            if (!timePickerDialog.isShowing()) {
                timePickerDialog.show();
            }
        }
    }

    /**
     * Redraws both panels from the given config, matching policies by number so their order in the
     * list does not matter; a policy numbered other than 1 or 2 is ignored, and a null or empty
     * list returns without touching any view.
     */
    private void refreshViews(FloodLightConfig floodLightConfig) {
        List<FloodLightTimePolicies> timePolicies = floodLightConfig.getTimePolicies();
        if (timePolicies == null || timePolicies.size() <= 0) return;
        for (int i = 0; i < timePolicies.size(); i++) {
            FloodLightTimePolicies timePolicy = timePolicies.get(i);
            if (timePolicy.getNo() == 1) {
                policyOneSwitch.setChecked(timePolicy.getEnable() == 1);
                // A disabled policy hides its time and repeat rows, and the switch mirrors the
                // same enable flag.
                policyOneLayout.setVisibility(timePolicy.getEnable() == 1 ? View.VISIBLE : View.GONE);
                // "HHmmss" 显示为 "HH:mm"
                if (!TextUtils.isEmpty(timePolicy.getStartTime()) && timePolicy.getStartTime().length() == 6 && !timePolicy.getStartTime().contains(":")) {
                    // Drops the seconds and inserts a colon: "073000" becomes "0730", then
                    // "07:30"; a value that is not exactly six characters, or already holds a
                    // colon, shows as 00:00.
                    StringBuilder sb = new StringBuilder(timePolicy.getStartTime().substring(0, timePolicy.getStartTime().length() - 2));
                    startOneText.setText(sb.insert(2, ":"));
                } else {
                    startOneText.setText("00:00");
                }
                if (!TextUtils.isEmpty(timePolicy.getEndTime()) && timePolicy.getEndTime().length() == 6 && !timePolicy.getEndTime().contains(":")) {
                    StringBuilder sb = new StringBuilder(timePolicy.getEndTime().substring(0, timePolicy.getEndTime().length() - 2));
                    endOneText.setText(sb.insert(2, ":"));
                } else {
                    endOneText.setText("00:00");
                }
                // A list of seven days shows the everyday label. Otherwise the days are sorted and
                // each value 1 to 7 indexes TimeUtils.weekDays at day - 1, so [5, 1] shows the
                // entries at index 0 and 4, separated by spaces. A null list leaves the previous
                // label as it was.
                if (timePolicy.getWeekDays() != null) {
                    if (timePolicy.getWeekDays().size() == 7) {
                        repeatOneText.setText(R.string.set_everyday);
                    } else {
                        Collections.sort(timePolicy.getWeekDays());
                        StringBuilder sb = new StringBuilder();
                        for (Integer day : timePolicy.getWeekDays()) {
                            sb.append(TimeUtils.weekDays[day - 1]).append(" ");
                        }
                        repeatOneText.setText(sb.toString());
                    }
                }
            }
            // Policy 2 follows the same rules for the second panel's switch, layout, time labels
            // and repeat label.
            if (timePolicy.getNo() == 2) {
                policyTwoSwitch.setChecked(timePolicy.getEnable() == 1);
                policyTwoLayout.setVisibility(timePolicy.getEnable() == 1 ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(timePolicy.getStartTime()) && timePolicy.getStartTime().length() == 6 && !timePolicy.getStartTime().contains(":")) {
                    StringBuilder sb = new StringBuilder(timePolicy.getStartTime().substring(0, timePolicy.getStartTime().length() - 2));
                    startTwoText.setText(sb.insert(2, ":"));
                } else {
                    startTwoText.setText("00:00");
                }
                if (!TextUtils.isEmpty(timePolicy.getEndTime()) && timePolicy.getEndTime().length() == 6 && !timePolicy.getEndTime().contains(":")) {
                    StringBuilder sb = new StringBuilder(timePolicy.getEndTime().substring(0, timePolicy.getEndTime().length() - 2));
                    endTwoText.setText(sb.insert(2, ":"));
                } else {
                    endTwoText.setText("00:00");
                }
                if (timePolicy.getWeekDays() != null) {
                    if (timePolicy.getWeekDays().size() == 7) {
                        repeatTwoText.setText(R.string.set_everyday);
                    } else {
                        Collections.sort(timePolicy.getWeekDays());
                        StringBuilder sb = new StringBuilder();
                        for (Integer day : timePolicy.getWeekDays()) {
                            sb.append(TimeUtils.weekDays[day - 1]).append(" ");
                        }
                        repeatTwoText.setText(sb.toString());
                    }
                }
            }
        }
    }
}
