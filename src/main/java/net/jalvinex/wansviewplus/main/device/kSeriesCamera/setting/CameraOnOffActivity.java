/*
 * Shows a single switch that turns a cached camera on or off, sending each change to the device
 * API as a hibernate setting; the switch is on when hibernation is off. initData finds the camera
 * by the deviceId extra and attaches the listener only if the camera exists. On success the
 * callback updates the cached camera and posts a CameraHibernateEvent; on failure it restores the
 * switch.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import org.greenrobot.eventbus.EventBus;

import event.CameraHibernateEvent;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class CameraOnOffActivity extends BaseTittleActivity {

    private SwitchCompat switchOnOff;

    private String deviceId;
    private Camera camera;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_on_off;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.set_camera_on_off));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        switchOnOff = findViewById(R.id.sc_on_off_status);
    }

    @Override
    protected void initData() {
        if (getIntent() != null){
            deviceId = getIntent().getStringExtra("deviceId");
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        }
        if (camera!=null){
            // The listener is attached after the initial setChecked, so seeding the switch does
            // not send a request.
            switchOnOff.setChecked(!camera.hibernateConfig.enable());
            switchOnOff.setOnCheckedChangeListener(this::onSwitchChanged);
        }
    }

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked (camera on) sends hibernate 0; unchecked sends 1.
        requestHibernateEnable(isChecked ? 0:1);
    }

    private void requestHibernateEnable(int isChecked) {
        progressDialogManager.show("LOADING",this);
        new DeviceApiUnit(this).setHibernate(camera.deviceId, isChecked, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                progressDialogManager.close("LOADING", 0);
                // The cache changes only after the server accepts the setting. On hibernate,
                // onlineStatus is set to 8, and battery cameras also report the new state to the
                // service helper.
                camera.hibernateConfig.enable = isChecked;
                if (isChecked==1){
                    camera.onlineStatus = 8;
                    if (camera.isBatteryCamera()){
                        MainApplication.getInstance().getServiceHelper().updateHibernateState(deviceId,true);
                    }
                }
                // The event carries the inverse of the hibernate value, so it is 1 when the camera
                // was switched on.
                EventBus.getDefault().post(new CameraHibernateEvent(deviceId, isChecked == 1 ? 0:1));
            }

            @Override
            public void onFail(int code, String message) {
                progressDialogManager.close("LOADING", 0);
                // Detaching the listener first keeps the rollback from firing another request. The
                // switch returns to the state implied by the unchanged cached config.
                switchOnOff.setOnCheckedChangeListener(null);
                switchOnOff.setChecked(!camera.hibernateConfig.enable());
                switchOnOff.setOnCheckedChangeListener(CameraOnOffActivity.this::onSwitchChanged);
            }
        });
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    public static void start(Context context, String deviceId){
        Intent intent = new Intent(context, CameraOnOffActivity.class);
        intent.putExtra("deviceId",deviceId);
        context.startActivity(intent);
    }
}
