/*
 * Edits up to two flood-light timing periods, numbered 1 and 2, from a serializable list of
 * FloodLightTimePolicies passed in the launching intent, and hands the edited list back as the
 * activity result. initData reads and renumbers the list and builds one weekday dialog per period.
 * Each switch, time picker or weekday dialog callback writes into the policy with the matching
 * number and then calls refreshViews, which redraws both periods from the list. The list is the
 * only state the handlers share, so the screen is rebuilt from it after every change. Pressing
 * back validates the list and returns it to the caller that used start.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.util.TimeUtils;
import util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.dialog.TimePickerDialog;
import app.dialog.WeekdayDialog;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.support.core.bean.FloodLightTimePolicies;

public class AutoLightTimingSettingActivity extends BaseTittleActivity {

    private SwitchCompat switchPeriodOne;
    private SwitchCompat switchPeriodTwo;
    private LinearLayout layoutPeriodOne;
    private LinearLayout layoutPeriodTwo;
    private RelativeLayout itemStartOne;
    private RelativeLayout itemEndOne;
    private RelativeLayout itemRepeatOne;
    private RelativeLayout itemStartTwo;
    private RelativeLayout itemEndTwo;
    private RelativeLayout itemRepeatTwo;
    private TextView tvStartTimeOne;
    private TextView tvEndTimeOne;
    private TextView tvRepeatTimeOne;
    private TextView tvStartTimeTwo;
    private TextView tvEndTimeTwo;
    private TextView tvRepeatTimeTwo;

    /**
     * Holders for the time pickers. showStartTimePicker and showEndTimePicker receive one of these
     * and create a new dialog whenever the holder they are given is null.
     */
    private TimePickerDialog startPickerOne;
    private TimePickerDialog startPickerTwo;
    private TimePickerDialog endPickerOne;
    private TimePickerDialog endPickerTwo;
    /**
     * Weekday dialogs are built in initData only for period numbers found in the list, so either
     * one stays null when its period is absent. initListener wires only the non-null ones.
     */
    private WeekdayDialog repeatDialogOne;
    private WeekdayDialog repeatDialogTwo;

    /**
     * Policies received from the intent. The change handlers edit them in place, and
     * finishWithResult puts them into the result. The field is null when the intent carried no
     * list.
     */
    private List<FloodLightTimePolicies> timePolicies;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_light_timing_setting;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.set_timing_light));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        switchPeriodOne = findViewById(R.id.sc_time_period_one);
        switchPeriodTwo = findViewById(R.id.sc_time_period_two);
        layoutPeriodOne = findViewById(R.id.layout_time_period_one);
        layoutPeriodTwo = findViewById(R.id.layout_time_period_two);
        itemStartOne = findViewById(R.id.item_start_one);
        itemEndOne = findViewById(R.id.item_end_one);
        itemRepeatOne = findViewById(R.id.item_repeat_one);
        itemStartTwo = findViewById(R.id.item_start_two);
        itemEndTwo = findViewById(R.id.item_end_two);
        itemRepeatTwo = findViewById(R.id.item_repeat_two);
        tvStartTimeOne = findViewById(R.id.tv_start_time_one);
        tvEndTimeOne = findViewById(R.id.tv_end_time_one);
        tvRepeatTimeOne = findViewById(R.id.tv_repeat_time_one);
        tvStartTimeTwo = findViewById(R.id.tv_start_time_two);
        tvEndTimeTwo = findViewById(R.id.tv_end_time_two);
        tvRepeatTimeTwo = findViewById(R.id.tv_repeat_time_two);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // The extra is the list that start put in the bundle under this same key, cast back to
            // a List.
            timePolicies = (List<FloodLightTimePolicies>) getIntent().getSerializableExtra("timePolicies");
            if (timePolicies != null) {

                // Collects the period numbers so the check below can tell whether slots 1 and 2
                // are both present.
                List<Integer> noList = new ArrayList<>();
                for (FloodLightTimePolicies policies : timePolicies) {
                    noList.add(policies.getNo());
                }
                // 如果返回的policy 中没有包含no为1 或者no为2的那么赋值给对应的no
                if (!noList.contains(1) || !noList.contains(2)) {
                    // Renumbers by position. For example, numbers [3, 5] become [1, 2], and a lone
                    // policy numbered 4 becomes 1. Entries past the second get 3 and up, which no
                    // view shows.
                    for (int i = 0; i < timePolicies.size(); i++) {
                        FloodLightTimePolicies floodLightTimePolicies = timePolicies.get(i);
                        floodLightTimePolicies.setNo(i + 1);
                    }
                }


                // Each weekday dialog is seeded with its period's current days. If two policies
                // share a number, the dialog for the later one wins.
                for (FloodLightTimePolicies policies : timePolicies) {
                    if (policies.getNo() == 1){
                        repeatDialogOne = new WeekdayDialog(this, policies.getWeekDays());
                    }
                    if (policies.getNo() == 2){
                        repeatDialogTwo = new WeekdayDialog(this, policies.getWeekDays());
                    }
                }

            }
            // Runs even when the extra is missing; refreshViews then does nothing and the layout
            // keeps its defaults.
            refreshViews();
        }
    }

    @Override
    protected void initListener() {
        itemStartOne.setOnClickListener(this);
        itemEndOne.setOnClickListener(this);
        itemRepeatOne.setOnClickListener(this);
        itemStartTwo.setOnClickListener(this);
        itemEndTwo.setOnClickListener(this);
        itemRepeatTwo.setOnClickListener(this);
        // When refreshViews sets a switch to the stored value, any listener call this triggers
        // writes that same value back, so the redraw settles after one round.
        switchPeriodOne.setOnCheckedChangeListener(this::onPeriodOneSwitchChanged);
        switchPeriodTwo.setOnCheckedChangeListener(this::onPeriodTwoSwitchChanged);
        if (repeatDialogOne != null) {
            repeatDialogOne.setListener(this::onPeriodOneWeekDaysChanged);
        }
        if (repeatDialogTwo != null) {
            repeatDialogTwo.setListener(this::onPeriodTwoWeekDaysChanged);
        }
    }

    @Override
    protected int setBackgroundColor() {
        return getColor(R.color.blue_light);
    }

    @Override
    public void onClickView(View view) {
        // Routes clicks on the six row items. Rows for periods 1 and 2 pass their period number so
        // the pickers edit the matching policy.
        int id = view.getId();
        if (id == R.id.item_start_one) {
            showStartTimePicker(startPickerOne, 1);
        } else if (id == R.id.item_end_one) {
            showEndTimePicker(endPickerOne, 1);
        } else if (id == R.id.item_repeat_one) {
            if (!repeatDialogOne.isShowing()) {
                repeatDialogOne.show();
            }
        } else if (id == R.id.item_start_two) {
            showStartTimePicker(startPickerTwo, 2);
        } else if (id == R.id.item_end_two) {
            showEndTimePicker(endPickerTwo, 2);
        } else if (id == R.id.item_repeat_two) {
            if (!repeatDialogTwo.isShowing()) {
                repeatDialogTwo.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        // Without a list there is nothing to return, so the activity closes with no result set.
        if (timePolicies == null) {
            finish();
            return;
        }
        // An enabled period must have at least one weekday. Otherwise a toast is shown and the
        // method returns without finishing, so the user stays on the screen to fix it.
        for (FloodLightTimePolicies timePolicies : timePolicies) {
            if (timePolicies.getEnable() == 1) {
                if (timePolicies.getWeekDays() == null || timePolicies.getWeekDays().size() < 1) {
                    ToastUtil.show(R.string.set_open_fail_not_set_week);
                    return;
                }
            }
        }

        // The result uses the same extra key as the input, so the caller reads it back the same
        // way it passed it in.
        Bundle data = new Bundle();
        data.putSerializable("timePolicies", (Serializable) timePolicies);
        Intent it = new Intent();
        it.putExtras(data);
        // The caller receives this in onActivityResult under request code 10, the code used by
        // start.
        this.setResult(RESULT_OK, it);
        finish();
    }

    /**
     * Stores the switch state as enable 1 or 0 on the first policy numbered 1, then redraws, which
     * also shows or hides that period's detail rows.
     */
    private void onPeriodOneSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (timePolicies == null) {
            return;
        }
        for (FloodLightTimePolicies timePolicies : timePolicies) {
            if (timePolicies.getNo() == 1) {
                timePolicies.setEnable(isChecked ? 1 : 0);
                break;
            }
        }
        refreshViews();
    }

    private void onPeriodTwoSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (timePolicies == null) {
            return;
        }
        for (FloodLightTimePolicies timePolicies : timePolicies) {
            if (timePolicies.getNo() == 2) {
                timePolicies.setEnable(isChecked ? 1 : 0);
                break;
            }
        }
        refreshViews();
    }


    /**
     * Replaces the period's weekday list with the days chosen in the dialog. It is reached only
     * through a dialog built in initData, which happens only when the list was non-null.
     */
    private void onPeriodOneWeekDaysChanged(List<Integer> list) {
        for (FloodLightTimePolicies timePolicies : timePolicies) {
            if (timePolicies.getNo() == 1) {
                timePolicies.setWeekDays(list);
                break;
            }
        }
        refreshViews();
    }

    private void onPeriodTwoWeekDaysChanged(List<Integer> list) {
        for (FloodLightTimePolicies timePolicies : timePolicies) {
            if (timePolicies.getNo() == 2) {
                timePolicies.setWeekDays(list);
                break;
            }
        }
        refreshViews();
    }

    /**
     * Called from the end picker's listener with the picked time string, which is stored as given.
     * refreshViews formats it only when it has six characters and no colon; otherwise it shows
     * 00:00.
     */
    private void applyEndTime(int no, String time) {
        for (FloodLightTimePolicies timePolicies : timePolicies) {
            if (timePolicies.getNo() == no) {
                timePolicies.setEndTime(time);
                break;
            }
        }
        refreshViews();
    }

    /**
     * Start-time counterpart of applyEndTime, with the same storage and display rules.
     */
    private void applyStartTime(int no, String time) {
        for (FloodLightTimePolicies timePolicies : timePolicies) {
            if (timePolicies.getNo() == no) {
                timePolicies.setStartTime(time);
                break;
            }
        }
        refreshViews();
    }

    /**
     * Presets the picker from the period's stored end time and shows it. The picker's listener
     * writes the chosen value back through applyEndTime, using the captured period number.
     */
    private void showEndTimePicker(TimePickerDialog endTimePickerDialog, final int no) {
        if (timePolicies==null){
            return;
        }
        TimePickerDialog dialog = endTimePickerDialog;
        if (dialog == null) {
            endTimePickerDialog = new TimePickerDialog(AutoLightTimingSettingActivity.this);
            dialog = endTimePickerDialog;
            dialog.setListener((time) -> applyEndTime(no, time));
        }

        if (timePolicies==null){
            return;
        }
        String pickerTime = "000000"; // 默认时间
        for (FloodLightTimePolicies timePolicies : timePolicies) {
            if (timePolicies.getNo() == no) {
                if (!TextUtils.isEmpty(timePolicies.getEndTime())) {
                    pickerTime = timePolicies.getEndTime();
                }
                break;
            }
        }
        // Reads hours and minutes from the first four characters; for example, 183000 gives 18 and
        // 30. The stored time therefore needs at least four leading digits for the parse to
        // succeed.
        dialog.setSelectedTime(Integer.parseInt(pickerTime.substring(0, 2)), Integer.parseInt(pickerTime.substring(2, 4)));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Follows the same flow as showEndTimePicker, but for the start time and applyStartTime.
     */
    private void showStartTimePicker(TimePickerDialog startTimePickerDialog, final int no) {
        TimePickerDialog dialog = startTimePickerDialog;
        if (dialog == null) {
            startTimePickerDialog = new TimePickerDialog(AutoLightTimingSettingActivity.this);
            dialog = startTimePickerDialog;
            dialog.setListener((time) -> applyStartTime(no, time));
        }

        if (timePolicies==null){
            return;
        }
        String pickerTime = "000000"; // 默认时间
        for (FloodLightTimePolicies timePolicies : timePolicies) {
            if (timePolicies.getNo() == no) {
                if (!TextUtils.isEmpty(timePolicies.getStartTime())) {
                    pickerTime = timePolicies.getStartTime();
                }
                break;
            }
        }
        dialog.setSelectedTime(Integer.parseInt(pickerTime.substring(0, 2)), Integer.parseInt(pickerTime.substring(2, 4)));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Launches this screen for a result with request code 10, putting the list under the key that
     * initData reads. The list's implementation must be Serializable for the cast to hold.
     */
    public static void start(Activity activity, List<FloodLightTimePolicies> timePolicies) {
        Bundle data = new Bundle();
        data.putSerializable("timePolicies", (Serializable) timePolicies);
        Intent it = new Intent();
        it.setClass(activity, AutoLightTimingSettingActivity.class);
        it.putExtras(data);
        activity.startActivityForResult(it, 10);
    }

    /**
     * Redraws both periods from the list. A policy numbered 1 or 2 sets its switch, shows its
     * detail block only when enabled, and fills its time and repeat labels; policies with other
     * numbers are ignored.
     */
    private void refreshViews() {
        if (timePolicies != null && timePolicies.size() > 0) {
            for (int i = 0; i < timePolicies.size(); i++) {
                FloodLightTimePolicies timePolicy = timePolicies.get(i);
                if (timePolicy.getNo() == 1) {
                    switchPeriodOne.setChecked(timePolicy.getEnable() == 1);
                    layoutPeriodOne.setVisibility(timePolicy.getEnable() == 1 ? View.VISIBLE : View.GONE);

                    // A six-character, colon-free time is shown as its first four characters with
                    // a colon after the hours, so 183000 becomes 18:30. Anything else shows 00:00.
                    if (!TextUtils.isEmpty(timePolicy.getStartTime()) && timePolicy.getStartTime().length() == 6 && !timePolicy.getStartTime().contains(":")) {
                        StringBuilder startTimeBuilder = new StringBuilder(timePolicy.getStartTime().substring(0, timePolicy.getStartTime().length() - 2));
                        tvStartTimeOne.setText(startTimeBuilder.insert(2, ":"));
                    } else {
                        tvStartTimeOne.setText("00:00");
                    }

                    if (!TextUtils.isEmpty(timePolicy.getEndTime()) && timePolicy.getEndTime().length() == 6 && !timePolicy.getEndTime().contains(":")) {
                        StringBuilder endTimeBuilder = new StringBuilder(timePolicy.getEndTime().substring(0, timePolicy.getEndTime().length() - 2));
                        tvEndTimeOne.setText(endTimeBuilder.insert(2, ":"));
                    } else {
                        tvEndTimeOne.setText("00:00");
                    }

                    // A null weekday list leaves the repeat label as it was. Exactly seven entries
                    // show the everyday text.
                    if (timePolicy.getWeekDays() != null) {
                        if (timePolicy.getWeekDays().size() == 7) {
                            tvRepeatTimeOne.setText(R.string.set_everyday);
                        } else {
                            // Sorts the stored days so the labels read in day order. For example,
                            // [3, 1, 7] is shown as the labels at WEEK_DAYS indexes 1, 3 and 0.
                            Collections.sort(timePolicy.getWeekDays());
                            StringBuilder daysBuilder = new StringBuilder();
                            for (Integer weekDay : timePolicy.getWeekDays()) {
                                // Day values run Monday 1 to Sunday 7 and WEEK_DAYS is Sunday
                                // first, so Sunday 7 wraps to WEEK_DAYS[0].
                                daysBuilder.append(TimeUtils.WEEK_DAYS[weekDay % 7]).append(" ");
                            }
                            tvRepeatTimeOne.setText(daysBuilder.toString());
                        }
                    }
                }

                if (timePolicy.getNo() == 2) {
                    switchPeriodTwo.setChecked(timePolicy.getEnable() == 1);
                    layoutPeriodTwo.setVisibility(timePolicy.getEnable() == 1 ? View.VISIBLE : View.GONE);

                    // Period two uses exactly the same time formatting and fallback as period one.
                    if (!TextUtils.isEmpty(timePolicy.getStartTime()) && timePolicy.getStartTime().length() == 6 && !timePolicy.getStartTime().contains(":")) {
                        StringBuilder startTimeBuilder = new StringBuilder(timePolicy.getStartTime().substring(0, timePolicy.getStartTime().length() - 2));
                        tvStartTimeTwo.setText(startTimeBuilder.insert(2, ":"));
                    } else {
                        tvStartTimeTwo.setText("00:00");
                    }

                    if (!TextUtils.isEmpty(timePolicy.getEndTime()) && timePolicy.getEndTime().length() == 6 && !timePolicy.getEndTime().contains(":")) {
                        StringBuilder endTimeBuilder = new StringBuilder(timePolicy.getEndTime().substring(0, timePolicy.getEndTime().length() - 2));
                        tvEndTimeTwo.setText(endTimeBuilder.insert(2, ":"));
                    } else {
                        tvEndTimeTwo.setText("00:00");
                    }

                    if (timePolicy.getWeekDays() != null) {
                        if (timePolicy.getWeekDays().size() == 7) {
                            tvRepeatTimeTwo.setText(R.string.set_everyday);
                        } else {
                            // Sorted for the same reason as for period one, with the same index
                            // mapping into WEEK_DAYS.
                            Collections.sort(timePolicy.getWeekDays());
                            StringBuilder daysBuilder = new StringBuilder();

                            for (Integer weekDay : timePolicy.getWeekDays()) {
                                daysBuilder.append(TimeUtils.WEEK_DAYS[weekDay % 7]).append(" ");
                            }
                            tvRepeatTimeTwo.setText(daysBuilder.toString());
                        }
                    }
                }
            }

        }
    }
}
