/*
 * Shows a terms page in a WebView under a titled bar, started for a result so the caller can learn
 * whether the user agreed. start stores the type and hasRight extras, and initView reads them back
 * to choose the title, the Agree text and the ServiceConfig URL. onClickView returns RESULT_OK
 * when the right toolbar item is tapped, and a WebChromeClient drives the progress bar while the
 * page loads.
 */
package net.jalvinex.wansviewplus.main.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.customview.MyToolbar;

/**
 * Shows the user agreement (type 1) or the cloud-storage agreement (type 2) in a WebView. With
 * hasRight an Agree action returns RESULT_OK to the caller (request code 0).
 */
public class TermsActivity extends BaseTittleActivity {
    public static final int TYPE_USER = 1;
    public static final int TYPE_CLOUD = 2;
    private ProgressBar progressBar;

    /**
     * Shorthand that always opens the user agreement.
     */
    public static void start(Activity activity, boolean hasRight) {
        start(activity, TYPE_USER, hasRight);
    }

    public static void start(Activity activity, int type, boolean hasRight) {
        Intent intent = new Intent(activity, TermsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("hasRight", hasRight);
        // Every type uses request code 0, so the caller can tell outcomes apart only by the result
        // code.
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        // Any value other than TYPE_CLOUD, including a missing extra, gets the user agreement's
        // title and URL.
        int type = getIntent().getIntExtra("type", TYPE_USER);
        MyToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTittle(type == TYPE_CLOUD ? R.string.cloud_agreement_nav : R.string.me_about_terms);
            toolbar.setLeftImg(R.mipmap.ic_back);
            if (getIntent().getBooleanExtra("hasRight", false)) {
                toolbar.setRightText(R.string.common_agree);
                toolbar.setRightTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }
        progressBar = findViewById(R.id.progress);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides only at exactly 100 and shows again if a later load reports less.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        });
        String url = type == TYPE_CLOUD ? ServiceConfig.cloudStorAgreementUrl : ServiceConfig.agreementUrl;
        // A null or empty URL leaves the WebView blank, and no error is shown.
        if (!TextUtils.isEmpty(url)) webView.loadUrl(url);
    }

    @Override
    public void onClickView(View v) {
        // Only the right item sets a result. Any other way out leaves it unset, which Android
        // delivers to the caller as RESULT_CANCELED.
        if (v.getId() == R.id.rl_right) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
