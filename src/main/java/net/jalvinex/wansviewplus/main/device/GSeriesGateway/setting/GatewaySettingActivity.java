/*
 * Settings screen for one gateway, taken from the device cache by the id in the launch intent.
 * Each resume redraws the child count, name, time zone, network, storage state and update dot from
 * the cached Camera, and each settings row opens its own screen behind a click guard. Formatting
 * the storage card goes through a dialog, marks the card status 5 locally, and sends the request
 * with a DeleteCallback. Its success queues a poll message on pollHandler, and each poll refetches
 * device info and re-queues itself every three seconds while the cached status is 5 or missing.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.dialog.CustomDialog;

import util.ToastUtil;

import tracking.DeviceTracker;

import java.util.ArrayList;
import java.util.List;

import log.ClickGuard;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice.AddGControlActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.AddDeviceControlActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DeviceSettingInfoActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DeviceSettingNameActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.ImageAndAudioActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.MaintenanceActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.TimeZoneActivity;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.CapabilityBean;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.NetworkInfoBean;
import net.jalvinex.wansviewplus.support.core.bean.TfcardConfigBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.tools.annotation.OnClick;
import net.jalvinex.wansviewplus.support.tools.annotation.ViewEnableInject;

public class GatewaySettingActivity extends BaseTittleActivity {
    @ViewEnableInject(resId = R.id.tv_storage_state)
    TextView mStorageStatus;
    @ViewEnableInject(resId = R.id.tv_gateway_name)
    TextView mGatewayName;
    @ViewEnableInject(resId = R.id.view_dot)
    View mViewDot;
    /**
     * Package-private so DeleteCallback can anchor its failure toast on this row.
     */
    @ViewEnableInject(resId = R.id.item_tf_storage, supportEnable = true)
    RelativeLayout mItemTfStorage;
    @ViewEnableInject(resId = R.id.item_name)
    RelativeLayout mItemGatewayName;
    @ViewEnableInject(resId = R.id.item_image, supportEnable = true)
    RelativeLayout mItemImage;
    @ViewEnableInject(resId = R.id.item_child_device, supportEnable = true)
    RelativeLayout mItemChildDevice;
    @ViewEnableInject(resId = R.id.tv_child_device_num)
    TextView mChildDeviceNum;
    @ViewEnableInject(resId = R.id.item_network)
    RelativeLayout mItemNetwork;
    @ViewEnableInject(resId = R.id.item_network_name)
    TextView mNetworkName;
    @ViewEnableInject(resId = R.id.item_info)
    RelativeLayout mItemInfo;
    @ViewEnableInject(resId = R.id.item_timezone_name)
    TextView mTimeZoneName;
    @ViewEnableInject(resId = R.id.item_timezone, supportEnable = true)
    RelativeLayout mItemTimeZone;
    @ViewEnableInject(resId = R.id.item_maintenance)
    RelativeLayout mItemMaintenance;

    /**
     * Holds the most recent format dialog so onDialogClick can dismiss it; showFormatDialog
     * replaces it each time.
     */
    private CustomDialog dialog;
    private ClickGuard clickGuard = new ClickGuard();
    private String deviceId;
    private Camera camera;
    /**
     * All three dialog buttons share this listener, and the view id picks the action in
     * onDialogClick.
     */
    private View.OnClickListener dialogClickListener = view -> onDialogClick(view);
    /**
     * The only message code used on pollHandler and it never changes, so
     * removeMessages(pollMessage) cancels every pending poll.
     */
    private int pollMessage = 0;
    /**
     * Created with the activity, so it runs poll callbacks on the main thread's looper.
     */
    private Handler pollHandler = new Handler((msg)-> onPollMessage(msg));

    public static void launch(Context context, String devId) {
        Intent i = new Intent(context, GatewaySettingActivity.class);
        i.putExtra("deviceId",devId);
        context.startActivity(i);
    }

    /**
     * These accessors let DeleteCallback schedule the first poll.
     */
    Handler getPollHandler() {
        return pollHandler;
    }

    int getPollMessage() {
        return pollMessage;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gateway_setting;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        }
        // An empty id or a cache miss shows a generic error and closes the screen; the other
        // methods dereference camera and rely on this check.
        if (TextUtils.isEmpty(deviceId) || camera == null) {
            ToastUtil.showRes(R.string.common_error);
            finish();
        }
        DeviceTracker.record(this,deviceId);
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setTittle(R.string.set_setting);
        getToolbar().setLeftImg(R.mipmap.ic_back);
    }

    private void onDialogClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_close: {
                dialog.dismiss();
            } break;
            // Status is set to 5 locally before sending, so a tap on the storage row during the
            // request takes the formatting branch instead of reopening the dialog or the card
            // screen.
            case R.id.btn_formatting:{
                dialog.dismiss();
                ToastUtil.showOnViewRes(mItemTfStorage,R.string.set_tfcard_formatting);
                mStorageStatus.setText(R.string.set_tfcard_formatting);
                mStorageStatus.setTextColor(getResources().getColor(R.color.gray_second));
                camera.tfcardConfig.status = 5;
                // DeleteCallback starts polling only after the server accepts the request.
                new DeviceApiUnit(GatewaySettingActivity.this).formatTfCard(camera.deviceId,new DeleteCallback(GatewaySettingActivity.this));
            } break;
            case R.id.btn_cancel:{
                dialog.dismiss();
            } break;
        }
    }

    /**
     * Takes one of two routes. A non-empty networkConfig in the camera's own capability opens
     * AddDeviceControlActivity. Otherwise the capability cached for its device model must list
     * network configs to open AddGControlActivity, and any other case shows a generic error.
     */
    private void openNetworkSettings() {
        CapabilityBean bean = camera.capability;
        if ((bean != null) && !TextUtils.isEmpty(bean.networkConfig)) {
            AddDeviceControlActivity.start(this, deviceId, 14, false);
        } else {
            CapabilityBean capability = MainApplication.getInstance().getCapabilityCache().getCapability(camera.deviceMode);
            if (capability != null) {
                if (capability.getNetworkConfigs() != null) {
                    AddGControlActivity.start(this, deviceId, false);
                } else {
                    ToastUtil.showOnViewRes(getContentView(), R.string.common_error);
                }
            } else {
                ToastUtil.showOnViewRes(getContentView(), R.string.common_error);
            }
        }
    }

    private void showFormatDialog() {
        CustomDialog.Builder b = new CustomDialog.Builder(this);
        b.setContentLayout(R.layout.dialog_some_situation);
        // All three buttons share dialogClickListener, so a new button in the layout also needs a
        // case in onDialogClick.
        dialog = b.setWidth(327).setClickListener(R.id.dialog_close, dialogClickListener)
                .setClickListener(R.id.btn_cancel, dialogClickListener)
                .setClickListener(R.id.btn_formatting, dialogClickListener)
                .create();
        dialog.show();
    }

    /**
     * Acts only on pollMessage; returning false lets the Handler fall through to its own
     * handleMessage, which this handler leaves as the default.
     */
    private boolean onPollMessage(Message message) {
        if (message.what == pollMessage) {
            refreshTfStatus();
        }
        return false;
    }

    private void refreshTfStatus() {
        // Ends the poll chain once the activity is destroyed, since a queued message can still
        // arrive after that.
        if (isDestroyed()) return;
        List<String> list=new ArrayList<>();
        list.add(camera.deviceId);
        // The reply bean is not read; the status comes from the device cache entry that onSuccess
        // looks up.
        new DeviceApiUnit(this).getDevicesInfos(camera.getGatewayUrl(),list,new ApiCallback<DevicesInfosBean>() {
            @Override
            public void onSuccess(DevicesInfosBean bean) {
                // The field is replaced with the cached entry when one exists. If that entry is
                // null, or has no card config, it is treated like status 5 and polled again.
                Camera cached = MainApplication.getInstance().getDeviceCache().get(camera.deviceId);
                if (cached != null) camera = cached;

                mStorageStatus.setTextColor(getResources().getColor(R.color.gray_second));
                if (cached == null || camera.tfcardConfig == null) {
                    mStorageStatus.setText(R.string.set_tfcard_formatting);
                    pollHandler.sendEmptyMessageDelayed(pollMessage,3000L);
                } else {
                    // Worked path: after a format request the status is 5, so the text stays on
                    // formatting and a poll runs every 3000 ms. When the cache later holds 3, the
                    // chain is cancelled and the row turns red with an error. When it holds 1, the
                    // chain stops, the row stops taking clicks and it shows the no-card text.
                    if (camera.tfcardConfig.status == 5) {
                        mStorageStatus.setText(R.string.set_tfcard_formatting);
                        pollHandler.sendEmptyMessageDelayed(pollMessage,3000L);
                    } else {
                        if (camera.tfcardConfig.status == 3) {
                            pollHandler.removeMessages(pollMessage);
                            mStorageStatus.setText(R.string.common_error);
                            mStorageStatus. setTextColor(getResources().getColor(R.color.red_dot));
                        } else {
                            // Statuses other than 5, 3 and 1 end polling without touching the row,
                            // because nothing is re-posted.
                            if (camera.tfcardConfig.status == 1) {
                                pollHandler.removeMessages(pollMessage);
                                mItemTfStorage.setClickable(false);
                                mStorageStatus.setText(R.string.set_tfcard_no);
                            }
                        }
                    }
                }
            }

            // A failed fetch re-posts nothing, so polling ends on the first error.
            @Override
            public void onFail(int errCode, String errMsg) {
            }
        });
    }

    @OnClick({R.id.item_tf_storage
            , R.id.item_image
            , R.id.item_child_device
            , R.id.item_network
            , R.id.item_info
            , R.id.item_name
            , R.id.item_timezone
            , R.id.item_maintenance})
    public void onItemClick(View v) {
        // Taps the guard marks as too frequent are dropped before any navigation; only accepted
        // taps are recorded.
        if (clickGuard.isTooFrequent()) return;
        clickGuard.recordClick();
        switch (v.getId()) {
            case R.id.item_tf_storage: {
                // With no card config the tap does nothing. Statuses 3 and 6 offer formatting,
                // status 5 shows the formatting toast and polls at once, and every other status
                // opens the card detail screen.
                if (camera.tfcardConfig != null) {
                    if (camera.tfcardConfig.status == 3 || camera.tfcardConfig.status == 6) {
                        showFormatDialog();
                        return;
                    } else if (camera.tfcardConfig.status == 5) {
                        ToastUtil.showOnViewRes(mItemTfStorage, R.string.set_tfcard_formatting);
                        pollHandler.sendEmptyMessage(pollMessage);
                        return;
                    }
                    TFGatewayCardActivity.start(this,deviceId);
                }
            } break;
            case R.id.item_image: {
                ImageAndAudioActivity.start(this,deviceId);
            } break;
            case R.id.item_child_device: {
                SettingChildDevicesActivity.launch(this,deviceId,false);
            } break;
            case R.id.item_network: {
                openNetworkSettings();
            } break;
            case R.id.item_info: {
                DeviceSettingInfoActivity.start(this,deviceId);
            } break;
            case R.id.item_timezone: {
                TimeZoneActivity.start(this, deviceId);
            } break;
            case R.id.item_name: {
                // Passes the name as it is currently shown, which refreshViews took from
                // aliasName.
                DeviceSettingNameActivity.start(this, deviceId, mGatewayName.getText().toString());
            } break;
            case R.id.item_maintenance: {
                MaintenanceActivity.start(this,deviceId);
            } break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the cached Camera on every resume, not only on creation.
        refreshViews();
    }

    private void refreshViews() {
        // Expects slaves to be non-null; its size is the child count shown.
        mChildDeviceNum.setText(String.valueOf(camera.slaves.size()));
        mGatewayName.setText(camera.aliasName);
        mTimeZoneName.setText(camera.getTimeConfig().getTzName());

        if (camera.isOnline()) {
            mItemNetwork.setClickable(true);
            NetworkInfoBean networkInfoBean = camera.networkConfig;
            if (networkInfoBean != null) {
                // The link type is compared in lower case: "wifi" shows the SSID, "eth" shows the
                // wired label, and any other value leaves the text as it was.
                if (TextUtils.equals(networkInfoBean.netLinkType.toLowerCase(java.util.Locale.ROOT),"wifi")) {
                    mNetworkName.setText(camera.networkConfig.ssid);
                } else if (TextUtils.equals(camera.networkConfig.netLinkType.toLowerCase(),"eth")) {
                    mNetworkName.setText(R.string.set_wire);
                }
            }
        } else {
            // An offline gateway gets an empty network name and a row that ignores clicks.
            mNetworkName.setText("");
            mItemNetwork.setClickable(false);
        }

        if (camera.hasTfCard()) {
            TfcardConfigBean tfcardConfig = camera.tfcardConfig;
            if (tfcardConfig != null) {
                // Only statuses 3 and 6 change the text here; other statuses keep whatever the
                // layout or an earlier poll set.
                if (tfcardConfig.status == 3 || tfcardConfig.status == 6) {
                    mStorageStatus.setText(R.string.common_error);
                    mStorageStatus. setTextColor(getResources().getColor(R.color.red_dot));
                }
            }
        } else {
            // With no card, the row stops taking clicks and both the status and the arrow text are
            // greyed.
            mItemTfStorage.setClickable(false);
            mStorageStatus.setText(R.string.set_tfcard_no);
            mStorageStatus. setTextColor(ContextCompat.getColor(this, R.color.gray_third));
            TextView arrow = findViewById(R.id.item_tf_storage_tips);
            arrow.setTextColor(ContextCompat.getColor(this, R.color.gray_second));
        }

        // The dot shows only when the camera reports a new version hint.
        if (camera.showNewVersionHint()) {
            mViewDot.setVisibility(View.VISIBLE);
        } else {
            mViewDot.setVisibility(View.GONE);
        }

    }
}
