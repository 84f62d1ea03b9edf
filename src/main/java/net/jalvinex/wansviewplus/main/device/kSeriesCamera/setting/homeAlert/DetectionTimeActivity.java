/*
 * Lets the user choose when detection runs by editing a list of Policy objects from the launching
 * Intent and handing the edited list back as the activity result. Policy "1" is driven by the
 * all-time switch, while policies "2" and "3" each get a TimePeriodView inserted into the body
 * layout. The all-time switch and the period views exclude each other: turning one on switches the
 * others off through syncSwitchState and onEnableChanged. Pressing back validates both period
 * views before returning RESULT_OK with the list.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import util.ToastUtil;

import java.io.Serializable;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.support.core.bean.Policy;

public class DetectionTimeActivity extends BaseTittleActivity implements TimePeriodView.EnableChangeListener {
    /**
     * Static, so every instance shares it; initData overwrites it from the "title" extra, which is
     * null when the activity was opened with start.
     */
    public static String title = "";

    private SwitchCompat allTimeSwitch;
    private TimePeriodView periodItem2, periodItem3;
    private LinearLayout bodyLayout;

    private List<Policy> policies;

    /**
     * Both launchers use request code 0, and the result Intent carries the edited list under the
     * same "policies" key.
     */
    public static void start(Activity activity, List<Policy> policies) {
        Intent intent = new Intent(activity, DetectionTimeActivity.class);
        intent.putExtra("policies", (Serializable) policies);
        activity.startActivityForResult(intent, 0);
    }

    public static void startWithTitle(String title, Activity activity, List<Policy> policies) {
        Intent intent = new Intent(activity, DetectionTimeActivity.class);
        intent.putExtra("policies", (Serializable) policies);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detection_time;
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
            policies = (List<Policy>) getIntent().getSerializableExtra("policies");
            title = getIntent().getStringExtra("title");
            // Runs before any period view exists, so here it only sets the all-time switch;
            // allTimeSwitch must already be bound by initView.
            syncSwitchState();
        }
        // A null or empty title keeps the default heading set in initView.
        if (!TextUtils.isEmpty(title)) {
            this.getToolbar().setTittle(title);
        }

        // Period rows go at fixed positions 1 and 2 of bodyLayout, below its first child; policies
        // with any other number, including "1", get no row.
        for (Policy policy : policies) {
            if (TextUtils.equals(policy.no, "2")) {
                periodItem2 = new TimePeriodView(this, policy);
                periodItem2.setListener(this);
                bodyLayout.addView(periodItem2.getRootView(), 1);
            } else if (TextUtils.equals(policy.no, "3")) {
                periodItem3 = new TimePeriodView(this, policy);
                periodItem3.setListener(this);
                bodyLayout.addView(periodItem3.getRootView(), 2);
            }
        }
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.set_detection_time));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        allTimeSwitch = (SwitchCompat) findViewById(R.id.item_all_time_switch);
        bodyLayout = (LinearLayout) findViewById(R.id.ll_body);
    }

    @Override
    protected void initListener() {
        allTimeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(buttonView, isChecked));
    }

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // Policy "1" is the all-day schedule: it covers every day of the week
        for (Policy policy : policies) {
            if (TextUtils.equals(policy.no, "1")) {
                if (isChecked) {
                    policy.enable = 1;
                } else {
                    policy.enable = 0;
                }
                // Whatever the switch state, the weekday list is reset to the seven values 1
                // through 7.
                policy.weekDays.clear();
                for (int i = 1; i < 8; i++) {
                    policy.weekDays.add(i);
                }
                break;
            }
        }

        // When the policy was just enabled, this also turns both period views off, which keeps the
        // all-time schedule exclusive.
        syncSwitchState();
    }

    private void syncSwitchState() {
        for (Policy policy : policies) {
            if (TextUtils.equals(policy.no, "1")) {
                if (policy.enable == 1) {
                    allTimeSwitch.setChecked(true);
                    if (periodItem2 != null) {
                        periodItem2.setSwitchChecked(false);
                    }
                    if (periodItem3 != null) {
                        periodItem3.setSwitchChecked(false);
                    }
                } else {
                    allTimeSwitch.setChecked(false);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (periodItem2 != null) {
            // validate gives an empty string for an acceptable period and a message otherwise; the
            // activity stays open until both views pass.
            if (!TextUtils.isEmpty(periodItem2.validate())) {
                ToastUtil.showToast(periodItem2.validate());
                return;
            }
        }

        if (periodItem3 != null) {
            if (!TextUtils.isEmpty(periodItem3.validate())) {
                ToastUtil.showToast(periodItem3.validate());
                return;
            }
        }

        Intent intent = new Intent();
        intent.putExtra("policies", (Serializable) policies);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onEnableChanged(boolean enable) {
        // Only enabling a period clears the all-time switch; that change fires onSwitchChanged,
        // which sets policy "1" to disabled.
        if (enable) {
            allTimeSwitch.setChecked(false);
        }
    }
}
