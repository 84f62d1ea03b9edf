/*
 * Failure screen shown when wired pairing does not complete. start writes the bind flag and device
 * type into the Intent; initData reads them back, stores the type in AddResources and shows the
 * error picture it supplies. initView picks the tip line according to the brand. The two buttons
 * lead either to diagnostics or back to choosing a pairing mode with the same type and bind flag.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.cable;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddDeviceModeActivity;
import net.jalvinex.wansviewplus.main.test.DiagnosedActivity;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;

import pairing.AddResources;
import pairing.ErrorInfo;

/**
 * 有线连接：有线配网失败
 */

public class AddDeviceCableFailActivity extends BaseTittleActivity {

    private Button knowButton;
    private Button reconnectButton;
    private ImageView failImage;
    private TextView tipsText;

    private boolean isBind;
    private int deviceType;

    /**
     * Uses the same "isBind" and "type" extra keys that initData reads.
     */
    public static void start(Context context, boolean isBind, int deviceType) {
        Intent intent = new Intent(context, AddDeviceCableFailActivity.class);
        intent.putExtra("isBind", isBind);
        intent.putExtra("type", deviceType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_cable_fail;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            isBind = getIntent().getBooleanExtra("isBind", false);
            // Falls back to type 8 when the extra is missing, the same default as the confirm
            // screen.
            deviceType = getIntent().getIntExtra("type", 8);

            // The type is set before errorInfo is read, so the shared resources see this screen's
            // type.
            AddResources.get(this).setDeviceType(deviceType);
            ErrorInfo errorInfo = AddResources.get(this).errorInfo;

            failImage.setImageResource(errorInfo.getImageResource());
        }
    }

    @Override
    protected void initListener() {
        knowButton.setOnClickListener(this);
        reconnectButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.add_bind_fail_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);

        knowButton = findViewById(R.id.btn_know);
        reconnectButton = findViewById(R.id.btn_reconnect);
        failImage = findViewById(R.id.iv_fail);
        tipsText = findViewById(R.id.tv_fail_tips);
        // The tip is hidden for domestic-partner, global-partner and OEM brands. Any other brand
        // sees the shared not-flashing tip with a "3." prefix, numbered as the third item.
        if (ServiceConfig.isDomesticPartnerBrand() || ServiceConfig.isGlobalPartnerBrand() || ServiceConfig.isOemBrand()) {
            tipsText.setVisibility(View.GONE);
        } else {
            String tips = "3." + getResources().getString(R.string.add_not_flashing_tips_2);
            tipsText.setText(tips);
        }
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_know:
                // Opens diagnostics with the fixed arguments 4 and an empty string.
                DiagnosedActivity.start(this, 4, "");
                break;

            case R.id.btn_reconnect:
                // Returns to mode selection with no extra payload, keeping the device type and
                // bind flag so the user can retry the same device.
                AddDeviceModeActivity.open(this, null, deviceType, isBind);
                break;
        }
    }
}
