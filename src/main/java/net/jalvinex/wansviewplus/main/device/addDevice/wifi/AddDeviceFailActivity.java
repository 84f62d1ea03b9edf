/*
 * Shows the pairing-failure screen. It reads deviceId, type and isBind from the intent, shows the
 * fail icon for that type, and sets extra tip texts for a few types. The diagnose button opens
 * DiagnosedActivity, and the reconnect button sends the user back into a setup screen chosen by
 * type. tvFailTips is either hidden or given a tappable contact link in initView, and showFailTips
 * may later replace its text, so that order matters.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.wifi;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.AgreementTextUtil;
import app.util.ScreenUtils;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice.AddGControlActivity;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice.AddGSelectActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddDeviceModeActivity;
import net.jalvinex.wansviewplus.main.mine.ContactActivity;
import net.jalvinex.wansviewplus.main.test.DiagnosedActivity;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;

import pairing.AddResources;

public class AddDeviceFailActivity extends BaseTittleActivity {
    private Button btnKnow;
    private Button btnReconnect;
    /**
     * Third tip line. Depending on the service it is hidden or carries a link to the contact
     * screen.
     */
    private TextView tvFailTips;//failFlash,failTips
    private TextView tvFailTip1;
    private TextView tvFailTip2;
    private ImageView ivFail;
    private String deviceId;
    private int type;
    private boolean isBind;//是否为绑定

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_fail;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.add_bind_fail_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        btnKnow = findViewById(R.id.btn_know);
        btnReconnect = findViewById(R.id.btn_reconnect);
        ivFail = findViewById(R.id.iv_fail);
        tvFailTips = findViewById(R.id.tv_fail_tips);
        tvFailTip1 = findViewById(R.id.tv_fail_tip_1);
        tvFailTip2 = findViewById(R.id.tv_fail_tip_2);
        // Home, home CN and camera partner services hide the line, and every other service gets
        // the contact link.
        if (ServiceConfig.isHomeService() || ServiceConfig.isHomeServiceCn() || ServiceConfig.isCameraPartnerService()) {
            tvFailTips.setVisibility(View.GONE);
        } else {
            setupContactLink();
        }
    }

    private void setupContactLink() {
        // The "3." prefix numbers this line after the two tip lines above it.
        String str = "3." + getResources().getString(R.string.add_not_flashing_tips_2);
        tvFailTips.setMovementMethod(LinkMovementMethod.getInstance());
        String contactUs = getResources().getString(R.string.add_not_flashing_tips_2_match);
        int color = getResources().getColor(R.color.colorPrimary);
        // Tapping the matched phrase opens ContactActivity.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // A transparent highlight keeps the tapped text from staying tinted after the
                // click.
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                }
                Intent intent = new Intent(AddDeviceFailActivity.this, ContactActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The span paints itself in the paint's link color with no underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        tvFailTips.setText(AgreementTextUtil.highlightLink(str, contactUs, color, clickableSpan));
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            isBind = getIntent().getBooleanExtra("isBind", false);
            // Defaults to 6 when the extra is absent, as on the camera setting screen.
            type = getIntent().getIntExtra("type", 6);
            AddResources addResources = AddResources.from(this);
            addResources.load(type);
            // The fail icon comes from the resources loaded for this type.
            ivFail.setImageResource(addResources.failStep.getIconRes());
        }

        // Runs even when there is no intent. type then keeps the field default of 0, which matches
        // no branch.
        showFailTips();
    }

    @Override
    protected void initListener() {
        btnKnow.setOnClickListener(this);
        btnReconnect.setOnClickListener(this);

    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_know:
                // Opens diagnosis with the fixed argument 4 and the device id.
                DiagnosedActivity.start(this, 4, deviceId);
                break;
            case R.id.btn_reconnect:
                // Routing examples: types 2, 3, 102, 103 and 104 go to camera setting; 1 or 4 go
                // to mode selection; 14 goes to AddGControlActivity; 15 or 16 go to
                // AddGSelectActivity with the type; -11 just closes this screen. Any other type
                // also falls back to camera setting.
                if (type == 3
                        || type == 2
                        || type == 102
                        || type == 104
                        || type == 103) {
                    AddDeviceCameraSettingActivity.launch(this, deviceId, type, isBind);
                } else if (type == 1
                        || type == 4) {
                    AddDeviceModeActivity.open(this, deviceId, type, isBind);
                } else if (type == 14) {
                    AddGControlActivity.start(this, deviceId, isBind);
                } else if (type == 15
                        || type == 16) {
                    AddGSelectActivity.start(this, type);
                } else if (type == -11) {
                    finish();
                } else {
                    AddDeviceCameraSettingActivity.launch(this, deviceId, type, isBind);
                }

                break;
        }
    }

    private void showFailTips() {
        // Type 14 fills all three lines, including tvFailTips even when initView hid it.
        if (type == 14) {
            tvFailTip1.setText(getResources().getString(R.string.add_gateway_fail_1));
            tvFailTip2.setText(getResources().getString(R.string.add_gateway_fail_2));
            tvFailTips.setText(getResources().getString(R.string.add_gateway_fail_3));
        } else if (type == 15) {
            // Type 15 changes only the second line, replacing every "3" in that string with "2".
            // The first line keeps its layout text.
            tvFailTip2.setText(getResources().getString(R.string.add_gateway_fail_3).replace("3", "2"));
        } else if (type == 16) {
            tvFailTip1.setText(getResources().getString(R.string.add_battery_timeout_tips_1));
            tvFailTip2.setText(getResources().getString(R.string.add_battery_timeout_tips_2));
            // Types 16 and 22 show the same battery timeout tips and relabel the reconnect button.
            btnReconnect.setText(getResources().getString(R.string.add_battery_repair));
        } else if (type == 22) {
            tvFailTip1.setText(getResources().getString(R.string.add_battery_timeout_tips_1));
            tvFailTip2.setText(getResources().getString(R.string.add_battery_timeout_tips_2));
            btnReconnect.setText(getResources().getString(R.string.add_battery_repair));
        } else if (type == 101) {
            // Type 101 builds numbered texts, so "1." and "2." are prepended to the two tips.
            tvFailTip1.setText(String.format("1.%s", getResources().getString(R.string.add_not_flashing_tips_4g_1)));
            tvFailTip2.setText(String.format("2.%s", getResources().getString(R.string.add_not_flashing_tips_1)));
            btnKnow.setVisibility(View.GONE);
            // The new params replace the button's layout params from the layout, so any
            // RelativeLayout rules set there are dropped. Only a 48 dp height, converted to
            // pixels, and full width remain.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) ScreenUtils.dp2px(this, 48));
            // Start and end margins of 24 dp each keep the now lone button off the screen edges.
            layoutParams.setMarginStart((int) ScreenUtils.dp2px(this, 24));
            layoutParams.setMarginEnd((int) ScreenUtils.dp2px(this, 24));
            btnReconnect.setLayoutParams(layoutParams);
        }
    }

}
