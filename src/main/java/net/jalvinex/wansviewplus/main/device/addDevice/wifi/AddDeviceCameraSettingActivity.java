/*
 * Shows the camera-setup step of the Wi-Fi add-device flow. It reads deviceId, type and isBind
 * from the launch intent, picks the image and tip texts from type and the active ServiceConfig
 * flavor, and forwards the three values when the main button is pressed. Type 101 first requests a
 * pre-bind token and goes to the QR scan screen. Every other type goes straight to the Wi-Fi
 * setting screen. type may be remapped in initData and again on click, and initData relies on the
 * views found in initView, so initView has to run first.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.wifi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import app.util.AgreementTextUtil;
import app.util.ImageLoader;
import util.ToastUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddDeviceNotFlashActivity;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.PreBindBean;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

import pairing.AddResources;

/**
 * 描述:摄像头设置页面
 */
public class AddDeviceCameraSettingActivity extends BaseTittleActivity {
    /**
     * Main action button. Its label and background depend on the service, and its clicks are
     * routed through onClickView.
     */
    private Button btnFlash;
    private TextView tvNoFlash;//没有设备快闪？
    private TextView tvTipOne;
    private TextView tvTipThree;
    private ImageView ivCamera;
    private AppCompatCheckBox cbCheck;
    private String deviceId;
    /**
     * Add-device type from the intent, 6 when absent. It can be rewritten (9 to 2 in initData, 41
     * to 4 on click), and the rewritten value is what later screens receive.
     */
    private int type;
    private boolean isBind;//是否为绑定
    /**
     * Holds the confirmation check box. It is hidden at the start of initData and shown only for
     * the home, gateway partner and camera partner services.
     */
    private LinearLayout llChoose;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_camera_setting;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.add_camera_setting_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        btnFlash = findViewById(R.id.btn_flash);
        tvNoFlash = findViewById(R.id.tv_no_flash);
        tvTipOne = findViewById(R.id.tv_one);
        tvTipThree = findViewById(R.id.tv_three);
        ivCamera = findViewById(R.id.iv_camera);
        cbCheck = findViewById(R.id.cb_check);
        llChoose = findViewById(R.id.ll_choose);
    }


    @Override
    protected void initData() {
        if (getIntent() != null) {
            isBind = getIntent().getBooleanExtra("isBind", false);
            deviceId = getIntent().getStringExtra("deviceId");
            type = getIntent().getIntExtra("type", 6);

            // Hidden first so that only the service branch below can make it visible again.
            llChoose.setVisibility(View.GONE);
            // Example: under the doorbell partner service a launch with type 9 continues as type
            // 2, so both the resources loaded below and the next screens use 2.
            if (ServiceConfig.isDoorbellPartnerService()) {
                if (type == 9) {
                    type = 2;
                }
            } else if (ServiceConfig.isHomeService() || ServiceConfig.isGatewayPartnerService() || ServiceConfig.isCameraPartnerService()) {
                // the product has to be confirmed with the check box before going on
                llChoose.setVisibility(View.VISIBLE);
                // The button starts gray to match the unchecked box, and the check listener
                // recolors it when the box is ticked.
                btnFlash.setText(R.string.common_next);
                btnFlash.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gray_fill));
            }

            // Resources are loaded after the remap, so a remapped type selects its own image.
            AddResources addResources = AddResources.from(this);
            addResources.load(type);
            // The service branches are tested in order and only the first match applies. Types not
            // named in a branch keep the layout's default tip texts.
            if (ServiceConfig.isClassicService() || ServiceConfig.isClassicPartnerService()) {
                // Classic services show the setting image as an animated GIF, while the other
                // branches set a static image.
                ImageLoader.getInstance().displayGif(this, addResources.settingStep.getImageRes(), ivCamera);

                if (type == 11) {
                    tvTipOne.setText(R.string.add_check_flash_other_tips);
                } else if (type == 12) {
                    tvTipOne.setText(R.string.add_check_flash_other_tips);
                } else if (type == 18) {
                    tvTipOne.setText(R.string.add_check_flash_other_tips);
                } else if (type == 26 || type == 29 || type == 33 || type == 31 || type == 30) {
                    // Each of types 26, 29, 30, 31 and 33 shows the same double-flash tip.
                    tvTipOne.setText(R.string.add_check_double_flash_tips);//double flash
                }

                //single battery camera pair
                if (type == 17) {
                    tvTipOne.setText(R.string.add_single_battery_pair);
                    String str = getResources().getString(R.string.add_single_battery_pair_tips);
                    // The movement method lets any clickable span in the highlighted text react to
                    // taps.
                    tvTipThree.setMovementMethod(LinkMovementMethod.getInstance());
                    String link = getResources().getString(R.string.add_red_blue_LEDs);
                    int color = getResources().getColor(R.color.gray_first);
                    // The tip text is passed to the highlight helper together with the LED phrase
                    // and the gray color.
                    tvTipThree.setText(AgreementTextUtil.highlight(str, link, color));

                } else if (type == 28 || type == 32) {
                    // Types 28 and 32 get exactly the same texts as type 17.
                    tvTipOne.setText(R.string.add_single_battery_pair);
                    String str = getResources().getString(R.string.add_single_battery_pair_tips);
                    tvTipThree.setMovementMethod(LinkMovementMethod.getInstance());
                    String link = getResources().getString(R.string.add_red_blue_LEDs);
                    int color = getResources().getColor(R.color.gray_first);
                    tvTipThree.setText(AgreementTextUtil.highlight(str, link, color));
                }
            } else if (ServiceConfig.isHomeService() || ServiceConfig.isGatewayPartnerService() || ServiceConfig.isCameraPartnerService()) {
                // Default gateway LED tips are set first, and types 102 and 104 then overwrite
                // them.
                ivCamera.setImageResource(addResources.settingStep.getImageRes());//show image
                tvTipOne.setText(R.string.add_check_gateway_LED);
                tvTipThree.setText(R.string.add_check_flash_other_tips);
                if (type == 102 || type == 104) {//press until all led flash
                    tvTipOne.setText(R.string.add_camera_enter_pair);
                    tvTipThree.setText(R.string.add_press_until_led_flash);
                    btnFlash.setText(R.string.common_next);
                }
            } else if (ServiceConfig.isDoorbellPartnerService()) {
                // The doorbell partner service loads the image through ImageLoader rather than
                // setting the resource directly.
                ImageLoader.getInstance().display(this, addResources.settingStep.getImageRes(), ivCamera);
                if (type == 4) {
                    tvTipOne.setText(R.string.add_check_flash_other_tips);
                }
            } else {
                // Fallback for every other service. Only types 4 and 42 change the first tip, and
                // the image is set for all types.
                if (type == 4) {
                    tvTipOne.setText(R.string.add_check_flash_other_tips);
                } else if (type == 42) {
                    tvTipOne.setText(R.string.add_check_flash_w_single_tips);
                }
                ivCamera.setImageResource(addResources.settingStep.getImageRes());//show image
            }
        }
    }

    @Override
    protected void initListener() {
        btnFlash.setOnClickListener(this);
        tvNoFlash.setOnClickListener(this);
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener only changes the drawable, with white text on it. It is attached for
                // every service, but the box can be seen only where llChoose is visible.
                btnFlash.setBackground(isChecked ? ContextCompat.getDrawable(AddDeviceCameraSettingActivity.this,
                        R.drawable.shape_blue_fill) : ContextCompat.getDrawable(AddDeviceCameraSettingActivity.this,
                        R.drawable.shape_gray_fill));
                btnFlash.setTextColor(ContextCompat.getColor(AddDeviceCameraSettingActivity.this, R.color.white));
            }
        });
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_flash:
                // For the three services that show the check box, an unchecked box stops here with
                // a toast. Other services never check it.
                if (ServiceConfig.isHomeService() || ServiceConfig.isGatewayPartnerService() || ServiceConfig.isCameraPartnerService()) {
                    if (!cbCheck.isChecked()) {
                        ToastUtil.showShort(R.string.add_need_choose);
                        return;
                    }
                }

                // The remap writes the field, so after one click a type of 41 is 4 for later
                // clicks and for the no-flash link too.
                if (ServiceConfig.isCameraPartnerService() || ServiceConfig.isDoorbellPartnerService()) {
                    if (type == 41) {
                        type = 4;
                    }
                }

                //PreBind
                if (type == 101) {
                    // Type 101 needs a token before scanning, so navigation waits for the request
                    // below.
                    requestPreBindToken();
                } else {
                    AddDeviceWifiSettingActivity.start(this, deviceId, type, isBind);
                }

                break;
            case R.id.tv_no_flash:
                // Passes the current type, which may already have been remapped by an earlier
                // click.
                AddDeviceNotFlashActivity.start(this, type);
                break;
            case R.id.rl_left:
                finish();
                break;
        }
    }

    /**
     * Extra keys must match the ones read in initData: "deviceId", "type" and "isBind".
     */
    public static void launch(Context context, String deviceId, int type, boolean isBind) {
        Intent intent = new Intent(context, AddDeviceCameraSettingActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("type", type);
        intent.putExtra("isBind", isBind);
        context.startActivity(intent);
    }

    /**
     * PreBind
     */
    private void requestPreBindToken() {
        //call api
        progressDialogManager.show(TAG, this);
        // The product name sent to preBind is derived from type. The progress dialog shown above
        // is dismissed in both callbacks.
        DeviceApiUnit deviceApiUnit = new DeviceApiUnit(this);
        deviceApiUnit.preBind(DeviceInfoDictionary.getProdNameByAddType(type), new ApiCallback<PreBindBean>() {
            @Override
            public void onSuccess(PreBindBean preBindBean) {
                progressDialogManager.dismiss(TAG, 0);
                // A null bean or an empty token dismisses the dialog and leaves the user on this
                // screen without a message.
                if (preBindBean != null && !TextUtils.isEmpty(preBindBean.token)) {
                    // All spaces are removed before the token is passed on, for example "ab cd"
                    // becomes "abcd".
                    String token = preBindBean.token.replaceAll(" ", "");
                    AddDeviceScanQRActivity.startWithToken(AddDeviceCameraSettingActivity.this, token, deviceId, type, isBind);
                }
            }

            @Override
            public void onFail(int ajError, String errorMsg) {
                progressDialogManager.dismiss(TAG, 0);
                // The failure text is shown inside this screen's content view.
                ToastUtil.showInView(getContentView(), errorMsg);
            }
        });
    }
}
