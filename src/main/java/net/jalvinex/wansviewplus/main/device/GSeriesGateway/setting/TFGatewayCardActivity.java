/*
 * Shows a gateway camera's TF card usage and offers format and unmount actions. initData takes the
 * Camera from the application's device cache by the deviceId extra and fills the usage views from
 * its tfcardConfig. Formatting goes through a confirm dialog and FormatCallback. Unmounting goes
 * through an inline callback that clears tfcardConfig and closes the screen. Each request shows a
 * progress dialog under a key that its callback dismisses, and both callbacks write to the same
 * cached Camera's tfcardConfig.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import log.Logger2;

import util.ToastUtil;

import java.math.BigDecimal;

import app.dialog.LogoffConfirmDialog;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.LocalStorBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class TFGatewayCardActivity extends BaseTittleActivity {

    /**
     * member
     */
    private Button formatButton;
    private ProgressBar progressBar;
    private TextView usedText;
    private TextView totalText;
    private RelativeLayout unmountItem;

    private DeviceApiUnit apiUnit;
    private Camera camera;
    private String deviceId;
    private LocalStorBean localStorage;

    /**
     * Package-level accessors so FormatCallback can reach the camera and the views it updates.
     */
    static Camera getCamera(TFGatewayCardActivity activity) {
        return activity.camera;
    }

    static ProgressBar getProgressBar(TFGatewayCardActivity activity) {
        return activity.progressBar;
    }

    static TextView getUsedText(TFGatewayCardActivity activity) {
        return activity.usedText;
    }

    /**
     * static methods
     */
    public static void start(Context context, String deviceId) {
        Intent i = new Intent(context, TFGatewayCardActivity.class);
        i.putExtra("deviceId", deviceId);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tf_gateway_card;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }


    @Override
    protected void initView() {
        super.initView();
        getToolbar().setTittle(getResources().getString(R.string.play_replay_top_TFCard));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        formatButton = findViewById(R.id.btn_format);
        formatButton.setOnClickListener(this);
        progressBar = findViewById(R.id.pb_space_bar);
        usedText = findViewById(R.id.tv_space_used);
        totalText = findViewById(R.id.tv_space_available);
        unmountItem = findViewById(R.id.item_tf_unmount);
        unmountItem.setOnClickListener(this);
    }

    @Override
    public void onClickView(View v) {
        if (v.getId() == R.id.btn_format) {
            // Status 5 is what FormatCallback sets after a successful format, so while it holds, a
            // second format is refused with a toast.
            if (camera.tfcardConfig.status == 5) {
                // is formatting
                ToastUtil.showRes(formatButton, R.string.set_tfcard_formatting);
            } else {
                showFormatConfirm();
            }
        } else if (v.getId() == R.id.item_tf_unmount) {
            unmountCard();
        }
    }

    private void unmountCard() {
        progressDialogManager.showDialog("LOADING", this);
        // Unmount sends the gateway URL and card label from tfcardConfig, so tfcardConfig must be
        // non-null here. On success it is set to null before the activity finishes.
        apiUnit.unmountTfCard(camera.getGatewayUrl(), camera.tfcardConfig.label, deviceId, new ApiCallback<Object>() {
            @Override
            public void onFail(int code, String message) {
                progressDialogManager.dismissDialog("LOADING", 1);
                ToastUtil.show(message);
            }

            @Override
            public void onSuccess(Object bean) {
                progressDialogManager.dismissDialog("LOADING", 1);
                camera.tfcardConfig = null;
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        apiUnit = new DeviceApiUnit(this);
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
            if (camera.localStorConfig != null) {
                // localStorage holds what deepClone returns, or a new empty bean when the camera
                // has no local storage config.
                localStorage = (LocalStorBean) camera.localStorConfig.deepClone();
            } else {
                localStorage = new LocalStorBean();
            }
            refreshSpaceInfo();
        }
    }

    private void refreshSpaceInfo() {
        // tfcardConfig is read without a null check, so it must be set before this runs.
        long sum = camera.tfcardConfig.capacityBytes;
        long used = camera.tfcardConfig.capacityBytes - camera.tfcardConfig.freespaceBytes;

        Logger2.log(TAG, "1 sum:" + sum + " used :" + used);
        double floatSum;
        double floatUsed;
        // Zero or negative capacity, or used above capacity (negative free space), returns before
        // any view is set, leaving the layout's defaults.
        if (sum < used || sum <= 0) {
            return;
        }

        // Bytes become GiB by dividing by 1024 three times, rounded half-up to two decimals. For
        // example, 16106127360 bytes gives 15.0 and 3221225472 used gives 3.0.
        floatUsed = used * 1d / 1024 / 1024 / 1024;
        floatUsed = new BigDecimal(floatUsed).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        floatSum = sum * 1d / 1024 / 1024 / 1024;
        floatSum = new BigDecimal(floatSum).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        Logger2.log(TAG, "2  sum:" + sum + " used :" + used);
        // The percentage comes from the rounded values: 3.0 / 15.0 * 100 = 20, so the bar shows 20
        // of 100.
        double setUsed = floatUsed / floatSum;
        setUsed = setUsed * 100;
        progressBar.setMax(100);
        Logger2.log(TAG, "3  floatSum:" + floatSum + " floatUsed :" + floatUsed + "B:" + (floatUsed / floatSum) + " setUsed :" + setUsed);
        // Usage between 0 and 1 percent shows 1 so a nearly empty card still shows a sliver.
        // Otherwise the int cast truncates, so 99.9 shows 99.
        if (setUsed > 0 && setUsed < 1) {
            progressBar.setProgress(1);
        } else {
            progressBar.setProgress((int) setUsed);
        }

        totalText.setText(String.format(getString(R.string.set_tfcard_storage_total), String.valueOf(floatSum) + "GB"));
        usedText.setText(String.format(getString(R.string.set_tfcard_storage_used), String.valueOf(floatUsed) + "GB"));
    }

    private void formatCard() {
        progressDialogManager.showDialog("format", this);
        // Format is requested by the camera's deviceId, while unmount uses the gateway URL and
        // label.
        apiUnit.formatTfCard(camera.deviceId, new FormatCallback(this));
    }

    private void showFormatConfirm() {
        LogoffConfirmDialog logoffConfirmDialog = new LogoffConfirmDialog(this);
        logoffConfirmDialog.setContentText(getResources().getString(R.string.set_tfcard_format_confirm));
        logoffConfirmDialog.setListener(this::formatCard);
        logoffConfirmDialog.show();
    }


}
