/*
 * Edits the motion-alert settings of one battery camera on a working copy of its action-detect
 * configuration, and writes that copy back to the device when the user presses back. initData
 * looks up the camera in the application's device cache using the deviceId extra and deep-clones
 * its config. It then builds the screen through refreshRichTips, refreshUi and an order query.
 * Switches and seekbars write straight into the copy, and refreshUi redraws from it. Detection
 * time is edited in DetectionTimeActivity: the copy's policies are converted to a MoveMonitorBean,
 * and the returned policies are copied back by index. If the query finds a cloud-storage order
 * covering this device, the controls lock, back press leaves without saving, and a dialog offers
 * the cloud-storage page.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import log.Logger2;

import app.util.AgreementTextUtil;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ConfirmDialog2;
import app.dialog.CustomDialog;
import app.dialog.ProgressDialog;

import app.services.ServiceLoaderUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.CloudStorageBatteryActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.DetectionTimeActivity;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.ActionDetectBean;
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo;
import net.jalvinex.wansviewplus.support.core.bean.MoveMonitorBean;
import net.jalvinex.wansviewplus.support.core.bean.Policy;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import cloud.CloudApi;

import orders.CloudOrderApi;

//电池摄像机警报设置
public class BatterySettingAlertActivity extends BaseTittleActivity {
    private SwitchCompat detectionSwitch;
    private TextView sensitivityLevelText;
    private AppCompatSeekBar sensitivitySeekBar;
    private AppCompatSeekBar intervalSeekBar;
    private RelativeLayout sensitivityLayout;
    private RelativeLayout cardBackupLayout;
    private RelativeLayout intervalLayout;
    private RelativeLayout timeLayout;
    private TextView timeValueText;
    private TextView tipsText;
    private TextView intervalTimeText;
    private SwitchCompat cardBackupSwitch;
    private TextView cardNoTfText;
    private Camera camera;
    /**
     * Deep copy of the camera's actionDetectConfig that every control edits. It replaces
     * camera.actionDetectConfig only after a successful save, so leaving without saving keeps the
     * cached config unchanged. It is null when the camera has no config, and most handlers then
     * return early.
     */
    private ActionDetectBean detectConfig;
    private String deviceId;
    /**
     * Integer-flag form of the schedule handed to DetectionTimeActivity. It is built in
     * openDetectionTime and read again in onActivityResult, so it must exist before a result
     * arrives.
     */
    private MoveMonitorBean moveMonitor;
    private DeviceApiUnit apiUnit;
    /**
     * Created on first use and reused for later back presses.
     */
    private ConfirmDialog2 noDetectionDialog;

    /**
     * Order covering this device, passed on to the cloud-storage page. When several orders match,
     * the last one in the list is kept.
     */
    private CloudStorageOrderBean.CloudStorageOrder order;
    private CloudStorageOrderBean orderBean;
    private String orderId;
    private long orderEndTime;

    private SwitchCompat richSwitch;
    private TextView richTitleText;
    private TextView richTipsText;
    private LinearLayout richLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_setting_alert_battery;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        apiUnit = new DeviceApiUnit(this);
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            // The camera is looked up by the deviceId extra that start() puts in. Later methods
            // dereference camera without a null check, so the id must be present in the cache.
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
            if (camera.actionDetectConfig != null) {
                // Cloning lets edits be discarded when a save fails or when the user leaves
                // through the cloud-storage page.
                detectConfig = (ActionDetectBean) camera.actionDetectConfig.deepClone();
            }
        }
        // Rich tips read the cached order list. loadCloudStorageOrders below fetches orders again
        // and may lock the controls once it answers.
        refreshRichTips();
        refreshUi();
        loadCloudStorageOrders();

    }

    @Override
    protected void initListener() {

        timeLayout.setOnClickListener(this);

        detectionSwitch.setOnCheckedChangeListener(this::onDetectionChanged);

        cardBackupSwitch.setOnCheckedChangeListener(this::onCardBackupChanged);

        sensitivitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Progress runs from 0 to 4 and picks one of five sensitivity labels. It only updates
            // the label; the config changes on release.
            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                if (progress == 0) {
                    sensitivityLevelText.setText(R.string.set_low);
                } else if (progress == 1) {
                    sensitivityLevelText.setText(R.string.set_middle_low);
                } else if (progress == 2) {
                    sensitivityLevelText.setText(R.string.set_normal);
                } else if (progress == 3) {
                    sensitivityLevelText.setText(R.string.set_middle_high);
                } else if (progress == 4) {
                    sensitivityLevelText.setText(R.string.set_high);
                }
            }

            public void onStartTrackingTouch(SeekBar arg0) {
            }

            public void onStopTrackingTouch(SeekBar arg0) {
                if (detectConfig == null) return;
                int progress = arg0.getProgress();
                // The device scale is one-based, so progress 0 to 4 stores 1 to 5, and refreshUi
                // subtracts one again. Example: releasing at progress 2 stores 3, which is shown
                // as the normal level.
                detectConfig.susceptiveness = progress + 1;
            }
        });

        intervalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                // Each step is 30 seconds, and step 0 is not allowed. Snapping back to 1 triggers
                // this callback again with progress 1, which shows 30 seconds, so the minimum
                // interval is 30 seconds.
                if (progress == 0) {
                    intervalSeekBar.setProgress(1);
                } else {
                    setIntervalText(progress * 30);
                }
            }

            public void onStartTrackingTouch(SeekBar arg0) {
            }

            public void onStopTrackingTouch(SeekBar arg0) {
                if (detectConfig == null) return;
                int progress = arg0.getProgress();
                // Stores the interval in seconds; for example, progress 4 gives 120.
                detectConfig.retriggerTime = progress * 30;
                Logger2.d(TAG, "progress" + progress);
            }
        });
    }

    /**
     * The parameter is a number of seconds, not a seekbar step. Under a minute shows seconds only,
     * whole minutes show minutes only, and anything else shows both. Example: 90 gives paramMin 1
     * and paramS 30, so the text is 1, the minute unit, a space, 30 and the second unit; 120 gives
     * 2 with the minute unit.
     */
    private void setIntervalText(int progress) {
        String sMin = getResources().getString(R.string.set_min);
        String sS = getResources().getString(R.string.set_s);
        int paramMin = progress / 60;
        int paramS = progress % 60;
        String progressText = "";
        if (paramMin == 0) {
            progressText = progress + sS;
        } else if (paramMin > 0 && paramS == 0) {
            progressText = paramMin + sMin;
        } else {
            progressText = paramMin + sMin + " " + paramS + sS;
        }
        intervalTimeText.setText(progressText);
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.set_home_alert));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        detectionSwitch = (SwitchCompat) findViewById(R.id.item_detection_switch);
        sensitivityLevelText = (TextView) findViewById(R.id.item_sensitivity_level);
        sensitivitySeekBar = (AppCompatSeekBar) findViewById(R.id.item_sensitivity_seekbar);
        intervalSeekBar = (AppCompatSeekBar) findViewById(R.id.item_interval_seekbar);
        sensitivityLayout = (RelativeLayout) findViewById(R.id.item_sensitivity);
        cardBackupLayout = (RelativeLayout) findViewById(R.id.item_card_backup);
        intervalLayout = (RelativeLayout) findViewById(R.id.item_interval);
        timeLayout = (RelativeLayout) findViewById(R.id.item_time);
        timeValueText = (TextView) findViewById(R.id.item_time_time);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        intervalTimeText = (TextView) findViewById(R.id.item_interval_time);
        cardBackupSwitch = (SwitchCompat) findViewById(R.id.item_card_backup_switch);
        cardNoTfText = (TextView) findViewById(R.id.item_card_no_tf);
        richSwitch = (SwitchCompat) findViewById(R.id.item_rich_switch);
        richTitleText = (TextView) findViewById(R.id.item_rich_title);
        richTipsText = (TextView) findViewById(R.id.tv_rich_tips);
        richLayout = (LinearLayout) findViewById(R.id.ll_rich);
    }

    @Override
    public void onClickView(View v) {
        // Only the detection-time row is handled; any other click routed here is ignored.
        switch (v.getId()) {
            case R.id.item_time:
                openDetectionTime();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 carries the edited schedule back. On cancel, moveMonitor and the config
        // stay as they were.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                // The returned list replaces moveMonitor's policies before they are copied into
                // detectConfig.
                List<Policy> policies = (List<Policy>) data.getSerializableExtra("policies");
                moveMonitor.policies = policies;
                syncDetectFromMonitor();
            }
        }
    }

    /**
     * Copies moveMonitor back into detectConfig, turning integer flags into "0"/"1" strings and
     * parsing susceptiveness back to an int. Policies are matched by position, so
     * detectConfig.policies must hold at least as many entries as the returned list, in the same
     * order. Any extra entries in detectConfig are left unchanged.
     */
    private void syncDetectFromMonitor() {
        detectConfig.enable = String.valueOf(moveMonitor.enable);
        detectConfig.susceptiveness = Integer.parseInt(moveMonitor.susceptiveness);
        for (int i = 0; i < moveMonitor.policies.size(); i++) {
            detectConfig.policies.get(i).enable = String.valueOf(moveMonitor.policies.get(i).enable);
            detectConfig.policies.get(i).endTime = moveMonitor.policies.get(i).endTime;
            detectConfig.policies.get(i).no = moveMonitor.policies.get(i).no;
            detectConfig.policies.get(i).startTime = moveMonitor.policies.get(i).startTime;
            detectConfig.policies.get(i).weekDays = moveMonitor.policies.get(i).weekDays;
        }
        // Redraws so the time row shows the new schedule.
        refreshUi();
    }

    /**
     * Does nothing without a config. A fresh policy list is built on each call, so it always
     * reflects the current contents of detectConfig rather than an earlier result.
     */
    private void openDetectionTime() {
        if (detectConfig == null) return;
        if (moveMonitor == null) {
            moveMonitor = new MoveMonitorBean();
        }
        // Integer.parseInt throws if enable is not a numeric string, here and for each policy
        // below.
        moveMonitor.enable = Integer.parseInt(detectConfig.enable);
        moveMonitor.susceptiveness = String.valueOf(detectConfig.susceptiveness);
        moveMonitor.policies = new ArrayList<>();
        for (int i = 0; i < detectConfig.policies.size(); i++) {
            Policy policy = new Policy();
            policy.enable = Integer.parseInt(detectConfig.policies.get(i).enable);
            policy.endTime = detectConfig.policies.get(i).endTime;
            policy.no = detectConfig.policies.get(i).no;
            policy.startTime = detectConfig.policies.get(i).startTime;
            policy.weekDays = detectConfig.policies.get(i).weekDays;
            moveMonitor.policies.add(i, policy);
        }
        DetectionTimeActivity.start(this, moveMonitor.policies);
    }

    /**
     * Both paths send the same detectConfig through saveActionDetect and finish the activity
     * whether the save succeeds or fails. Only on success is the copy installed as the camera's
     * cached config. A failure with code -100 closes quietly; any other failure code shows the
     * server message first.
     */
    private void saveConfig() {
        // These two fields are overwritten on every save, whatever values the device sent.
        detectConfig.respondMode = 1;
        detectConfig.expireAt = -1;
        // For a single camera, a link is opened first under a 15-second dialog whose callback is
        // onGestureVerifyResult; a failed connection shows a toast and finishes without saving.
        // Other cameras save directly under a plain loading dialog.
        if (camera.isSingleCamera()) {
            progressDialogManager.showInternal("LOADING", this, null, this::onGestureVerifyResult, 15 * 1000);
            MainApplication.getInstance().getServiceHelper().connectLink(
                    deviceId, new LinkInfo.MessageCallback() {
                        @Override
                        public void onConnectSuccess(LinkInfo linkInfo) {
                            apiUnit.saveActionDetect(camera.getGatewayUrl(), deviceId, detectConfig, new ApiCallback<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    progressDialogManager.close("LOADING", 0);
                                    camera.actionDetectConfig = detectConfig;
                                    finish();
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    progressDialogManager.close("LOADING", 0);
                                    if (code != -100) {
                                        ToastUtil.showToast(msg);
                                    }
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onConnectFail(String code, int errorCode) {
                            progressDialogManager.close("LOADING", 0);
                            ToastUtil.showToastRes(R.string.me_security_set_gesture_fail);
                            finish();
                        }
                    });
        } else {
            progressDialogManager.show("LOADING", this);
            apiUnit.saveActionDetect(camera.getGatewayUrl(), deviceId, detectConfig, new ApiCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    progressDialogManager.close("LOADING", 0);
                    camera.actionDetectConfig = detectConfig;
                    finish();
                }

                @Override
                public void onFail(int code, String msg) {
                    progressDialogManager.close("LOADING", 0);
                    if (code != -100) {
                        ToastUtil.showToast(msg);
                    }
                    finish();
                }
            });
        }
    }

    /**
     * Asks for orders with status 1 or 2, and closes the loading dialog on both outcomes. The loop
     * keeps scanning after a match, so with several covering orders the last one's id and end time
     * are stored. Any match locks the controls; no orders or a failed query leave them editable.
     */
    private void loadCloudStorageOrders() {
        progressDialogManager.show("WAIT", this);
        List<Integer> status = new ArrayList<>();
        status.add(1);
        status.add(2);
        MainApplication.getInstance().getAnalyticsHelper().queryOrders(status, false, new CloudOrderApi.OrderCallback() {
            @Override
            public void onOrdersLoaded(CloudStorageOrderBean orderBean) {
                progressDialogManager.close("WAIT", 0);
                BatterySettingAlertActivity.this.orderBean = orderBean;
                if (orderBean != null && orderBean.orders != null && orderBean.orders.size() > 0) {
                    boolean hasOrder = false;
                    for (CloudStorageOrderBean.CloudStorageOrder order : orderBean.orders) {
                        for (CloudStorageDeviceBean device : order.devices) {
                            if (device.did.equals(deviceId)) {
                                BatterySettingAlertActivity.this.order = order;
                                orderId = order._id;
                                orderEndTime = order.validTsEnd;
                                hasOrder = true;
                            }
                        }
                    }
                    if (hasOrder) {
                        disableControls();
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                progressDialogManager.close("WAIT", 0);
            }
        });
    }

    /**
     * Redraws everything from detectConfig and does nothing when it is null. With detection on,
     * ring cameras hide the sensitivity row, and the card-backup row follows isShowTfCardTab. With
     * detection off, every dependent row is hidden and keeps its old values.
     */
    private void refreshUi() {
        if (detectConfig == null) return;
        if (detectConfig.enable.equals("1")) {
            // If the switch state differs, the listener fires, writes the same value and redraws
            // once more. The nested setChecked then changes nothing, so the recursion ends.
            detectionSwitch.setChecked(true);
            if (!camera.isRing()) {
                sensitivityLayout.setVisibility(View.VISIBLE);
            } else {
                sensitivityLayout.setVisibility(View.GONE);
            }
            timeLayout.setVisibility(View.VISIBLE);
            intervalLayout.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.VISIBLE);
            cardBackupLayout.setVisibility(camera.isShowTfCardTab() ? View.VISIBLE : View.GONE);
            int susceptiveness = detectConfig.susceptiveness;
            // The config stores 1 to 5, while the seekbar uses 0 to 4.
            sensitivitySeekBar.setProgress(susceptiveness - 1);
            if (susceptiveness == 1) {
                sensitivityLevelText.setText(R.string.set_low);
            } else if (susceptiveness == 2) {
                sensitivityLevelText.setText(R.string.set_middle_low);
            } else if (susceptiveness == 3) {
                sensitivityLevelText.setText(R.string.set_normal);
            } else if (susceptiveness == 4) {
                sensitivityLevelText.setText(R.string.set_middle_high);
            } else if (susceptiveness == 5) {
                sensitivityLevelText.setText(R.string.set_high);
            }
            List<ActionDetectBean.Policy> policies = detectConfig.policies;
            // When policy "1" is enabled, the label reads all day. Otherwise it lists a
            // space-prefixed name for each enabled policy "2" and "3". Example: only policy 3
            // enabled gives a space plus the second period label. If no policy "1" exists, the
            // label keeps its previous text.
            for (ActionDetectBean.Policy policy : policies) {
                if (TextUtils.equals(policy.no, "1")) {
                    if (policy.enable.equals("1")) {
                        timeValueText.setText(getResources().getString(R.string.set_all_day));
                        continue;
                    }
                    StringBuilder str = new StringBuilder();
                    for (ActionDetectBean.Policy apolicy : policies) {
                        if (TextUtils.equals(apolicy.no, "2")) {
                            if (apolicy.enable.equals("1")) {
                                str.append(" ").append(getResources().getString(R.string.set_time_period_1));
                            }
                        } else if (TextUtils.equals(apolicy.no, "3")) {
                            if (apolicy.enable.equals("1")) {
                                str.append(" ").append(getResources().getString(R.string.set_time_period_2));
                            }
                        }
                    }
                    timeValueText.setText(str.toString());
                }
            }
            // Without a TF card, the switch is disabled and hidden, and the no-card message is set
            // instead. With a card, the switch mirrors backupToLocalStor.
            if (camera.hasTfCard()) {
                cardBackupSwitch.setEnabled(true);
                cardNoTfText.setVisibility(View.GONE);
                if (detectConfig.backupToLocalStor.equals("1")) {
                    cardBackupSwitch.setChecked(true);
                } else {
                    cardBackupSwitch.setChecked(false);
                }
            } else {
                cardBackupSwitch.setEnabled(false);
                cardBackupSwitch.setVisibility(View.GONE);
                cardNoTfText.setText(getString(R.string.set_tfcard_no));
            }
            int retriggerTime = detectConfig.retriggerTime;
            setIntervalText(retriggerTime);
            // Integer division: 95 seconds gives step 3, which is 90 seconds on the bar.
            int progress = retriggerTime / 30;
            intervalSeekBar.setProgress(progress);
        } else {
            detectionSwitch.setChecked(false);
            sensitivityLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
            intervalLayout.setVisibility(View.GONE);
            tipsText.setVisibility(View.GONE);
            cardBackupLayout.setVisibility(View.GONE);
        }
        // On the first call the listener is not yet attached, so restoring the saved state does
        // not fire it. Later calls attach the same handler again, replacing the previous one.
        richSwitch.setChecked(detectConfig.genAlarmThumb == 1);
        richSwitch.setOnCheckedChangeListener(this::onRichChanged);
    }

    /**
     * Disabling detectionSwitch also changes back-press handling: onBackPressed then finishes
     * without saving. Each seekbar gets its own thumb drawable instance.
     */
    private void disableControls() {
        // Greys both seekbars and their tracks, then blocks the switches and the time row.
        sensitivitySeekBar.setEnabled(false);
        intervalSeekBar.setEnabled(false);
        sensitivitySeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.gray_second), PorterDuff.Mode.SRC_ATOP);
        intervalSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.gray_second), PorterDuff.Mode.SRC_ATOP);
        Drawable drawable = getResources().getDrawable(R.drawable.shape_circle_progress_gray);
        drawable.setColorFilter(getResources().getColor(R.color.gray_third), PorterDuff.Mode.SRC_OVER);
        sensitivitySeekBar.setThumb(drawable);
        Drawable intervalThumb = getResources().getDrawable(R.drawable.shape_circle_progress_gray);
        intervalThumb.setColorFilter(getResources().getColor(R.color.gray_third), PorterDuff.Mode.SRC_OVER);
        intervalSeekBar.setThumb(intervalThumb);
        detectionSwitch.setEnabled(false);
        cardBackupSwitch.setEnabled(false);
        timeLayout.setEnabled(false);
        // The dialog is shown each time the order query finds a match.
        showGoSettingDialog();
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    /**
     * Writes "1" or "0" into the copy and redraws so the dependent rows appear or hide.
     */
    private void onDetectionChanged(CompoundButton buttonView, boolean isChecked) {
        if (detectConfig == null) return;
        if (isChecked) {
            detectConfig.enable = "1";
        } else {
            detectConfig.enable = "0";
        }
        refreshUi();
    }

    /**
     * Only the copy changes; no redraw is needed because the switch already shows the state.
     */
    private void onCardBackupChanged(CompoundButton buttonView, boolean isChecked) {
        if (detectConfig == null) return;
        if (isChecked) {
            detectConfig.backupToLocalStor = "1";
        } else {
            detectConfig.backupToLocalStor = "0";
        }
    }

    /**
     * Stores the flag in the copy as 1 or 0. Calling setChecked with the same value changes
     * nothing.
     */
    private void onRichChanged(CompoundButton buttonView, boolean isChecked) {
        richSwitch.setChecked(isChecked);
        detectConfig.genAlarmThumb = isChecked ? 1 : 0;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Progress-dialog callback for the single-camera save: step -1 shows the failure toast and
     * closes the screen, and other steps are ignored.
     */
    private void onGestureVerifyResult(ProgressDialog dialog, int step) {
        if (step == -1) {
            ToastUtil.showToastRes(R.string.me_security_set_gesture_fail);
            finish();
        }
    }

    /**
     * Back press is the save trigger. Locked controls or a missing config close the screen without
     * saving, and detection off saves at once. With detection on, it saves only if at least one of
     * policies 1, 2 or 3 is enabled; otherwise it asks whether to enable all-day detection. A null
     * policy list leaves the screen open with nothing saved.
     */
    @Override
    public void onBackPressed() {
        if (!detectionSwitch.isEnabled() || detectConfig == null) {
            finish();
        } else {
            if (detectConfig.enable.equals("0")) {
                saveConfig();
            } else {
                List<ActionDetectBean.Policy> policies = detectConfig.policies;
                if (policies != null) {
                    boolean hasPolicyOn = false;
                    for (ActionDetectBean.Policy policy : policies) {
                        if ((TextUtils.equals(policy.no, "1") && policy.enable.equals("1"))
                                || (TextUtils.equals(policy.no, "2") && policy.enable.equals("1"))
                                || (TextUtils.equals(policy.no, "3") && policy.enable.equals("1"))) {
                            hasPolicyOn = true;
                            break;
                        }
                    }
                    if (hasPolicyOn) {
                        saveConfig();
                    } else {
                        showNoDetectionDialog();
                    }

                }
            }
        }
    }

    /**
     * Confirm action of the no-detection dialog: turns on policy "1" for weekdays 1 through 7 and
     * saves. If no policy "1" exists, the config is saved unchanged, which still finishes the
     * screen.
     */
    private void enableAllDayPolicy() {
        for (ActionDetectBean.Policy policy : detectConfig.policies) {
            if (TextUtils.equals(policy.no, "1")) {
                policy.enable = "1";
                List<Integer> weekDays = new ArrayList<>();
                weekDays.add(1);
                weekDays.add(2);
                weekDays.add(3);
                weekDays.add(4);
                weekDays.add(5);
                weekDays.add(6);
                weekDays.add(7);
                policy.weekDays = weekDays;
                break;
            }
        }
        saveConfig();
    }

    private void showNoDetectionDialog() {
        if (noDetectionDialog == null) {
            noDetectionDialog = new ConfirmDialog2(BatterySettingAlertActivity.this);
            noDetectionDialog.setMessage(getResources().getString(R.string.set_no_detection_time));
            noDetectionDialog.setConfirmBackground(R.drawable.shape_blue_fill);
            noDetectionDialog.setCancelBackground(R.drawable.shape_blue_stroke);
            noDetectionDialog.setConfirmListener(this::enableAllDayPolicy);
        }
        noDetectionDialog.show();
    }

    /**
     * A new dialog is built on each call, and its only wired button opens the cloud-storage page.
     */
    private void showGoSettingDialog() {
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);
        dialogBuilder.setContentLayout(R.layout.dialog_go_setting);
        dialogBuilder.setWidth(327)
                .setClickListener(R.id.btn_go_setting, this::onGoSettingClick)
                .create().show();
    }

    private void onGoSettingClick(View v) {
        openCloudStorage();
    }

    /**
     * Passes the order chosen in loadCloudStorageOrders, which is null if none matched, and
     * finishes without saving the settings.
     */
    private void openCloudStorage() {
        Intent intent = new Intent(this, CloudStorageBatteryActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("CloudStorageOrder", order);
        startActivity(intent);
        finish();
    }

    /**
     * Runs only when the camera's capability reports genAlarmThumb "1"; otherwise the whole rich
     * section is hidden. It searches the cached order list, not the query started in
     * loadCloudStorageOrders. The break exits only the device loop, so the last matching order
     * wins. Status "3" shows the no-plan tip in red with a link, and any other status shows the
     * normal tip. With no matching order, the title is greyed and the switch disabled.
     */
    private void refreshRichTips() {
        if (TextUtils.equals(camera.capability.genAlarmThumb, "1")) {
            CloudStorageOrderBean cachedOrders = MainApplication.getInstance().getAnalyticsHelper().getCachedOrders();
            CloudStorageOrderBean.CloudStorageOrder planOrder = null;
            if (cachedOrders != null) {
                for (CloudStorageOrderBean.CloudStorageOrder order : cachedOrders.orders) {
                    for (CloudStorageDeviceBean device : order.devices) {
                        if (TextUtils.equals(device.did, deviceId)) {
                            planOrder = order;
                            break;
                        }
                    }
                }
            }
            if (planOrder != null) {
                if (TextUtils.equals(planOrder.status, "3")) {
                    richTipsText.setText(R.string.set_rich_no_plan_tips);
                    richTipsText.setTextColor(ContextCompat.getColor(this, R.color.gesture_error_inner_red));
                    setRichLinkText();
                } else {
                    richTipsText.setText(R.string.set_rich_tips);
                    richTipsText.setTextColor(ContextCompat.getColor(this, R.color.gray_third));
                }
            } else {
                richTitleText.setTextColor(ContextCompat.getColor(this, R.color.gray_third));
                richSwitch.setEnabled(false);
                richTipsText.setText(R.string.set_rich_tips);
                richTipsText.setTextColor(ContextCompat.getColor(this, R.color.gray_third));
            }
        } else {
            richLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Launches the screen with the deviceId extra that initData reads.
     */
    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, BatterySettingAlertActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    /**
     * Reads the tip text already set, so it must run after setText. The plan phrase in that text
     * becomes a clickable span, and LinkMovementMethod is needed for the span to receive taps.
     */
    private void setRichLinkText() {
        String text = richTipsText.getText().toString();
        richTipsText.setMovementMethod(LinkMovementMethod.getInstance());
        richTipsText.setText(AgreementTextUtil.buildClickableText(text,
                getResources().getString(R.string.set_rich_protection_plan),
                getResources().getColor(R.color.colorPrimary),
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Clearing the highlight color stops the tapped text from staying tinted.
                        if (widget instanceof TextView) {
                            ((TextView) widget).setHighlightColor(0);
                        }
                        CloudApi cloudApi = ServiceLoaderUtil.loadService(CloudApi.class);
                        // If no CloudApi implementation is registered, the tap does nothing.
                        if (cloudApi == null) return;
                        cloudApi.openWebPage(BatterySettingAlertActivity.this, ServiceConfig.introductionUrl, null, false, false, false);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Drawn in the link color with no underline.
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }
                }));
    }
}
