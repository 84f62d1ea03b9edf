/*
 * Asks the user to power the device on, with image and texts chosen by add type, then moves on to
 * the camera setting step. initData reads deviceId, type (default 22) and isBind (default true),
 * sets the type on the shared AddResources to get the power image, and fills the title and tip by
 * type. The button forwards the same three values to AddDeviceCameraSettingActivity, and the
 * not-powered link is hidden.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ImageLoader;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceCameraSettingActivity;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;

import pairing.AddResources;

public class AddConfirmPowerActivity extends BaseTittleActivity {

    private String deviceId;
    private int type;
    private boolean isBind;

    /**
     * The extra keys must match those read in initData.
     */
    public static void start(Context context, String deviceId, int type, boolean isBind) {
        Intent intent = new Intent(context, AddConfirmPowerActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("type", type);
        intent.putExtra("isBind", isBind);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_confirm_power;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        deviceId = getIntent().getStringExtra("deviceId");
        type = getIntent().getIntExtra("type", 22);
        isBind = getIntent().getBooleanExtra("isBind", true);


        ImageView cameraImage = findViewById(R.id.imageView4);
        TextView cameraTitle = findViewById(R.id.tv_title);
        TextView cameraTip = findViewById(R.id.tv_context);
        AddResources addResources = AddResources.getInstance(this);
        // The type must be set before powerImage is read, since the image comes from the resources
        // for that type.
        addResources.setType(type);
        // Both paths show the same powerImage resource; the flag only chooses whether ImageLoader
        // or setImageResource draws it.
        if (ServiceConfig.useImageLoader()) {
            ImageLoader.getInstance().load(this, addResources.powerImage.getResId(), cameraImage);
        } else {
            cameraImage.setImageResource(addResources.powerImage.getResId());
        }
        // Each branch formats add_confirm_camera_power_on with a lowercased noun:
        // set_battery_camera for 102, 17 and 28, Common_camera for 32, add_device_feed for 30,
        // common_doorbell for 104, add_device_doorbell for 22 and any other type.
        if (type == 102) {
            cameraTitle.setText(String.format(getString(R.string.add_confirm_camera_power_on), getString(R.string.set_battery_camera).toLowerCase()));
            cameraTip.setText(getString(R.string.add_confirm_camera_power_on_detail));
        } else if (type == 17 || type == 28) {
            cameraTitle.setText(String.format(getString(R.string.add_confirm_camera_power_on), getString(R.string.set_battery_camera).toLowerCase()));
            // 17, 28 and 32 left-align the tip; 28 and 32 show the same b4 tip text.
            cameraTip.setGravity(Gravity.START);
            cameraTip.setText(type == 28 ? R.string.add_single_battery_power_b4_tips : R.string.add_single_battery_power_tips);
        } else if (type == 32) {
            cameraTitle.setText(String.format(getString(R.string.add_confirm_camera_power_on), getString(R.string.Common_camera).toLowerCase()));
            cameraTip.setGravity(Gravity.START);
            cameraTip.setText(R.string.add_single_battery_power_b4_tips);
        } else if (type == 30) {
            cameraTitle.setText(String.format(getString(R.string.add_confirm_camera_power_on), getString(R.string.add_device_feed).toLowerCase()));
            cameraTip.setText(getString(R.string.add_touch_feeder_bottom));
        } else if (type == 22) {
            cameraTitle.setText(String.format(getString(R.string.add_confirm_camera_power_on), getString(R.string.add_device_doorbell).toLowerCase()));
            cameraTip.setText(getString(R.string.add_confirm_doorbell_power_tips));
        } else if (type == 104){
            cameraTitle.setText(String.format(getString(R.string.add_confirm_camera_power_on), getString(R.string.common_doorbell).toLowerCase()));
            cameraTip.setText(getString(R.string.add_confirm_doorbell_power_tips));
        } else {
            cameraTitle.setText(String.format(getString(R.string.add_confirm_camera_power_on), getString(R.string.add_device_doorbell).toLowerCase()));
            cameraTip.setText(getString(R.string.add_confirm_doorbell_power_tips));
        }
    }


    @Override
    protected void initView() {
        super.initView();
        getToolbar().setTittle(R.string.add_confirm_starting);
        getToolbar().setLeftImg(R.mipmap.ic_back);

        Button powerOn = findViewById(R.id.btn_add_has_powered);
        powerOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes deviceId, type and isBind on unchanged, so the next step keeps this
                // flow's values.
                AddDeviceCameraSettingActivity.launch(AddConfirmPowerActivity.this, deviceId, type, isBind);
            }
        });

        TextView noPower = findViewById(R.id.tv_not_powered);
        // Always hidden, so the button is the only way forward.
        noPower.setVisibility(View.GONE);
    }
}
