/*
 * Lets the user pick one of two child device types to pair with a gateway, or skip. Tapping either
 * card stores a bind type and asks the server to prepare a child bind for the gateway while a wait
 * dialog shows. Only a "success" reply opens AddBCameraActivity with that type. The launch flag
 * decides whether the skip title and button show, and it hides the toolbar back arrow while they
 * are visible.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import util.ToastUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddBCameraActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;

public class AddChildDeviceSelectActivity extends BaseTittleActivity {
    private int bindType;
    private String deviceId;

    private CardView cardOption1, cardOption2;
    private TextView bindTitle;
    private Button noThanksButton;

    /**
     * The flag travels under the key "showNote", which initData reads back.
     */
    public static void launch(Context context, String deviceId, boolean showSkip) {
        Intent intent = new Intent(context, AddChildDeviceSelectActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("showNote", showSkip);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_child_device_select;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        // Reads views that initView assigns, so the base class must call initView before initData.
        deviceId = getIntent().getStringExtra("deviceId");
        boolean showSkip = getIntent().getBooleanExtra("showNote",false);
        if (showSkip) {
            bindTitle.setVisibility(View.VISIBLE);
            noThanksButton.setVisibility(View.VISIBLE);
            getToolbar().getLeftImage().setVisibility(View.INVISIBLE);
        } else {
            bindTitle.setVisibility(View.GONE);
            noThanksButton.setVisibility(View.GONE);
            getToolbar().getLeftImage().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        cardOption1.setOnClickListener(this);
        cardOption2.setOnClickListener(this);
        noThanksButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.add_select_device_type_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        cardOption1 = findViewById(R.id.cv_b1);
        cardOption2 = findViewById(R.id.cv_b2);
        bindTitle = findViewById(R.id.tv_bind_title);
        noThanksButton = findViewById(R.id.btn_no_thanks);
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.cv_b1: {
                // The type is stored before the request because the success callback reads
                // bindType when it opens the next screen.
                bindType = 22;
                requestBind();
            } break;
            case R.id.cv_b2: {
                bindType = 15;
                requestBind();
            } break;
            case R.id.btn_no_thanks: {
                // Skipping opens HomeActivity without finishing this screen.
                startActivity(new Intent(this, HomeActivity.class));
            } break;
        }
    }

    private void requestBind() {
        // Both callbacks dismiss the same "wait" key, so the dialog closes whether the bind
        // succeeds or fails.
        progressDialogManager.show("wait", this);
        new DeviceApiUnit(this).requestChildBind(deviceId, new ApiCallback<String>() {
            @Override
            public void onSuccess(String bean) {
                progressDialogManager.dismiss("wait", 0);
                // Any reply other than the exact string "success" is shown as a generic error, and
                // the flow stays on this screen.
                if (bean.equals("success")) {
                    AddBCameraActivity.start2(AddChildDeviceSelectActivity.this, deviceId,true, bindType);
                } else {
                    ToastUtil.show(getString(R.string.common_error));
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ToastUtil.show(errMsg);
                progressDialogManager.dismiss("wait", 0);
            }
        });
    }
}
