/*
 * Shows the screen for an expired cloud-storage plan. It reads a plan, a package, a price policy
 * and a trial flag from the launching Intent. It shows an explanation text with a tappable support
 * address, and passes those same four values to CloudPlanConfirmActivity when the renew button is
 * pressed. initView finds the views, initData fills them, and initListener wires the button.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.AgreementTextUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStoragePlanBean;

public class CloudExpiredActivity extends BaseTittleActivity {
    private Button renewButton;
    private TextView subscriptionText;
    /**
     * These fields are set from Intent extras in initData and are not changed afterwards; onClick
     * only passes them on as they are.
     */
    private CloudStoragePlanBean.CloudStoragePlan storagePlan;
    private CloudStoragePlanBean.ActivityPolicy activityPolicy;
    private net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.Package planPackage;
    private boolean trial;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_expired;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        storagePlan = (CloudStoragePlanBean.CloudStoragePlan) getIntent().getSerializableExtra("itemInfo");
        planPackage = (net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.Package) getIntent().getSerializableExtra("plan");
        activityPolicy = (CloudStoragePlanBean.ActivityPolicy) getIntent().getSerializableExtra("pricePolicy");
        // Any missing extra leaves its field null, and a missing trial flag defaults to false.
        trial = getIntent().getBooleanExtra("trial", false);

        final String adress = "support@service.example";
        String subscription = String.format(getResources().getString(R.string.cloud_storage_renew_explain_4), adress);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
        subscriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        // highlight colours the address inside the formatted text and attaches the span to it.
        // subscriptionText must already have been assigned in initView for this call to work.
        subscriptionText.setText(AgreementTextUtil.highlight(subscription, adress, getResources().getColor(R.color.colorPrimary), new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 一定要是TextView才有效
                if (widget instanceof TextView) {
                    // 避免出现点击某一个clickablespan后变色的问题
                    ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                }
                Uri uri = Uri.parse("mailto:" + adress);
                // ACTION_SENDTO with a mailto Uri targets apps that handle email for that address.
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.setData(uri);
                startActivity(intent);
            }

            // Uses the paint's link colour and drops the default underline, so the address reads
            // as coloured text rather than a plain link.
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }));
    }

    @Override
    protected void initListener() {
        super.initListener();
        renewButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setTittle(getResources().getString(R.string.cloud_storage_renew_subscription));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        renewButton = findViewById(R.id.btn_renew_subscription);
        subscriptionText = findViewById(R.id.tv_subscription);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The final 0 is passed to startPlanConfirm unchanged, together with the four values read
        // in initData.
        if (v == renewButton) {
            CloudPlanConfirmActivity.startPlanConfirm(CloudExpiredActivity.this, storagePlan, planPackage, activityPolicy, trial, 0);
        }
    }
}
