/*
 * Screen for editing a battery camera's motion-triggered cloud recording settings for one cloud
 * storage order. initData reads the device id and order from the intent and looks up the camera in
 * the device cache. It deep-clones the camera's detection config into detectConfig, which the
 * switches and seek bars then edit. refreshUi redraws every row from that copy. On back, a
 * detection-time check runs, then saveConfig sends the copy to the device API and finishes with
 * result 11 or RESULT_CANCELED. The remove path rebinds the order to the device and finishes with
 * result 10.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import log.Logger2;

import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ConfirmDialog2;
import dialog.LoadingDialog;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.DetectionTimeActivity;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.ActionDetectBean;
import net.jalvinex.wansviewplus.support.core.bean.CloudStorBean;
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo;
import net.jalvinex.wansviewplus.support.core.bean.MoveMonitorBean;
import net.jalvinex.wansviewplus.support.core.bean.Policy;
import net.jalvinex.wansviewplus.support.core.bean.UpdateBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import org.greenrobot.eventbus.EventBus;

import event.DeviceEvent2;
import event.CloudStorageChangedEvent;

/**
 * Most callbacks here read or write the shared detectConfig and camera fields, so initData must
 * have filled them before the user can act.
 */
public class CloudStorageBatteryActivity extends BaseTittleActivity {

    /**
     * Rows that refreshUi shows or hides as a group, depending on whether detectConfig.enable is
     * "1".
     */
    private RelativeLayout removeLayout, timeLayout, sensitivityLayout, recordingLayout,
            intervalLayout, earlyStopLayout, cardBackupLayout;
    private SwitchCompat storageSwitch, cardBackupSwitch, earlyStopSwitch;

    /**
     * Cached device for deviceId. When it is null, initData greys out and locks the storage switch
     * and hides the time row, and back finishes without saving.
     */
    private Camera camera;
    /**
     * Order from the "CloudStorageOrder" extra. Its _id is returned to the caller and bound to the
     * device, and its validTsEnd is turned into detectConfig.expireAt.
     */
    private CloudStorageOrderBean.CloudStorageOrder order;
    private String deviceId;

    private DeviceApiUnit apiUnit;

    private TextView tipsText, timeValueText;
    /**
     * Working copy of the camera's detection config, edited in place by the listeners. It stays
     * null when the camera has no actionDetectConfig, and then back just finishes.
     */
    private ActionDetectBean detectConfig;
    /**
     * Bridge to DetectionTimeActivity. It holds enable as an int and susceptiveness as a String,
     * the reverse of the types in detectConfig, so the values are converted both ways.
     */
    private MoveMonitorBean moveMonitor;
    private AppCompatSeekBar sensitivitySeekBar, intervalSeekBar, recordingSeekBar;
    private TextView sensitivityLevelText, recordingTimeText, intervalTimeText, cardTfStatusText;
    private TextView storageTipsText, timeTipsText;
    private ImageView timeArrowImage;
    /**
     * Built on first use by showNoDetectionDialog and reused after that.
     */
    private ConfirmDialog2 timeDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_storage_battery;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.home_cloud_storage));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        removeLayout = (RelativeLayout) findViewById(R.id.item_remove);

        cardBackupLayout = (RelativeLayout) findViewById(R.id.item_card_backup);
        intervalLayout = (RelativeLayout) findViewById(R.id.item_interval);
        recordingLayout = (RelativeLayout) findViewById(R.id.item_recording);
        sensitivityLayout = (RelativeLayout) findViewById(R.id.item_sensitivity);
        earlyStopLayout = (RelativeLayout) findViewById(R.id.item_early_stop);
        storageSwitch = (SwitchCompat) findViewById(R.id.item_storage_switch);
        earlyStopSwitch = (SwitchCompat) findViewById(R.id.item_early_stop_switch);
        timeLayout = (RelativeLayout) findViewById(R.id.item_time);
        timeValueText = (TextView) findViewById(R.id.item_time_time);

        tipsText = (TextView) findViewById(R.id.tv_tips);
        storageTipsText = (TextView) findViewById(R.id.item_storage_tips);
        timeTipsText = (TextView) findViewById(R.id.item_time_tips);
        timeArrowImage = (ImageView) findViewById(R.id.item_time_arrow);

        sensitivitySeekBar = (AppCompatSeekBar) findViewById(R.id.item_sensitivity_seekbar);
        intervalSeekBar = (AppCompatSeekBar) findViewById(R.id.item_interval_seekbar);
        recordingSeekBar = (AppCompatSeekBar) findViewById(R.id.item_recording_seekbar);
        sensitivityLevelText = (TextView) findViewById(R.id.item_sensitivity_level);
        recordingTimeText = (TextView) findViewById(R.id.item_recording_time);
        intervalTimeText = (TextView) findViewById(R.id.item_interval_time);
        cardBackupSwitch = (SwitchCompat) findViewById(R.id.item_card_backup_switch);
        cardTfStatusText = (TextView) findViewById(R.id.item_card_tf_status);

        // The remove row is hidden here, so onClickView only gets its id if something makes the
        // row visible again.
        removeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        removeLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        // Maps the switch to the "1"/"0" string and redraws. When refreshUi calls setChecked with
        // the value the switch already has, CompoundButton does not notify, so this listener does
        // not loop.
        storageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) detectConfig.enable = "1";
                else detectConfig.enable = "0";
                refreshUi();
            }
        });
        earlyStopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Early stop on is stored as clipEndMode 1 and off as 2. refreshUi treats only 1
                // as checked.
                if (b) detectConfig.clipEndMode = 1;
                else detectConfig.clipEndMode = 2;
            }
        });
        sensitivitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
                // Positions 0 to 4 map to five sensitivity labels; any other position leaves the
                // label as it was.
                if (progress == 0)
                    sensitivityLevelText.setText(R.string.set_low);
                else if (progress == 1)
                    sensitivityLevelText.setText(R.string.set_middle_low);
                else if (progress == 2)
                    sensitivityLevelText.setText(R.string.set_normal);
                else if (progress == 3)
                    sensitivityLevelText.setText(R.string.set_middle_high);
                else if (progress == 4)
                    sensitivityLevelText.setText(R.string.set_high);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                int pos = seekBar.getProgress();
                // Stored one higher than the bar position, so it ranges 1 to 5, and refreshUi
                // subtracts 1 again. For example, position 2 (normal) saves susceptiveness 3. The
                // value is written only when a drag ends, so setProgress calls from refreshUi do
                // not change the config.
                detectConfig.susceptiveness = pos + 1;
            }

        });
        recordingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
                // Position 0 is pushed back to 1, which makes 10 s the shortest clip. That
                // setProgress fires this callback again with 1, and the label is written then.
                // Each step is 10 s, so position 3 shows 30 plus the seconds unit.
                if (progress == 0) {
                    recordingSeekBar.setProgress(1);
                } else {
                    String secondText = getResources().getString(R.string.set_s);
                    recordingTimeText.setText((progress * 10) + secondText);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                int pos = seekBar.getProgress();
                // Clip length in seconds: position 6 gives 60.
                detectConfig.clipLength = pos * 10;
                Logger2.d(TAG, "progress" + pos);
            }
        });
        intervalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
                // Same floor as the recording bar: position 0 becomes 1, so the shortest interval
                // is 30 s. Each step adds 30 s.
                if (progress == 0) {
                    intervalSeekBar.setProgress(1);
                } else {
                    setIntervalText(progress * 30);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                int pos = seekBar.getProgress();
                // Retrigger time in seconds: position 4 gives 120, which setIntervalText shows as
                // 2 minutes.
                detectConfig.retriggerTime = pos * 30;
                Logger2.d(TAG, "progress" + pos);
            }
        });
        cardBackupSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onBackupChanged(buttonView, isChecked));
    }

    @Override
    public void onClickView(View v) {
        int id = v.getId();
        // When the device cache is valid but no longer holds this device, only the order is
        // rebound. Otherwise the device is first unbound with this order, then rebound.
        if (id == R.id.item_remove) {
            Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
            if (MainApplication.getInstance().getDeviceCache().isValid && camera == null) {
                removeDeviceOnly();
            } else {
                removeDeviceWithOrder();
            }

        } else if (id == R.id.item_time) {
            openDetectionTime();
        }
    }

    /**
     * Calls bindOrderDevice only after unbindDevice succeeds. If either call fails, the loading
     * dialog is dismissed, the server message is shown, and the screen stays open.
     */
    private void removeDeviceWithOrder() {
        progressDialogManager.showLoading("LOADING", this);
        DeviceApiUnit deviceApiUnit = new DeviceApiUnit(this);
        deviceApiUnit.unbindDevice(deviceId, order, 2, new ApiCallback<UpdateBean>() {
            @Override
            public void onSuccess(UpdateBean bean) {
                CloudStorageApi cloudStorageApi = new CloudStorageApi(CloudStorageBatteryActivity.this);
                cloudStorageApi.bindOrderDevice(order._id, deviceId, new ApiCallback<Object>() {
                    @Override
                    public void onFail(int errorCode, String message) {
                        progressDialogManager.dismissLoading("LOADING", 0);
                        ToastUtil.showInView(getRootView(), message);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        progressDialogManager.dismissLoading("LOADING", 0);
                        // Posts a device event and a cloud-storage event so other screens can
                        // refresh, then returns the ids to the caller.
                        EventBus.getDefault().post(new DeviceEvent2(deviceId));
                        EventBus.getDefault().post(new CloudStorageChangedEvent());

                        Intent intent = new Intent();
                        intent.putExtra("deviceId", deviceId);
                        intent.putExtra("orderId", order._id);
                        setResult(10, intent);
                        finish();
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String message) {
                progressDialogManager.dismissLoading("LOADING", 0);
                ToastUtil.showInView(getRootView(), message);
            }
        });
    }

    /**
     * Same rebind and result as removeDeviceWithOrder, minus the unbind step and the two bus
     * events.
     */
    private void removeDeviceOnly() {
        progressDialogManager.showLoading("LOADING", this);
        CloudStorageApi cloudStorageApi = new CloudStorageApi(CloudStorageBatteryActivity.this);
        cloudStorageApi.bindOrderDevice(order._id, deviceId, new ApiCallback<Object>() {
            @Override
            public void onFail(int errorCode, String message) {
                progressDialogManager.dismissLoading("LOADING", 0);
                ToastUtil.showInView(getRootView(), message);
            }

            @Override
            public void onSuccess(Object data) {
                progressDialogManager.dismissLoading("LOADING", 0);
                Intent intent = new Intent();
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("orderId", order._id);
                setResult(10, intent);
                finish();
            }
        });
    }

    /**
     * Formats a count of seconds with the minute and second units from resources. For example, 30
     * gives mo 0 and prints 30 s; 120 gives 2 min; 90 gives 1 min 30 s.
     */
    private void setIntervalText(int value) {
        String moText = getResources().getString(R.string.set_min);
        String secondText = getResources().getString(R.string.set_s);
        String text;

        int mo = value / 60;
        int second = value % 60;

        if (mo == 0) {
            text = value + secondText;
        } else if (mo > 0 && second == 0) {
            text = mo + moText;
        } else {
            text = mo + moText + " " + second + secondText;
        }
        intervalTimeText.setText(text);
    }

    /**
     * Copies detectConfig into moveMonitor, parsing the string enable flags as ints, so each
     * enable value must be numeric or parseInt throws NumberFormatException.
     */
    private void openDetectionTime() {
        if (moveMonitor == null) moveMonitor = new MoveMonitorBean();
        moveMonitor.enable = Integer.parseInt(detectConfig.enable);
        moveMonitor.susceptiveness = String.valueOf(detectConfig.susceptiveness);
        // A new list each time, so policies from an earlier visit are not kept or duplicated.
        moveMonitor.policies = new ArrayList<>();
        int size = detectConfig.policies.size();
        for (int i = 0; i < size; i++) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result under request code 0 is applied. The returned list replaces
        // moveMonitor's policies and is copied back into detectConfig.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // Unchecked cast of the serializable extra to a policy list.
            moveMonitor.policies = (List<Policy>) data.getSerializableExtra("policies");
            syncDetectFromMonitor();
        }
    }

    @Override
    protected void initData() {
        // One API unit, used for both the cloud-storage update and the detection-config update.
        apiUnit = new DeviceApiUnit(this);

        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            // Both extras may be absent. The save path guards order against null, but the remove
            // paths read order._id directly.
            order = (CloudStorageOrderBean.CloudStorageOrder) getIntent().getSerializableExtra("CloudStorageOrder");

            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
            // With no cached camera, the storage and time rows are greyed out and the switch is
            // forced off and disabled. detectConfig stays null, and refreshUi changes nothing.
            if (camera == null) {
                storageTipsText.setTextColor(ContextCompat.getColor(this, R.color.gray_second));
                timeTipsText.setTextColor(ContextCompat.getColor(this, R.color.gray_second));
                timeValueText.setTextColor(ContextCompat.getColor(this, R.color.gray_third));
                timeArrowImage.setVisibility(View.INVISIBLE);

                storageSwitch.setChecked(false);
                storageSwitch.setEnabled(false);
                timeTipsText.setEnabled(false);

                timeLayout.setVisibility(View.GONE);
            } else {
                storageTipsText.setTextColor(ContextCompat.getColor(this, R.color.gray_first));
                timeTipsText.setTextColor(ContextCompat.getColor(this, R.color.gray_first));
                timeValueText.setTextColor(ContextCompat.getColor(this, R.color.gray_second));
                timeArrowImage.setVisibility(View.VISIBLE);

                storageSwitch.setEnabled(true);
                timeTipsText.setEnabled(true);

                timeLayout.setVisibility(View.VISIBLE);

                ActionDetectBean actionDetectBean = camera.actionDetectConfig;
                if (actionDetectBean != null) {
                    // Deep clone, so edits do not touch the cached camera's config. The cache gets
                    // detectConfig only after the server accepts it in saveConfig.
                    ActionDetectBean tmpConfig = (ActionDetectBean) actionDetectBean.deepClone();
                    detectConfig = tmpConfig;
                    detectConfig.initPolicies();
                }
                refreshUi();
            }
        }
    }

    /**
     * Copies the edited policies back by position, so the returned list must not be longer than
     * detectConfig.policies, or get(i) runs past its end. enable and susceptiveness are converted
     * back to their string and int forms.
     */
    private void syncDetectFromMonitor() {
        detectConfig.enable = String.valueOf(moveMonitor.enable);
        detectConfig.susceptiveness = Integer.parseInt(moveMonitor.susceptiveness);
        int size = moveMonitor.policies.size();
        for (int i = 0; i < size; i++) {
            detectConfig.policies.get(i).enable = String.valueOf(moveMonitor.policies.get(i).enable);
            detectConfig.policies.get(i).endTime = moveMonitor.policies.get(i).endTime;
            detectConfig.policies.get(i).no = moveMonitor.policies.get(i).no;
            detectConfig.policies.get(i).startTime = moveMonitor.policies.get(i).startTime;
            detectConfig.policies.get(i).weekDays = moveMonitor.policies.get(i).weekDays;
        }
        refreshUi();
    }

    @Override
    public void onBackPressed() {
        // With no camera or no config there is nothing to save, so the screen just closes.
        if (camera == null || detectConfig == null) finish();
        else {
            String enable = detectConfig.enable;

            // Detection off skips the time-period check and saves at once.
            if (TextUtils.equals(enable, "0")) {
                saveConfig();
            } else {
                if (detectConfig.policies != null) {
                    boolean needHint = true;
                    // Policy "1" is all-day and "2" and "3" are time periods. The first enabled
                    // one among them, in list order, ends the scan. If policies is null, neither
                    // saving nor the dialog happens, and the screen stays open.
                    for (ActionDetectBean.Policy policy : detectConfig.policies) {
                        if (TextUtils.equals(policy.no, "1") && TextUtils.equals(policy.enable, "1")) {
                            List<Integer> weekDays = policy.weekDays;
                            // An enabled all-day policy must cover all seven days. A missing list,
                            // or one whose size is not 7 (for example [1,3,5]), is replaced with 1
                            // to 7.
                            if (weekDays == null || weekDays.size() != 7) {
                                List<Integer> weekDays1 = new ArrayList<>();
                                weekDays1.add(1);
                                weekDays1.add(2);
                                weekDays1.add(3);
                                weekDays1.add(4);
                                weekDays1.add(5);
                                weekDays1.add(6);
                                weekDays1.add(7);
                                policy.weekDays = weekDays1;
                            }
                            // All-day replaces the periods, so "2" and "3" are turned off before
                            // saving.
                            for (ActionDetectBean.Policy child : detectConfig.policies) {
                                if (TextUtils.equals(child.no, "2")) child.enable = "0";
                                if (TextUtils.equals(child.no, "3")) child.enable = "0";
                            }
                            needHint = false;
                            break;
                        } else if (TextUtils.equals(policy.no, "2") && TextUtils.equals(policy.enable, "1")) {
                            needHint = false;
                            break;
                        } else if ((TextUtils.equals(policy.no, "3") && TextUtils.equals(policy.enable, "1"))) {
                            needHint = false;
                            break;
                        }
                    }

                    // needHint stays true only when none of policies 1, 2 or 3 is enabled; the
                    // dialog then offers to turn on all-day.
                    if (!needHint) saveConfig();
                    else {
                        showNoDetectionDialog();
                    }
                }
            }
        }
    }

    /** Stores an IPC's recording switch in its cloudStorConfig, as the plan page does, then runs then. */
    protected void storeCloudStorEnable(String enable, Runnable then) {
        // Deep clone, so the cached cloudStorConfig changes only when the update succeeds.
        CloudStorBean storConfig = (CloudStorBean) camera.cloudStorConfig.deepClone();
        storConfig.enable = enable;
        progressDialogManager.showLoading("LOADING", this);
        apiUnit.updateCloudStorage(camera.getGatewayUrl(), deviceId, storConfig, new ApiCallback<Object>() {
            @Override
            public void onFail(int errorCode, String message) {
                // On failure the loading dialog is dismissed and then is not called, so saveConfig
                // stops and the screen stays open.
                progressDialogManager.dismissLoading("LOADING", 0);
                ToastUtil.showMessage(message);
            }

            @Override
            public void onSuccess(Object data) {
                // Once the cache holds the new enable value, the saveConfig check that led here is
                // false, so running then as saveConfig goes on to the detection update and does
                // not recurse again. The loading dialog is left up for that next step.
                camera.cloudStorConfig = storConfig;
                then.run();
            }
        });
    }

    private void saveConfig() {
        // An IPC's recording is read from cloudStorConfig: its enable follows the switch, stored
        // first as the plan page stores it; the cache takes it once the camera service has it.
        if (camera.isIPC() && camera.cloudStorConfig != null && !TextUtils.equals(camera.cloudStorConfig.enable, detectConfig.enable)) {
            storeCloudStorEnable(detectConfig.enable, this::saveConfig);
            return;
        }
        // A single camera is connected before the config is sent. The loading dialog has a 15000
        // ms timeout, and its result goes to onGestureVerifyResult. onConnectFail does nothing
        // here.
        if (camera.isSingleCamera()) {
            progressDialogManager.showLoadingWithTimeout("LOADING", this, null,
                    (dialog, result) -> onGestureVerifyResult(dialog, result), 15000);
            MainApplication.getInstance().getServiceHelper().connectDevice(deviceId, new LinkInfo.MessageCallback() {
                @Override
                public void onConnectFail(String error, int statusCode) {
                }

                @Override
                public void onConnectSuccess(LinkInfo linkInfo) {
                    // Sets respondMode to 2 before sending. expireAt takes the order end time
                    // divided by 1000, so 1700000000000 gives 1700000000.
                    detectConfig.respondMode = 2;
                    if (order != null)
                        detectConfig.expireAt = order.validTsEnd / 1000;
                    apiUnit.setActionDetectConfig(camera.getGatewayUrl(), deviceId, detectConfig, new ApiCallback<Object>() {

                        @Override
                        public void onFail(int errorCode, String message) {
                            progressDialogManager.dismissLoading("LOADING", 0);
                            // Error code -100 gets no toast. On either outcome the screen closes
                            // and returns the ids: RESULT_CANCELED on failure, 11 on success.
                            if (errorCode != -100) {
                                ToastUtil.showMessage(message);
                            }
                            // update parent
                            Intent intent = new Intent();
                            intent.putExtra("deviceId", deviceId);
                            intent.putExtra("orderId", order != null ? order._id : null);
                            setResult(Activity.RESULT_CANCELED, intent);
                            finish();
                        }

                        @Override
                        public void onSuccess(Object data) {
                            progressDialogManager.dismissLoading("LOADING", 0);
                            // The cache takes the edited object itself, so the cached camera now
                            // shows the saved settings.
                            camera.actionDetectConfig = detectConfig;
                            // update parent
                            Intent intent = new Intent();
                            intent.putExtra("deviceId", deviceId);
                            intent.putExtra("orderId", order != null ? order._id : null);
                            setResult(11, intent);
                            finish();
                        }
                    });
                }
            });
        } else {
            // Every other camera type skips the connect step and sends the same config with the
            // same results.
            progressDialogManager.showLoading("LOADING", this);
            detectConfig.respondMode = 2;
            if (order != null)
                detectConfig.expireAt = order.validTsEnd / 1000;
            apiUnit.setActionDetectConfig(camera.getGatewayUrl(), deviceId, detectConfig, new ApiCallback<Object>() {

                @Override
                public void onFail(int errorCode, String message) {
                    progressDialogManager.dismissLoading("LOADING", 0);
                    if (errorCode != -100) {
                        ToastUtil.showMessage(message);
                    }
                    // update parent
                    Intent intent = new Intent();
                    intent.putExtra("deviceId", deviceId);
                    intent.putExtra("orderId", order != null ? order._id : null);
                    setResult(Activity.RESULT_CANCELED, intent);
                    finish();
                }

                @Override
                public void onSuccess(Object data) {
                    progressDialogManager.dismissLoading("LOADING", 0);
                    camera.actionDetectConfig = detectConfig;
                    // update parent
                    Intent intent = new Intent();
                    intent.putExtra("deviceId", deviceId);
                    intent.putExtra("orderId", order != null ? order._id : null);
                    setResult(11, intent);
                    finish();
                }
            });
        }
    }

    /**
     * Only result -1 is acted on: a failure toast, a disconnect from the device, and closing the
     * screen. Any other result is ignored here.
     */
    private void onGestureVerifyResult(LoadingDialog dialog, int result) {
        if (result == -1) {
            ToastUtil.showMessageRes(R.string.me_security_set_gesture_fail);
            MainApplication.getInstance().getServiceHelper().disconnectDevice(deviceId);
            finish();
        }
    }

    /**
     * Does nothing while detectConfig is null. Otherwise, enable "1" shows the setting rows and
     * fills them from the config, and any other value hides them all.
     */
    private void refreshUi() {
        if (detectConfig != null) {
            if (TextUtils.equals(detectConfig.enable, "1")) {
                storageSwitch.setChecked(true);
                timeLayout.setVisibility(View.VISIBLE);
                // Ring devices have no sensitivity row.
                sensitivityLayout.setVisibility(camera.isRing() ? View.GONE : View.VISIBLE);
                earlyStopLayout.setVisibility(View.VISIBLE);
                recordingLayout.setVisibility(View.VISIBLE);
                intervalLayout.setVisibility(View.VISIBLE);
                tipsText.setVisibility(View.VISIBLE);
                if (camera != null && camera.isShowTfCardTab())
                    cardBackupLayout.setVisibility(View.VISIBLE);
                else
                    cardBackupLayout.setVisibility(View.GONE);

                int susceptiveness = detectConfig.susceptiveness;
                // The bar position is susceptiveness minus 1, so a stored 5 sits at position 4
                // with the "high" label.
                sensitivitySeekBar.setProgress(susceptiveness - 1);
                if (susceptiveness - 1 == 0)
                    sensitivityLevelText.setText(R.string.set_low);
                else if (susceptiveness - 1 == 1)
                    sensitivityLevelText.setText(R.string.set_middle_low);
                else if (susceptiveness - 1 == 2)
                    sensitivityLevelText.setText(R.string.set_normal);
                else if (susceptiveness - 1 == 3)
                    sensitivityLevelText.setText(R.string.set_middle_high);
                else if (susceptiveness - 1 == 4)
                    sensitivityLevelText.setText(R.string.set_high);

                int clipLength = detectConfig.clipLength;
                String secondText = getResources().getString(R.string.set_s);
                recordingTimeText.setText(clipLength + secondText);
                // Integer division sets the position: 25 s gives position 2. A clip under 10 s
                // gives position 0, which the listener bumps to 1 and labels 10 s, but clipLength
                // itself only changes when the user drags.
                recordingSeekBar.setProgress(clipLength / 10);

                int retriggerTime = detectConfig.retriggerTime;
                setIntervalText(retriggerTime);
                // Same mapping at 30 s per step: 90 s gives position 3.
                intervalSeekBar.setProgress(retriggerTime / 30);

                List<ActionDetectBean.Policy> policies = detectConfig.policies;
                // For all-day policy "1": when enabled, the row shows the all-day label. Otherwise
                // it lists the labels of enabled periods "2" and "3" in list order, each with a
                // leading space, and it is empty when neither is on.
                for (ActionDetectBean.Policy policy : policies) {
                    if (TextUtils.equals(policy.no, "1")) {
                        if (TextUtils.equals(policy.enable, "1"))
                            timeValueText.setText(getResources().getString(R.string.set_all_day));
                        else {
                            StringBuilder text = new StringBuilder();
                            for (ActionDetectBean.Policy children : policies) {
                                if (TextUtils.equals(children.no, "2")) {
                                    if (TextUtils.equals(children.enable, "1"))
                                        text.append(" " + getResources().getString(R.string.set_time_period_1));
                                } else if (TextUtils.equals(children.no, "3")) {
                                    if (TextUtils.equals(children.enable, "1"))
                                        text.append(" " + getResources().getString(R.string.set_time_period_2));
                                }
                            }
                            timeValueText.setText(text.toString());
                        }
                    }
                }
                earlyStopSwitch.setChecked(detectConfig.clipEndMode == 1);

                // With a card present, the backup switch shows the stored flag, and only "1"
                // counts as on. Without a card, the switch is hidden and a no-card status text is
                // shown instead.
                if (camera.hasTfCard()) {
                    cardBackupSwitch.setVisibility(View.VISIBLE);
                    cardTfStatusText.setVisibility(View.GONE);

                    cardBackupSwitch.setEnabled(true);
                    if (detectConfig.backupToLocalStor.equals("1")) {
                        cardBackupSwitch.setChecked(true);
                    } else {
                        cardBackupSwitch.setChecked(false);
                    }
                } else {
                    cardBackupSwitch.setVisibility(View.GONE);
                    cardTfStatusText.setVisibility(View.VISIBLE);

                    cardTfStatusText.setText(R.string.set_tfcard_no);
                }

            } else {
                storageSwitch.setChecked(false);
                timeLayout.setVisibility(View.GONE);
                sensitivityLayout.setVisibility(View.GONE);
                recordingLayout.setVisibility(View.GONE);
                intervalLayout.setVisibility(View.GONE);
                tipsText.setVisibility(View.GONE);
                cardBackupLayout.setVisibility(View.GONE);
                earlyStopLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showNoDetectionDialog() {
        if (timeDialog == null) {
            timeDialog = new ConfirmDialog2(this);
            timeDialog.setMessage(getResources().getString(R.string.set_no_detection_time));

            timeDialog.setConfirmBackground(R.drawable.shape_blue_fill);
            timeDialog.setCancelBackground(R.drawable.shape_blue_stroke);

            // Confirming turns on all-day detection and saves. Cancelling leaves the screen open.
            timeDialog.setOnConfirmListener(() -> applyAllDayPolicy());
        }

        timeDialog.show();
    }

    /**
     * Enables the first policy numbered "1" for all seven days, then saves. The dialog appears
     * only when no policy is enabled, so the periods need no change. With no policy "1", it saves
     * unchanged.
     */
    private void applyAllDayPolicy() {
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

    /**
     * Stores the card backup choice as "1" or "0". It is sent only when saveConfig runs.
     */
    private void onBackupChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked)
            detectConfig.backupToLocalStor = "1";
        else
            detectConfig.backupToLocalStor = "0";
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int setBackgroundColor() {
        return this.getResources().getColor(R.color.blue_light);
    }
}
