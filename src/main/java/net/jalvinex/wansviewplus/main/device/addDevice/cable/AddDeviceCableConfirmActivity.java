/*
 * Confirmation step of wired-connection device pairing. start packs the bind flag and device type
 * into the Intent, initData unpacks them, maps the type for some brands and fills the picture and
 * tip text from the shared AddResources according to the brand, and onClickView moves on to
 * discovery or to the "not flashing" help page. initData reads chooseLayout, tipsText and the
 * other views, so it relies on initView having assigned them first. For partner, third-party, OEM
 * and reseller brands an extra checkbox must be ticked before Next proceeds; the checkbox listener
 * and the click check together keep that rule.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.cable;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import app.util.ImageLoader;
import util.ToastUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddDeviceNotFlashActivity;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;

import pairing.AddResources;
import pairing.CableConfirmInfo;

/**
 * 有线连接：有线配网Confirm
 */

public class AddDeviceCableConfirmActivity extends BaseTittleActivity {

    private Button nextButton;
    private TextView noFlashText;
    private TextView tipsText;
    private ImageView cameraImage;
    private LinearLayout chooseLayout;
    private AppCompatCheckBox checkBox;

    /**
     * Device type code, set from the Intent and possibly remapped in initData and again when Next
     * is tapped; the value current at the time is what the no-flash link passes on.
     */
    private int deviceType;
    private boolean isBind;

    /**
     * The extra keys "isBind" and "type" must match the ones read back in initData.
     */
    public static void start(Context context, int deviceType, boolean isBind) {
        Intent intent = new Intent(context, AddDeviceCableConfirmActivity.class);
        intent.putExtra("isBind", isBind);
        intent.putExtra("type", deviceType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_cable_confirm;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            isBind = getIntent().getBooleanExtra("isBind", false);
            // A missing extra falls back to type 8. For the brands listed, type 9 is turned into
            // 1, so a third-party brand launched with 9 continues as type 1.
            deviceType = getIntent().getIntExtra("type", 8);
            if ((ServiceConfig.isGlobalPartnerBrand() || ServiceConfig.isThirdPartyBrand() || ServiceConfig.isRetailBrand()) && deviceType == 9) {
                deviceType = 1;
            }
            // The type is stored in AddResources after the remap and before cableConfirmInfo is
            // read, so the shared resources see the adjusted value.
            AddResources.get(this).setDeviceType(deviceType);
            CableConfirmInfo cableConfirmInfo = AddResources.get(this).cableConfirmInfo;

            // The checkbox row starts hidden; only the partner, third-party, OEM and reseller
            // branch below shows it again.
            chooseLayout.setVisibility(View.GONE);
            if (ServiceConfig.isMainBrand()) {
                ImageLoader.getInstance().displayImage(this, cableConfirmInfo.getImageResource(), cameraImage);
                // Main brand swaps in the generic tip for types 11, 12 and 18; any other type
                // keeps the layout's default text.
                if (deviceType == 11) {
                    tipsText.setText(R.string.add_check_flash_other_tips);
                } else if (deviceType == 12) {
                    tipsText.setText(R.string.add_check_flash_other_tips);
                } else if (deviceType == 18) {
                    tipsText.setText(R.string.add_check_flash_other_tips);
                }
            } else if (ServiceConfig.isRetailBrand()) {
                ImageLoader.getInstance().displayImageAlt(this, cableConfirmInfo.getImageResource(), cameraImage);
                if (deviceType == 4) {
                    tipsText.setText(R.string.add_check_flash_other_tips);
                }
            } else {
                // Types 4 and 42 get the generic tip for every brand that reaches this branch.
                if (deviceType == 4 || deviceType == 42) {
                    tipsText.setText(R.string.add_check_flash_other_tips);
                }
                cameraImage.setImageResource(cableConfirmInfo.getImageResource());
                // These four brands match the check in onClickView, so the checkbox they see here
                // is the one Next requires. The button starts gray until the box is ticked.
                if (ServiceConfig.isGlobalPartnerBrand() || ServiceConfig.isThirdPartyBrand() || ServiceConfig.isOemBrand() || ServiceConfig.isResellerBrand()) {
                    chooseLayout.setVisibility(View.VISIBLE);
                    nextButton.setText(R.string.common_next);
                    nextButton.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gray_fill));
                    if (deviceType == 4) {
                        tipsText.setText(R.string.add_check_flash_other_tips);
                    } else if (deviceType == 41) {
                        // Type 41 is the only case that gets the single-tip wording.
                        tipsText.setText(R.string.add_check_flash_w_single_tips);
                    }
                }
            }
        }
    }

    @Override
    protected void initListener() {
        nextButton.setOnClickListener(this);
        noFlashText.setOnClickListener(this);
        // Recolors Next to follow the checkbox: ticked gives the blue fill, unticked the gray
        // fill, with white text in both cases.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                nextButton.setBackground(ContextCompat.getDrawable(AddDeviceCableConfirmActivity.this, isChecked ? R.drawable.shape_blue_fill : R.drawable.shape_gray_fill));
                nextButton.setTextColor(ContextCompat.getColor(AddDeviceCableConfirmActivity.this, R.color.white));
            }
        });
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.add_cable_confirm_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);

        nextButton = findViewById(R.id.btn_next);
        noFlashText = findViewById(R.id.tv_no_flash);
        tipsText = findViewById(R.id.tv_two);
        cameraImage = findViewById(R.id.iv_camera);
        checkBox = findViewById(R.id.cb_check);
        chooseLayout = findViewById(R.id.ll_choose);
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Without a ticked checkbox these brands get a toast and stay on this page; other
                // brands skip the check.
                if (ServiceConfig.isGlobalPartnerBrand() || ServiceConfig.isThirdPartyBrand() || ServiceConfig.isOemBrand() || ServiceConfig.isResellerBrand()) {
                    if (!checkBox.isChecked()) {
                        ToastUtil.show(R.string.add_need_choose);
                        return;
                    }
                }
                // For retail and home-security brands, 41 becomes 4 and 43 or 44 become 42. The
                // field keeps the new value, so coming back and tapping the no-flash link passes
                // the mapped type.
                if (ServiceConfig.isRetailBrand() || ServiceConfig.isHomeSecurityBrand()) {
                    if (deviceType == 41) {
                        deviceType = 4;
                    }else if(deviceType ==  43 || deviceType == 44) {
                        deviceType = 42;
                    }
                }
                AddDeviceDiscoveryActivity.start(this, isBind);
                break;

            case R.id.tv_no_flash:
                // Passes the current, possibly remapped, deviceType rather than the original
                // extra.
                AddDeviceNotFlashActivity.start(this, deviceType);
                break;
        }
    }
}
