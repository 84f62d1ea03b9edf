/*
 * Lets the user pick a 50 Hz or 60 Hz lighting frequency for one cached camera and sends the
 * choice to the device when the user leaves the screen. initData reads deviceId from the intent,
 * looks the Camera up in the application's device cache and marks the stored value. onViewClicked
 * changes only freqValue and the row styling. onBackPressed starts saveFrequency, connecting first
 * when the camera is battery powered. The cached config changes only in the success callback, and
 * the activity finishes on either outcome.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import util.ToastUtil;

import app.dialog.ProgressDialog;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class AcFrequencyActivity extends BaseTittleActivity {

    private String deviceId;
    private Camera camera;
    /**
     * The pending selection: it starts as the camera's stored value, or stays 0 when no config was
     * loaded, and is what saveFrequency sends.
     */
    private int freqValue;
    @BindView(R.id.iv_50_choose)
    ImageView mChoose50;
    @BindView(R.id.item_50_ac)
    RelativeLayout mItem50Ac;
    @BindView(R.id.iv_60_choose)
    ImageView mChoose60;
    @BindView(R.id.item_60_ac)
    RelativeLayout mItem60Ac;
    @BindView(R.id.tv_50)
    TextView tv_50;
    @BindView(R.id.tv_60)
    TextView tv_60;

    /**
     * Starts the screen with the "deviceId" extra that initData reads back.
     */
    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, AcFrequencyActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ac_frequency;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        deviceId = getIntent().getStringExtra("deviceId");
        if (!TextUtils.isEmpty(deviceId)) {
            camera = application.getDeviceCache().get(deviceId);
        }
        // With no camera or no lightingFreqConfig, the checkmarks keep their layout defaults and
        // freqValue stays 0.
        if (camera != null && camera.lightingFreqConfig != null) {
            freqValue = camera.lightingFreqConfig.freqValue;
            // For example, a stored 50 shows the 50 row's checkmark, hides the 60 one and bolds
            // the 50 label; a value other than 50 or 60 hides both marks.
            if (freqValue == 50) {
                mChoose50.setVisibility(View.VISIBLE);
                mChoose60.setVisibility(View.INVISIBLE);
                tv_50.setTypeface(Typeface.DEFAULT_BOLD);
            } else if (freqValue == 60) {
                mChoose60.setVisibility(View.VISIBLE);
                mChoose50.setVisibility(View.INVISIBLE);
                tv_60.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                mChoose60.setVisibility(View.INVISIBLE);
                mChoose50.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void initView() {
        // Fills the @BindView fields and click handler through AcFrequencyActivity_ViewBinding.
        ButterKnife.bind(this);
        super.initView();
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setTittle(R.string.set_ac_frequency);
    }

    @Override
    public void onBackPressed() {
        // Without a loaded config there is nothing to save, so back acts as the normal back.
        if (camera == null || camera.lightingFreqConfig == null) {
            super.onBackPressed();
            return;
        }
        // Battery cameras are connected first: the save runs only from onConnectSuccess, and the
        // 15000 ms dialog timeout is reported to onWaitDialogResult.
        if(camera.isBatteryCamera()) {
            progressDialogManager.showProgressWithTimeout("wait", this, null, (dialog, btnIndex) -> onWaitDialogResult(dialog, btnIndex), 15000);
            MainApplication.getInstance().getServiceHelper().connectDevice(deviceId, new LinkInfo.MessageCallback() {
                @Override
                public void onConnectSuccess(LinkInfo linkInfo) {
                    saveFrequency();
                }

                @Override
                public void onConnectFail(String error, int errorType) {

                }
            });
        }else{
            // Uses the same "wait" key that saveFrequency dismisses in both of its callbacks.
            progressDialogManager.showProgress("wait", this);
            saveFrequency();
        }
    }

    private void onWaitDialogResult(ProgressDialog dialog, int btnIndex) {
        // Only an index of -1 is acted on: it shows a failure tip and closes the screen without
        // saving.
        if (btnIndex == -1) {
            ToastUtil.showTip(R.string.me_security_set_gesture_fail);
            finish();
        }
    }

    /**
     * Records the chosen freqValue locally; the cached camera's config is updated only after the
     * device confirms it.
     */
    @OnClick({R.id.item_50_ac, R.id.item_60_ac})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_50_ac:
                mChoose50.setVisibility(View.VISIBLE);
                mChoose60.setVisibility(View.INVISIBLE);
                freqValue = 50;
                tv_50.setTypeface(Typeface.DEFAULT_BOLD);
                tv_60.setTypeface(Typeface.DEFAULT);
                break;
            case R.id.item_60_ac:
                mChoose60.setVisibility(View.VISIBLE);
                mChoose50.setVisibility(View.INVISIBLE);
                freqValue = 60;
                tv_50.setTypeface(Typeface.DEFAULT);
                tv_60.setTypeface(Typeface.DEFAULT_BOLD);
                break;
        }
    }


    /**
     * Sends deviceId and freqValue to the device. On failure it shows an error toast and closes,
     * leaving the cached config unchanged. On success it writes freqValue into the cached camera's
     * config, so other screens reading the cache see the new value.
     */
    private void saveFrequency() {
        DeviceApiUnit deviceApiUnit = new DeviceApiUnit(this);
        deviceApiUnit.setLightingFreq(deviceId, freqValue, new ApiCallback<Object>() {
            @Override
            public void onFail(int code, String errMsg) {
                progressDialogManager.dismissProgress("wait", 0);
                ToastUtil.showToast(R.string.common_error);
                finish();
            }

            @Override
            public void onSuccess(Object data) {
                camera.lightingFreqConfig.freqValue = freqValue;
                progressDialogManager.dismissProgress("wait", 0);
                finish();
            }
        });
    }

    @Override
    protected int setBackgroundColor() {
        // Background colour used by the base activity.
        return getResources().getColor(R.color.blue_light);
    }
}
