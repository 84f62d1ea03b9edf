package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

/**
 * Cloud-storage settings of a camera's plan (extras "deviceId", "CloudStorageOrder"); wired
 * cameras share the screen of battery cameras. An IPC that reports no actionDetectConfig has only
 * its recording switch, which reads and stores its cloudStorConfig.enable (off and locked without one).
 */
public class CloudStorageActivity extends CloudStorageBatteryActivity {
    private Camera ipc;

    @Override
    protected void initData() {
        super.initData();
        Camera camera = MainApplication.getInstance().getDeviceCache().get(getIntent().getStringExtra("deviceId"));
        if (camera != null && camera.isIPC() && camera.actionDetectConfig == null) {
            ipc = camera;
            // A camera on no plan reports no cloudStorConfig: its switch shows off and is locked.
            SwitchCompat storage = findViewById(R.id.item_storage_switch);
            storage.setChecked(camera.cloudStorConfig != null && TextUtils.equals(camera.cloudStorConfig.enable, "1"));
            storage.setEnabled(camera.cloudStorConfig != null);
            for (int id : new int[] {R.id.item_time, R.id.item_sensitivity, R.id.item_recording, R.id.item_interval, R.id.tv_tips, R.id.item_card_backup, R.id.item_early_stop})
                findViewById(id).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The switch's state is stored when the user backs out.
        if (ipc != null) ((SwitchCompat) findViewById(R.id.item_storage_switch)).setOnCheckedChangeListener(null);
    }

    @Override
    public void onBackPressed() {
        if (ipc == null) {
            super.onBackPressed();
            return;
        }
        String enable = ((SwitchCompat) findViewById(R.id.item_storage_switch)).isChecked() ? "1" : "0";
        if (ipc.cloudStorConfig == null || TextUtils.equals(enable, ipc.cloudStorConfig.enable)) {
            finish();
            return;
        }
        storeCloudStorEnable(enable, () -> {
            progressDialogManager.dismissLoading("LOADING", 0);
            CloudStorageOrderBean.CloudStorageOrder order = (CloudStorageOrderBean.CloudStorageOrder) getIntent().getSerializableExtra("CloudStorageOrder");
            Intent intent = new Intent();
            intent.putExtra("deviceId", ipc.deviceId);
            // The settings hub passes no order until Home's plan orders have loaded.
            if (order != null) intent.putExtra("orderId", order._id);
            setResult(11, intent);
            finish();
        });
    }
}
