/*
 * Lists a camera's local network services and sends each row to its settings screen. The camera is
 * looked up in the application's device map by the "deviceId" extra. On every resume the ONVIF and
 * RTSP rows show only when the matching capability flag equals 1, and the ONVIF row reads on or
 * off from the stored config. A missing camera closes the screen instead. The ONVIF and account
 * rows open OnIfSettingActivity in different modes, and the RTSP row opens RTSPServiceSetActivity.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.CapabilityBean;
import net.jalvinex.wansviewplus.support.core.bean.OnvifConfigBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class LocalServiceActivity extends BaseTittleActivity {
    private String deviceId;
    private Camera camera;

    private RelativeLayout onIfItem;
    private RelativeLayout accountItem;
    private RelativeLayout rtspItem;
    private TextView onIfNameView;

    public static void startLocalService(Context context,String deviceId){
        Intent intent = new Intent(context, LocalServiceActivity.class);
        intent.putExtra("deviceId",deviceId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_service;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();

        if (getIntent()!=null){
            deviceId = getIntent().getStringExtra("deviceId");
            // camera stays null when the id is absent or not in the device map, and onResume then
            // finishes the activity.
            camera = MainApplication.getInstance().getDevices().get(deviceId);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        // The rows are assigned in initView, so this relies on initView running first; onClickView
        // tells them apart by comparing view references.
        onIfItem.setOnClickListener(this);
        accountItem.setOnClickListener(this);
        rtspItem.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();

        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setTittle(R.string.set_local_application);

        onIfItem = (RelativeLayout) findViewById(R.id.item_on_if);
        accountItem = (RelativeLayout) findViewById(R.id.item_account);
        rtspItem = (RelativeLayout) findViewById(R.id.item_rtsp);
        onIfNameView = (TextView) findViewById(R.id.tv_on_if_name);
    }


    @Override
    public void onClickView(View view) {
        super.onClickView(view);

        if (view == onIfItem){
            // Both rows open the same screen; the mode constant chooses between ONVIF and local
            // account settings.
            OnIfSettingActivity.start(this,deviceId,OnIfSettingActivity.onvifMode);
        }else if (view == accountItem){
            OnIfSettingActivity.start(this,deviceId,OnIfSettingActivity.localAccountMode);
        }else if (view == rtspItem){
            RTSPServiceSetActivity.launch(this,deviceId);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // camera.onvifConfig is reread on every resume, so the label follows whatever that field
        // holds on return from the child screens; the account row is never hidden here.
        if (camera!=null){
            CapabilityBean capabilityBean = camera.capability;
            // With no capability data neither row's visibility is changed, so both keep the
            // layout's setting.
            if (capabilityBean!=null){
                //onif
                if (capabilityBean.onvif == 1){
                    onIfItem.setVisibility(View.VISIBLE);
                    OnvifConfigBean bean = camera.onvifConfig;
                    // A null config is shown as off, the same as a disabled one.
                    if (bean != null && bean.enable()){
                        onIfNameView.setText(R.string.set_on);
                    }else {
                        onIfNameView.setText(R.string.set_off);
                    }
                }else {
                    onIfItem.setVisibility(View.GONE);
                }

                //rtsp
                if (capabilityBean.localRtsp == 1){
                    rtspItem.setVisibility(View.VISIBLE);
                }else {
                    rtspItem.setVisibility(View.GONE);
                }
            }
        }else {
            finish();
        }
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }
}
