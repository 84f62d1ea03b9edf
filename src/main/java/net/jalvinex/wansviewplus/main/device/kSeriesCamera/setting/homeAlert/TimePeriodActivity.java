/*
 * Edits one numbered time period, "2" or "3", inside a MoveMonitorBean received through the
 * Intent, and returns the whole bean as the activity result. Each control (enable switch, start
 * and end time pickers, weekday dialog) writes straight into the Policy whose no equals period and
 * then calls refresh, which redraws the rows from that policy. initView binds the views, initData
 * builds the weekday dialog and initListener attaches to it, so that order is required. Pressing
 * back checks an enabled period before returning RESULT_OK.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.util.TimeUtils;
import util.ToastUtil;

import java.util.Collections;
import java.util.List;

import app.dialog.TimePickerDialog;
import app.dialog.WeekdayDialog;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.support.core.bean.MoveMonitorBean;
import net.jalvinex.wansviewplus.support.core.bean.Policy;

public class TimePeriodActivity extends BaseTittleActivity {
    private TextView tipsText, startTimeText, endTimeText, repeatTimeText;
    private SwitchCompat enableSwitch;
    private RelativeLayout startLayout, endLayout, repeatLayout;
    private WeekdayDialog weekPicker;
    private TimePickerDialog startPicker, endPicker;
    private MoveMonitorBean moveMonitor;
    /**
     * Policy number from the "period" extra; every lookup in moveMonitor.policies matches on it,
     * and values other than "2" and "3" leave the title and tip unchanged.
     */
    private String period;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_period;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            period = getIntent().getStringExtra("period");
            moveMonitor = (MoveMonitorBean) getIntent().getSerializableExtra("MoveMonitorBean");
        }

        if (TextUtils.equals(period, "2")) {
            this.getToolbar().setTittle(getResources().getString(R.string.set_time_period_1));
            tipsText.setText(getResources().getString(R.string.set_time_period_1));
        } else if (TextUtils.equals(period, "3")) {
            this.getToolbar().setTittle(getResources().getString(R.string.set_time_period_2));
            tipsText.setText(getResources().getString(R.string.set_time_period_2));
        }

        // Seeds the weekday dialog with the current days of the policy matching period.
        for (Policy policy : moveMonitor.policies) {
            if (TextUtils.equals(policy.no, period)) {
                weekPicker = new WeekdayDialog(this, policy.weekDays);
            }
        }

        refresh();
    }

    @Override
    protected void initView() {
        getToolbar().setLeftImg(R.mipmap.ic_back);
        tipsText = (TextView) findViewById(R.id.item_switch_time_tips);
        enableSwitch = (SwitchCompat) findViewById(R.id.item_switch_switch);
        startLayout = (RelativeLayout) findViewById(R.id.item_start);
        endLayout = (RelativeLayout) findViewById(R.id.item_end);
        repeatLayout = (RelativeLayout) findViewById(R.id.item_repeat);
        startTimeText = (TextView) findViewById(R.id.item_start_time);
        endTimeText = (TextView) findViewById(R.id.item_end_time);
        repeatTimeText = (TextView) findViewById(R.id.item_repeat_time);
    }

    @Override
    protected void initListener() {
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        repeatLayout.setOnClickListener(this);
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the enable flag changes here; times and days stay as they were, and refresh
                // shows or hides the three rows.
                for (Policy policy : moveMonitor.policies) {
                    if (TextUtils.equals(policy.no, period)) {
                        if (isChecked) {
                            policy.enable = 1;
                        } else {
                            policy.enable = 0;
                        }
                        break;
                    }
                }

                refresh();
            }
        });

        // weekPicker must already exist, which is why initData has to run before this.
        weekPicker.setListener(new WeekdayDialog.WeekdayListener() {
            @Override
            public void onSelected(List<Integer> weekDays) {
                for (Policy policy : moveMonitor.policies) {
                    if (TextUtils.equals(policy.no, period)) {
                        // The list from the dialog replaces the policy's list, and refresh then
                        // sorts it in place.
                        policy.weekDays = weekDays;
                        break;
                    }
                }

                refresh();
            }
        });
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.item_start:
                showStartTimePicker();
                break;
            case R.id.item_end:
                showEndTimePicker();
                break;
            case R.id.item_repeat:
                // Keeps the weekday dialog from being shown a second time while it is already
                // open.
                if (!weekPicker.isShowing()) {
                    weekPicker.show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Only an enabled period is checked; a disabled one is returned as it is.
        for (Policy policy : moveMonitor.policies) {
            if (TextUtils.equals(policy.no, period)) {
                if (policy.enable == 1) {
                    if (policy.weekDays == null || policy.weekDays.size() == 0) {
                        ToastUtil.showToast(R.string.set_open_fail_not_set_week);
                        return;
                    }

                    // Only equal times are rejected; for example, enabling a period without
                    // picking times leaves both at "000000" after refresh, so the user stays on
                    // this screen.
                    if (TextUtils.equals(policy.endTime, policy.startTime)) {
                        ToastUtil.showToast(R.string.set_end_time_greater_tips);
                        return;
                    }
                }
            }
        }

        // The whole bean, not just this policy, goes back under the "MoveMonitorBean" key.
        Intent intent = new Intent();
        intent.putExtra("MoveMonitorBean", moveMonitor);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showStartTimePicker() {
        // Created once and reused; its listener stores the chosen time string in the matching
        // policy and redraws.
        if (startPicker == null) {
            startPicker = new TimePickerDialog(this);
            startPicker.setListener(new TimePickerDialog.TimeSelectedListener() {
                @Override
                public void onTimeSelected(String time) {
                    for (Policy policy : moveMonitor.policies) {
                        if (TextUtils.equals(policy.no, period)) {
                            policy.startTime = time;
                            break;
                        }
                    }

                    refresh();
                }
            });
        }

        // Preselects the picker from the stored time, or "000000" when empty; characters 0-1 give
        // the first field and 2-3 the second, so "083000" yields 8 and 30. The row is only visible
        // when enabled, and refresh has then rewritten malformed times to "000000".
        String oldTime = "000000";
        for (Policy policy : moveMonitor.policies) {
            if (TextUtils.equals(policy.no, period)) {
                if (!TextUtils.isEmpty(policy.startTime)) {
                    oldTime = policy.startTime;
                }
                break;
            }
        }

        startPicker.setSelectedTime(Integer.valueOf(oldTime.substring(0, 2)), Integer.valueOf(oldTime.substring(2, 4)));
        startPicker.show();
    }

    private void showEndTimePicker() {
        if (endPicker == null) {
            endPicker = new TimePickerDialog(this);
            endPicker.setListener(new TimePickerDialog.TimeSelectedListener() {
                @Override
                public void onTimeSelected(String time) {
                    for (Policy policy : moveMonitor.policies) {
                        if (TextUtils.equals(policy.no, period)) {
                            policy.endTime = time;
                            break;
                        }
                    }

                    refresh();
                }
            });
        }

        // Same preselection as the start picker, read from endTime.
        String oldTime = "000000";
        for (Policy policy : moveMonitor.policies) {
            if (TextUtils.equals(policy.no, period)) {
                if (!TextUtils.isEmpty(policy.endTime)) {
                    oldTime = policy.endTime;
                }
                break;
            }
        }

        endPicker.setSelectedTime(Integer.valueOf(oldTime.substring(0, 2)), Integer.valueOf(oldTime.substring(2, 4)));
        endPicker.show();
    }

    private void refresh() {
        for (Policy policy : moveMonitor.policies) {
            if (TextUtils.equals(policy.no, period)) {
                // When enabled, the three rows are shown and the stored times are checked; when
                // disabled, they are hidden and nothing is written back.
                if (policy.enable == 1) {
                    enableSwitch.setChecked(true);
                    startLayout.setVisibility(View.VISIBLE);
                    endLayout.setVisibility(View.VISIBLE);
                    repeatLayout.setVisibility(View.VISIBLE);

                    // A valid time is six characters with no colon; the last two are dropped and a
                    // colon goes after the second, so "083000" shows as 08:30.
                    if (!TextUtils.isEmpty(policy.startTime) && policy.startTime.length() == 6 && !policy.startTime.contains(":")) {
                        StringBuilder startTime = new StringBuilder(policy.startTime.substring(0, policy.startTime.length() - 2));
                        startTimeText.setText(startTime.insert(2, ":"));
                    } else {
                        // Any other value, including null, is shown as 00:00 and overwritten in
                        // the policy, so refresh can change the data it displays.
                        startTimeText.setText("00:00");
                        policy.startTime = "000000";
                    }

                    if (!TextUtils.isEmpty(policy.endTime) && policy.endTime.length() == 6 && !policy.endTime.contains(":")) {
                        StringBuilder endTime = new StringBuilder(policy.endTime.substring(0, policy.endTime.length() - 2));
                        endTimeText.setText(endTime.insert(2, ":"));
                    } else {
                        endTimeText.setText("00:00");
                        policy.endTime = "000000";
                    }

                    // A null list leaves the repeat text as it was.
                    if (policy.weekDays != null) {
                        // Seven entries count as every day without checking their values;
                        // otherwise days are taken as 1 to 7 and index weekNames at day minus 1,
                        // e.g. [3, 1] is sorted to [1, 3] and shows weekNames[0] and weekNames[2],
                        // each followed by a space.
                        if (policy.weekDays.size() == 7) {
                            repeatTimeText.setText(R.string.set_everyday);
                        } else {
                            Collections.sort(policy.weekDays);
                            StringBuilder weekText = new StringBuilder();
                            for (Integer week : policy.weekDays) {
                                weekText.append(TimeUtils.weekNames[week - 1]);
                                weekText.append(" ");
                            }
                            repeatTimeText.setText(weekText.toString());
                        }
                    }
                } else {
                    enableSwitch.setChecked(false);
                    startLayout.setVisibility(View.GONE);
                    endLayout.setVisibility(View.GONE);
                    repeatLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
