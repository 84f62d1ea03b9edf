/*
 * Shows the configured FAQ web page in a WebView, with a progress bar that follows page loading
 * and a JavaScript bridge through which the page can open the contact screen. initView finds the
 * views, installs the chrome client and sets up the WebView, and the toolbar's left button steps
 * back through the page history before it closes the activity.
 */
package net.jalvinex.wansviewplus.main.mine;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import jsbridge.JsBridge;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseH5Activity;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.customview.MyToolbar;

/**
 * FAQ
 */
public class FAQActivity extends BaseH5Activity implements JsBridge.JsActionListener {
    private ProgressBar progressBar4;
    private WebView webView3;

    @Override
    public String getUrl() {
        return ServiceConfig.faqV2Url;
    }

    /**
     * At 100 percent the bar is hidden; any lower value, e.g. 45, shows the bar and sets it to 45.
     * progressBar4 is assigned in initView, which is also where this client is installed.
     */
    protected WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                progressBar4.setVisibility(View.GONE);//加载完毕进度条消失
            } else {
                progressBar4.setVisibility(View.VISIBLE);//开始加载
                progressBar4.setProgress(newProgress);//设置到当前进度
            }
        }
    };

    @Override
    public void onJsAction(String action, String data) {
        // Only the "contact_us" action opens a screen; any other action, and the data argument, is
        // ignored.
        if (action.equals("contact_us")) {
            startActivity(new Intent(this, ContactActivity.class));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_faq;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        MyToolbar toolbar = getToolbar();
        toolbar.setLeftImg(R.mipmap.ic_back);
        toolbar.setTittle(getString(R.string.me_faq));


        progressBar4 = (ProgressBar) findViewById(R.id.progress);
        webView3 = (WebView) findViewById(R.id.webView);
        webView3.setWebChromeClient(chromeClient);
        WebSettings webSettings = webView3.getSettings();
        webSettings.setJavaScriptEnabled(true);//打开js支持
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowContentAccess(true);
        // LOAD_NO_CACHE makes each load go to the network rather than the HTTP cache, so the FAQ
        // page is always fetched fresh.
        webView3.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView3.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView3.getSettings().setAllowFileAccessFromFileURLs(false);
        // Page scripts reach the bridge under the name webViewInterface, and the bridge is given
        // this activity as its JsActionListener.
        webView3.addJavascriptInterface(new JsBridge(this), "webViewInterface");
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_left) {
            // The left button walks back through the WebView's own history and finishes with
            // RESULT_OK only when there is no page left to go back to.
            if (webView3.canGoBack()) {
                webView3.goBack();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
