/*
 * Pairing step screen on the camera setting layout. initView finds the views and initData fills
 * them, but only for type 104: the AddResources pair image, common_bell_ringer power-on texts and
 * a Next button. The main button goes on to AddConfirmPowerActivity with deviceId, type and
 * isBind. The lower link opens the need-pair dialog for an unbound 104 device and
 * AddDeviceNotFlashActivity otherwise.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.NeedPairDialog;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;

import pairing.AddResources;

public class AddDeviceCameraPairActivity extends BaseTittleActivity {

    /**
     * Assigned in initView; initData writes to these views, so initView must already have run.
     */
    private Button flashButton;
    private ImageView cameraImage;
    private TextView noFlashText;
    private TextView tipOneText;
    private TextView tipThreeText;
    private boolean isBind;
    private String deviceId;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_camera_setting;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            isBind = getIntent().getBooleanExtra("isBind", false);
            deviceId = getIntent().getStringExtra("deviceId");
            // Defaults here are type 104 and isBind false.
            type = getIntent().getIntExtra("type", 104);
            // Other types keep the layout's own texts and the toolbar title set in initView.
            if (type == 104){
                getToolbar().setTittle(getResources().getString(R.string.add_single_battery_power));
                AddResources addResources = AddResources.getInstance(this);
                // The type must be set before pairImage is read.
                addResources.setType(type);
                cameraImage.setImageResource(addResources.pairImage.getResId());
                tipOneText.setText(String.format(getString(R.string.add_confirm_camera_power_on), getString(R.string.common_bell_ringer)));
                tipThreeText.setText(R.string.add_confrim_ring_power_on_detail);

                flashButton.setText(R.string.common_next);
                // Only an unbound device shows the link, worded with add_need_pair.
                if (!isBind) {
                    noFlashText.setVisibility(View.VISIBLE);
                    noFlashText.setText(R.string.add_need_pair);
                } else {
                    noFlashText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void initListener() {
        // The activity itself is the listener; onClickView sorts the clicks by view id.
        flashButton.setOnClickListener(this);
        noFlashText.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.add_camera_setting_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        flashButton = findViewById(R.id.btn_flash);
        noFlashText = findViewById(R.id.tv_no_flash);
        tipOneText = findViewById(R.id.tv_one);
        tipThreeText = findViewById(R.id.tv_three);
        cameraImage = findViewById(R.id.iv_camera);
    }

    @Override
    public void onClickView(View v) {
        int id = v.getId();
        switch (id) {
            // rl_left closes this screen.
            case R.id.rl_left:
                finish();
                break;
            case R.id.btn_flash:
                AddConfirmPowerActivity.start(this, deviceId, type, isBind);
                break;
            case R.id.tv_no_flash:
                // Matches initData: for an unbound 104 device the link leads to the need-pair
                // dialog, and in every other case to the no-flash help with only the type.
                if (!isBind&&type== 104){
                    showNeedPairDialog();
                }else {
                    AddDeviceNotFlashActivity.start(this, type);
                }
                break;
        }
    }


    /**
     * Only shows the dialog; this screen stays open behind it.
     */
    private void showNeedPairDialog(){
        NeedPairDialog needPairDialog = new NeedPairDialog(this);
        needPairDialog.show();

    }
}
