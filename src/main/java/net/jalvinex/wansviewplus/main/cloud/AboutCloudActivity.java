/*
 * Shows the cloud storage explanation screen with a terms link and a buy button. The buy button
 * starts hidden in initData. When clicked, it closes this screen if the top of the activity stack
 * is the plan purchase screen. Otherwise it opens that screen first. In both cases it posts an
 * account change event.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.mine.TermsActivity;

import org.greenrobot.eventbus.EventBus;

import event.AccountChangedEvent2;

public class AboutCloudActivity extends BaseTittleActivity {


    @BindView(R.id.tv_terms_cloud)
    TextView mTermsCloud;
    @BindView(R.id.btn_buy)
    TextView mBuy;

    /**
     * Read from the intent extra of the same name, defaulting to false.
     */
    boolean isFree = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_cloud;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        isFree = getIntent().getBooleanExtra("isFree", false);
        mBuy.setVisibility(View.GONE);
        mBuy.setOnClickListener(this);
        mTermsCloud.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Bound before the super call and before initData, which relies on mBuy and mTermsCloud.
        ButterKnife.bind(this);
        super.initView();
        getToolbar().setTittle(R.string.cloud_explain);
        getToolbar().setLeftImg(R.mipmap.ic_back);
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_buy:
                // Takes the most recently pushed entry of the application's activity stack and
                // compares its simple class name.
                String activityName = MainApplication.getInstance().getActivityStack().get(MainApplication.getInstance().getActivityStack().size() - 1).getClass().getSimpleName();
                if (TextUtils.equals(activityName, "CloudPlanBuyActivity")) {
                    finish();
                } else {
                    Intent his = new Intent(this, CloudPlanBuyActivity.class);
                    startActivity(his);
                    finish();
                }
                // Posted after either branch, so the event is sent whether or not a new purchase
                // screen was started.
                EventBus.getDefault().post(new AccountChangedEvent2(false));
                break;
            case R.id.tv_terms_cloud:
                TermsActivity.start(this, 2, false);
                break;
        }
    }
}
