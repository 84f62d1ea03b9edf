/*
 * About screen that shows the software version label and a red dot when an app update is
 * available. Its three rows open the service agreement, the terms page or the app store. The
 * activity registers itself as the click listener and dispatches by view id in onClickView.
 */
package net.jalvinex.wansviewplus.main.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUpdateUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;

public class AboutActivity extends BaseTittleActivity {

    private RelativeLayout serviceLayout;
    private RelativeLayout termsLayout;
    private RelativeLayout versionLayout;
    private TextView versionNameText;
    private View redDotView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initListener() {
        // Dereferences the layouts assigned in initView, so initView must already have run.
        serviceLayout.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.me_about));
        getToolbar().setLeftImg(R.mipmap.ic_back);

        serviceLayout = (RelativeLayout) findViewById(R.id.rl_service);
        termsLayout = (RelativeLayout) findViewById(R.id.rl_terms);
        versionLayout = (RelativeLayout) findViewById(R.id.rl_version);
        versionNameText = (TextView) findViewById(R.id.tv_version_name);
        redDotView = findViewById(R.id.view_red);

        versionNameText.setText(String.format("%s %s",getString(R.string.me_software_version),"2.0.23102402"));

        // Sets the red dot once when the view is built; the method is public so it can be called
        // again to resync.
        refreshRedDot();
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.rl_service:
                // Passing false opens the agreement without the agree action, so it is shown for
                // reading only.
                AgreementActivity.start(this,false);
                break;
            case R.id.rl_terms:
                TermsActivity.start(this,false);
                break;
            case R.id.rl_version:
                AppUpdateUtil.INSTANCE.jumpToAppStore(this);
                break;
            default:
                break;
        }
    }

    public void refreshRedDot() {
        boolean needShow = AppUpdateUtil.INSTANCE.hasNewVersion(this);
        // GONE rather than INVISIBLE, so the hidden dot takes no space in the row.
        redDotView.setVisibility(needShow ? View.VISIBLE : View.GONE);
    }
}
