/*
 * Shows the FAQ web page from ApiConfig.faqUrl in a WebView with a progress bar, and receives page
 * events through a JavaScript bridge. The back button steps back through web history before
 * leaving the screen. A contact_us event from the page opens either a web contact page or the
 * native contact screen.
 */
package net.jalvinex.wansviewplus.main.mine.help;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import webbridge.JsBridge;

import net.jalvinex.wansviewplus.R;
import net.jalvinex.wansviewplus.main.application.BaseH5Activity;
import h5.H5Launcher;
import net.jalvinex.wansviewplus.support.core.api.ApiConfig;
import net.jalvinex.wansviewplus.support.customview.MyToolbar;

public class FAQActivity extends BaseH5Activity implements JsBridge.H5Listener {

    private WebView mWebView;
    private ProgressBar progress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_faq;
    }

    @Override
    public boolean hasTittle() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        MyToolbar toolbar = getToolbar();
        toolbar.setLeftImg(R.drawable.ic_back);
        toolbar.setTittle(getString(R.string.me_faq));
        progress = (ProgressBar) findViewById(R.id.progress);
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.setWebChromeClient(mWebChromeClient);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowContentAccess(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        // The bridge is exposed to page scripts as webViewInterface and delivers their events to
        // this activity's onEvent.
        mWebView.addJavascriptInterface(new JsBridge(this), "webViewInterface");
    }

    /**
     * getUrl and loadUrl both resolve to ApiConfig.faqUrl.
     */
    @Override
    public String getUrl() {
        return loadUrl();
    }

    @Override
    public String loadUrl() {
        return ApiConfig.faqUrl;
    }

    @Override
    public void onClick(View view) {
        // Back steps through the WebView history first; only when no history is left does the
        // screen finish with RESULT_OK.
        if (view.getId() == R.id.rl_left) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onEvent(String eventName, String eventData) {
        // Only contact_us is handled; other event names are ignored.
        if (eventName.equals("contact_us")) {
            //跳转联系我们
            if (!TextUtils.isEmpty(ApiConfig.contactUsUrl)) {
                H5Launcher.openUrl(this, ApiConfig.contactUsUrl, getString(R.string.me_contact_us),false);
            } else {
                startActivity(new Intent(this, ContactActivity.class));
            }
        }
    }

    protected WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar hides. Any lower value shows the bar and sets it as the progress, so
            // 40 shows 40.
            if (newProgress == 100) {
                progress.setVisibility(View.GONE);
            } else {
                progress.setVisibility(View.VISIBLE);
                progress.setProgress(newProgress);
            }
        }


    };

    public static ProgressBar getProgress(FAQActivity faqActivity){ return faqActivity.progress;}
}
