/*
 * Hosts a single web page in a WebView inside the titled activity frame, and subclasses supply
 * only the address through getUrl. The base class calls initView before initData, so the view and
 * its two clients are configured before the page is loaded. The chrome client drives the progress
 * bar. The view client keeps every navigation inside the same WebView. For the cloud plan payment
 * screen, it also opens a success or failure screen when the URL contains the payment return or
 * cancel path.
 */
package net.jalvinex.wansviewplus.main.application;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.cloud.CloudPlanBuyFailActivity;
import net.jalvinex.wansviewplus.main.cloud.CloudPlanBuySuccessActivity;

public abstract class BaseH5Activity extends BaseTittleActivity {

    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Called from initData once the WebView exists; the returned string is passed straight to
     * loadUrl.
     */
    public abstract String getUrl();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    protected void initData() {
        // Runs after initView in the base lifecycle, so webView is already found and configured
        // here.
        webView.loadUrl(getUrl());
    }

    @Override
    protected void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progress);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Cached content is used when present, even if stale, and the network is used only when
        // nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebView.setWebContentsDebuggingEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history; only when there is no earlier page does it
        // close the activity with RESULT_OK.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            // At 100 the bar is hidden; any lower value shows it again, so each new page load
            // makes it reappear.
            if (i == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(i);
            }
        }
    };

    protected WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Matches on the runtime class's simple name, so only a subclass with exactly that
            // name gets the payment redirect handling.
            if (TextUtils.equals(BaseH5Activity.this.getClass().getSimpleName(),"CloudPlanPayActivity")) {
                if (url.contains("api/v1/paypal-return")) {
                    CloudPlanBuySuccessActivity.start(BaseH5Activity.this, url);
                    finish();
                }
                if (url.contains("api/v1/paypal-cancel")) {
                    CloudPlanBuyFailActivity.start(BaseH5Activity.this, url);
                    finish();
                }
            }
            // Loading the URL here and returning true keeps every link in this WebView.
            view.loadUrl(url);
            return true;
        }
    };
}
