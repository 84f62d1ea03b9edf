/*
 * Help screen for when the device was not heard during pairing. It shows a type-specific image
 * from AddResources and a tip whose matched phrase closes this page. A button moves on to
 * AddDeviceControlActivity with the deviceId, type and isBind from the launching intent. Outside
 * the lite, domestic and partner editions, a third tip links to ContactActivity. initView sets the
 * default title and initData may replace it, so the title chosen in initData wins.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.AgreementTextUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.AddDeviceControlActivity;
import net.jalvinex.wansviewplus.main.mine.ContactActivity;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;

import pairing.AddResources;

public class AddDeviceNotHeardActivity extends BaseTittleActivity {
    private ImageView ivSoft;
    private Button btnSoftSelect;
    private String deviceId;
    private boolean isBind;
    private String token;
    private int type;//add type
    private TextView tvSoftTips;
    private TextView tvSoftTips3;

    /**
     * The token goes into the intent and is read back into the token field in initData.
     */
    public static void openWithToken(Context context,String token,String deviceId,int type,boolean isBind){
        Intent intent = new Intent(context,AddDeviceNotHeardActivity.class);
        intent.putExtra("token",token);
        intent.putExtra("isBind",isBind);
        intent.putExtra("deviceId",deviceId);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_not_heard;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }


    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            token = getIntent().getStringExtra("token");
            isBind = getIntent().getBooleanExtra("isBind", false);
            // A missing type falls back to 6.
            type = getIntent().getIntExtra("type", 6);

            AddResources res = AddResources.getInstance(this);
            // setType is called before notHeardTip is read, so the image matches this type.
            res.setType(type);

            // Both paths set the same image. The main edition also swaps the title for type 11 and
            // then returns early.
            if (ServiceConfig.isMainEdition()){
                ivSoft.setImageResource(res.notHeardTip.getImage());
                if (type==11){
                    getToolbar().setTittle(getResources().getString(R.string.add_not_seen_title));
                }
                return;
            }
            ivSoft.setImageResource(res.notHeardTip.getImage());
        }
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setTittle(getResources().getString(R.string.add_not_heard_title));
        getToolbar().setLeftImg(R.mipmap.ic_back);

        ivSoft = findViewById(R.id.iv_soft);
        btnSoftSelect = findViewById(R.id.btn_soft_select);

        tvSoftTips = findViewById(R.id.tv_soft_tips);
        tvSoftTips3 = findViewById(R.id.tv_soft_tips_3);

        // Clicks arrive in onClick below, which identifies the button by object identity.
        btnSoftSelect.setOnClickListener(this);
        tvSoftTips.setMovementMethod(LinkMovementMethod.getInstance());
        // The matched phrase closes this page and returns to the previous step. LinkMovementMethod
        // is what lets the span receive taps.
        tvSoftTips.setText(AgreementTextUtil.buildLinkText(getResources().getString(R.string.add_soft_ap_tips),
                getResources().getString(R.string.add_soft_ap_tips_match),
                getResources().getColor(R.color.colorPrimary),
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        finish();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }
                }));

        //隐藏文本
        if (ServiceConfig.isDomesticEdition()||ServiceConfig.isLiteEdition()||ServiceConfig.isPartnerEdition()){
            tvSoftTips3.setVisibility(View.GONE);
        }else {
            // Here the contact tip is always numbered 3, whereas on the not-flashing page
            // setLinkTips picks the number by type.
            String noFlashTips ="3." + getResources().getString(R.string.add_not_flashing_tips_2);
            // linkText
            tvSoftTips3.setMovementMethod(LinkMovementMethod.getInstance());
            tvSoftTips3.setText(AgreementTextUtil.buildLinkText(noFlashTips,
                    getResources().getString(R.string.add_not_flashing_tips_2_match),
                    getResources().getColor(R.color.colorPrimary),
                    new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // Setting the highlight to transparent keeps the tapped text from
                            // flashing a background colour.
                            if(widget instanceof TextView){
                                ((TextView)widget).setHighlightColor(0);
                            }
                            Intent intent = new Intent(AddDeviceNotHeardActivity.this,ContactActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(ds.linkColor);
                            ds.setUnderlineText(false);
                        }
                    }));
        }
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the soft-select button starts the control
        // activity.
        super.onClick(v);
        if(v==btnSoftSelect){
            AddDeviceControlActivity.start(this,deviceId,type,isBind);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }
}
