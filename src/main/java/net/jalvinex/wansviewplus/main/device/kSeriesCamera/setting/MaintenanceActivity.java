/*
 * Provides a maintenance screen for one cached device, identified by the "deviceId" extra that
 * start() puts into the launching intent. initData looks the device up in the application's device
 * cache and picks which rows and tip texts show. initView builds the restart and restore confirm
 * dialogs, and initListener wires their confirm buttons, so initView must run before initListener.
 * Clicks route through onClickView to calibration, restart, reset or delete; each action shows a
 * "LOADING" progress dialog, calls DeviceApiUnit and reports the outcome as a tip. A successful
 * restart or reset refreshes device info and broadcasts DeviceEvent2 over EventBus, and a
 * successful removal posts DeviceRemovedEvent and returns to HomeActivity.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tracking.DeviceTracker;

import app.util.AnalyticsHelper;
import util.ToastUtil;

import java.util.Arrays;

import app.dialog.CustomDialog;
import app.dialog.LogoffConfirmDialog;
import app.dialog.ProgressDialog;
import app.dialog.ConfirmDialog2;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.tools.annotation.OnClick;
import net.jalvinex.wansviewplus.support.tools.annotation.ViewEnableInject;

import org.greenrobot.eventbus.EventBus;

import event.DeviceRemovedEvent;
import event.DeviceEvent2;

public class MaintenanceActivity extends BaseTittleActivity {
    /**
     * Rows bound by ViewEnableInject to their layout ids; only the delete row lacks supportEnable
     * = true.
     */
    @ViewEnableInject(resId = R.id.item_delete)
    private RelativeLayout deleteLayout;
    @ViewEnableInject(resId = R.id.item_restart, supportEnable = true)
    private RelativeLayout restartLayout;
    @ViewEnableInject(resId = R.id.item_restore, supportEnable = true)
    private RelativeLayout restoreLayout;
    @ViewEnableInject(resId = R.id.item_calibration, supportEnable = true)
    private RelativeLayout calibrationLayout;
    /**
     * Both confirm dialogs are created in initView and get their confirm actions in initListener:
     * restartDialog leads to restartCamera, restoreDialog to resetCamera.
     */
    private LogoffConfirmDialog restartDialog;
    private LogoffConfirmDialog restoreDialog;
    /**
     * Built lazily on first use in showUnbindDialog and reused afterwards, so its title is fixed
     * by the device type seen at that first call.
     */
    private ConfirmDialog2 unbindDialog;
    /**
     * Rebuilt every time showGatewayDeleteDialog runs; onDialogClick dismisses whichever instance
     * was last shown.
     */
    private CustomDialog gatewayDialog;
    private DeviceApiUnit deviceApi;
    private String deviceId;
    private TextView deleteTips;
    private TextView restartTips;
    /**
     * Taken from the application's device cache in initData; most methods read it without a null
     * check, so the screen relies on the id being present in the cache.
     */
    private Camera camera;
    /**
     * Set once the server-side reset of a battery camera succeeds, so a later connection failure
     * shows the resetting tip instead of the failure tip.
     */
    private boolean resetDone = false;

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_maintenance;
    }

    @Override
    @OnClick({R.id.item_restart, R.id.item_restore, R.id.item_delete, R.id.item_calibration})
    public void onClickView(View v) {
        // Each branch that opens a dialog checks isShowing first, so repeated taps don't call show
        // on a dialog that is already visible.
        switch (v.getId()) {
            case R.id.item_delete:
                onDeleteClicked();
                break;
            case R.id.item_restart:
                if (!restartDialog.isShowing()) {
                    restartDialog.show();
                }
                break;
            case R.id.item_restore:
                if (!restoreDialog.isShowing()) {
                    restoreDialog.show();
                }
                break;
            case R.id.item_calibration:
                startCalibration();
                break;
            default:
                break;
        }
    }

    /**
     * Refuses calibration while the camera reports low battery; otherwise sends calibratePtz with
     * the value 5 and reports the outcome as a tip, using the server's message on failure.
     */
    private void startCalibration() {
        if (camera.isBatteryLowPower()) {
            ToastUtil.showTip(getContentView(), R.string.play_low_battery_tips);
        } else {
            progressDialogManager.show("LOADING", this);
            deviceApi.calibratePtz(deviceId, 5, new ApiCallback<Object>() {
                @Override
                public void onSuccess(Object bean) {
                    progressDialogManager.dismiss("LOADING", 0);
                    ToastUtil.showTip(getContentView(), R.string.common_success);
                }

                @Override
                public void onFail(int status, String message) {
                    progressDialogManager.dismiss("LOADING", 0);
                    ToastUtil.showTipText(getContentView(), message);
                }
            });
        }
    }

    /**
     * Deletes the device through the API with a null third argument. On success, other screens
     * learn of it via DeviceRemovedEvent and the user is sent to HomeActivity; on failure the
     * screen stays and shows the message.
     */
    private void removeDevice() {
        progressDialogManager.show("LOADING", this);
        AnalyticsHelper.getInstance(this).record(AnalyticsHelper.KEY_DELETE_DEVICE, 1);
        deviceApi.deleteDevice(deviceId, camera.deviceType, null, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                progressDialogManager.dismiss("LOADING", 0);
                EventBus.getDefault().post(new DeviceRemovedEvent(deviceId));
                startActivity(new Intent(MaintenanceActivity.this, HomeActivity.class));
            }

            @Override
            public void onFail(int type, String s) {
                progressDialogManager.dismiss("LOADING", 0);
                ToastUtil.showTipText(getContentView(), s);
            }
        });
    }

    /**
     * Removes a device that hangs under a master (camera.master) by unbinding it there, with an
     * empty third argument, instead of deleting it outright.
     */
    private void unbindFromGateway() {
        AnalyticsHelper.getInstance(this).record(AnalyticsHelper.KEY_DELETE_DEVICE, 1);
        progressDialogManager.show("LOADING", this);
        deviceApi.unbindSlaveDevice(camera.master, deviceId, "", new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                progressDialogManager.dismiss("LOADING", 0);
                EventBus.getDefault().post(new DeviceRemovedEvent(deviceId));
                // The cached master's slaves list is edited in place so it no longer counts this
                // child, which keeps the slaves.size() check in onDeleteClicked accurate;
                // DeviceEvent2 for the master then tells listeners to refresh it.
                if (camera.master != null) {
                    MainApplication.getInstance().getDeviceCache().get(camera.master).slaves.remove(camera.deviceId);
                    EventBus.getDefault().post(new DeviceEvent2(camera.master));
                }

                startActivity(new Intent(MaintenanceActivity.this, HomeActivity.class));
            }

            @Override
            public void onFail(int type, String s) {
                progressDialogManager.dismiss("LOADING", 0);
                ToastUtil.showTipText(getContentView(), s);
            }
        });
    }

    /**
     * Restart goes through the camera's gateway URL; once the request succeeds, fetchDeviceInfo
     * reloads the device so listeners see its new state.
     */
    private void restartCamera() {
        progressDialogManager.show("LOADING", this);
        AnalyticsHelper.getInstance(this).record(AnalyticsHelper.KEY_RESTART_DEVICE, 1);
        deviceApi.restartDevice(camera.getGatewayUrl(), deviceId, camera.deviceType, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                progressDialogManager.dismiss("LOADING", 0);
                ToastUtil.showTip(getContentView(), R.string.set_restarting_camera);
                fetchDeviceInfo();
            }

            @Override
            public void onFail(int type, String s) {
                progressDialogManager.dismiss("LOADING", 0);
                ToastUtil.showTipText(getContentView(), s);
            }
        });
    }

    /**
     * Battery cameras take a longer path: a link is first opened via the service helper, under a
     * progress dialog given a timeout of 15000 that reports to onResetDialogResult. Other cameras
     * get a direct resetDevice call.
     */
    private void resetCamera() {

        if (camera != null && camera.isBatteryCamera()) {
            progressDialogManager.showWithTimeout("LOADING", this, null, (progressDialog, which) -> onResetDialogResult(progressDialog, which), 15000);
            AnalyticsHelper.getInstance(this).record(AnalyticsHelper.KEY_RESET_DEVICE, 1);
            MainApplication.getInstance().getServiceHelper().connect(deviceId, new LinkInfo.MessageCallback() {
                @Override
                public void onConnectSuccess(LinkInfo linkInfo) {
                    // Command 516 is sent over the fresh link before the API reset; the progress
                    // dialog is dismissed and the resetting tip shown right away, without waiting
                    // for the API reply.
                    MainApplication.getInstance().getServiceHelper().sendCommand(deviceId, null, 516);
                    progressDialogManager.dismiss("LOADING", 0);
                    ToastUtil.showTip(getContentView(), R.string.set_resetting_Camera);
                    deviceApi.resetDevice(camera.getGatewayUrl(), deviceId, camera.deviceType, new ApiCallback<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            fetchDeviceInfo();
                            // resetDone is set only here, after fetchDeviceInfo has been started.
                            resetDone = true;
                        }

                        @Override
                        public void onFail(int type, String s) {
                        }
                    });
                }

                @Override
                public void onConnectFail(String errorCode, int type) {
                    progressDialogManager.dismiss("LOADING", 0);
                    // A connection failure after a successful reset still shows the resetting tip
                    // because resetDone is true by then; before that it shows the failure tip.
                    if (!resetDone) {
                        ToastUtil.showTip(getContentView(), R.string.me_security_set_gesture_fail);
                    } else {
                        ToastUtil.showTip(getContentView(), R.string.set_resetting_Camera);
                    }
                }
            });

        } else {
            progressDialogManager.show("LOADING", this);
            AnalyticsHelper.getInstance(this).record(AnalyticsHelper.KEY_RESET_DEVICE, 1);
            deviceApi.resetDevice(camera.getGatewayUrl(), deviceId, camera.deviceType, new ApiCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    progressDialogManager.dismiss("LOADING", 0);
                    ToastUtil.showTip(getContentView(), R.string.set_resetting_Camera);
                    fetchDeviceInfo();
                }

                @Override
                public void onFail(int type, String s) {
                    progressDialogManager.dismiss("LOADING", 0);
                    ToastUtil.showTipText(getContentView(), s);
                }
            });
        }

    }

    /**
     * Requests info for this single device id. Both outcomes post DeviceEvent2 for it; only
     * success runs markSlavesOnline first, so children are updated before the device's own event.
     */
    private void fetchDeviceInfo() {
        deviceApi.getDevicesInfos(camera.getGatewayUrl(), Arrays.asList(deviceId), new ApiCallback<DevicesInfosBean>() {
            @Override
            public void onSuccess(DevicesInfosBean bean) {
                markSlavesOnline();
                EventBus.getDefault().post(new DeviceEvent2(deviceId));
            }

            @Override
            public void onFail(int status, String message) {
                EventBus.getDefault().post(new DeviceEvent2(deviceId));
            }
        });
    }

    /**
     * A gateway with any remaining children can't be deleted here and the user is told to remove
     * them first. A childless gateway gets the custom gateway dialog, every other type the unbind
     * dialog.
     */
    private void onDeleteClicked() {
        // device type 8 is a gateway
        if (camera.deviceType == 8 && camera.slaves.size() > 0) {
            ToastUtil.showToast(R.string.set_delete_child_devices);
        } else {
            if (camera.deviceType == 8) {
                showGatewayDeleteDialog();
            } else {
                showUnbindDialog();
            }
        }
    }

    /**
     * Called from the timed progress dialog in resetCamera; only which == -1 is handled, by
     * showing an error and closing the screen, and other values are ignored.
     */
    private void onResetDialogResult(ProgressDialog progressDialog, int which) {
        if (which == -1) {
            ToastUtil.showErrorToast(R.string.me_security_set_gesture_fail);
            finish();
        }
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        deviceApi = new DeviceApiUnit(this);
        // The device id comes from the extra that start() writes under the same key.
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        }
        DeviceTracker.track(this, deviceId);
        // For gateways the delete and restart rows keep their layout but get gateway-specific tip
        // texts.
        if (camera.deviceType == 8) {
            deleteTips = findViewById(R.id.item_delete_tips);
            restartTips = findViewById(R.id.item_restart_tips);
            restartTips.setText(getString(R.string.set_restart_gateway));
            deleteTips.setText(getString(R.string.set_delete_gateway));
        }
        // Restart is hidden for single cameras; calibration shows only for battery cameras with
        // PTZ, the same cameras whose battery startCalibration checks.
        if (camera.isSingleCamera()) {
            restartLayout.setVisibility(View.GONE);
        } else {
            restartLayout.setVisibility(View.VISIBLE);
        }

        if (camera.isBatteryCamera() && camera.hasPtz()) {
            calibrationLayout.setVisibility(View.VISIBLE);
        } else {
            calibrationLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Close and cancel only dismiss. The format button dismisses and then runs removeDevice, so a
     * gateway is deleted rather than unbound.
     */
    private void onDialogClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_close:
            case R.id.btn_cancel:
                gatewayDialog.dismiss();
                break;
            case R.id.btn_formatting:
                gatewayDialog.dismiss();
                removeDevice();
                break;
            default:
                break;
        }
    }

    /**
     * Needs initView to have created both dialogs first, or setListener would be called on null
     * fields.
     */
    @Override
    protected void initListener() {
        restartDialog.setListener(new LogoffConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                restartCamera();
            }
        });

        restoreDialog.setListener(new LogoffConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                resetCamera();
            }
        });
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.set_device_maintenance));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        restartDialog = new LogoffConfirmDialog(this);
        restoreDialog = new LogoffConfirmDialog(this);
        restartDialog.setConfirmText(getResources().getString(R.string.set_restart_confirm));
        restoreDialog.setConfirmText(getResources().getString(R.string.set_reset_confirm));
    }

    /**
     * Only gateways act: every cached device whose master equals this id is set to onlineStatus 1
     * and gets its own DeviceEvent2. Devices with an empty master are skipped by TextUtils.isEmpty
     * before equals is called.
     */
    private void markSlavesOnline() {
        if (camera.deviceType == 8) {
            for (Camera cam : application.getDeviceCache().getDevices()) {
                if (!TextUtils.isEmpty(cam.master) && cam.master.equals(deviceId)) {
                    cam.onlineStatus = 1;
                    EventBus.getDefault().post(new DeviceEvent2(cam.deviceId));
                }
            }
        }
    }

    private void showUnbindDialog() {
        if (unbindDialog == null) {
            unbindDialog = new ConfirmDialog2(this);
            if (camera.deviceType == 8) {
                unbindDialog.setTitleText(getString(R.string.set_delete_the_gateway));
            } else {
                unbindDialog.setTitleText(getResources().getString(R.string.set_unbind_confirm));
            }
            unbindDialog.setDetailText(getResources().getString(R.string.set_unbind_confirm_detail));
            unbindDialog.setConfirmBackground(R.drawable.shape_red_fill);
            unbindDialog.setCancelBackground(R.drawable.shape_blue_stroke);
            // Types 3 and 6 are unbound from their master through unbindFromGateway; all other
            // types go through removeDevice. The type is read when confirm is pressed, not when
            // the listener is set.
            unbindDialog.setDialogClickListener(new ConfirmDialog2.DialogClickListener() {
                @Override
                public void onConfirm() {
                    if (camera.deviceType == 3 || camera.deviceType == 6) {
                        unbindFromGateway();
                    } else {
                        removeDevice();
                    }
                }
            });
        }
        unbindDialog.show();
    }

    /**
     * Launch helper: stores the id under the "deviceId" key that initData reads back.
     */
    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, MaintenanceActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    private void showGatewayDeleteDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setContentLayout(R.layout.dialog_gateway_delete);
        // A width of 327 is passed to the builder; all three buttons share clickListener, which
        // forwards to onDialogClick.
        builder.setWidth(327).setClickListener(R.id.dialog_close, clickListener)
                .setClickListener(R.id.btn_cancel, clickListener)
                .setClickListener(R.id.btn_formatting, clickListener);
        gatewayDialog = builder.create();
        gatewayDialog.show();
    }

    /**
     * A field initializer, so the method reference exists before showGatewayDeleteDialog can use
     * it.
     */
    private View.OnClickListener clickListener = this::onDialogClick;
}
