/*
 * Shows the unpaid-order screen. A WebView loads the URL from the "url" extra, a progress bar
 * tracks loading, and a content panel appears once the page finishes. start and startWithUrl both
 * launch the screen with that extra. The check button closes the screen; the home button in the
 * toolbar opens HomeActivity.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;

public class CloudPlanBuyFailActivity extends BaseTittleActivity {

    private LinearLayout contentLayout;
    private Button checkButton;
    private WebView webView;
    private ProgressBar progressBar;
    private String url;

    /**
     * @param url 支付链接
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CloudPlanBuyFailActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);

    }

    /**
     * Same as start; both names launch with identical intents.
     */
    public static void startWithUrl(Context context, String url) {
        start(context, url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_plan_buy_fail;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        // Uses webView, which initView assigns, so initView must run before initData.
        url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(R.string.cloud_unpaid_nav);
        getToolbar().setRightImg(R.mipmap.ic_home);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progress);
        contentLayout = findViewById(R.id.ll_content);
        checkButton = findViewById(R.id.btn_check);

        // JavaScript is on, cached content is used before the network, and HTTP content inside
        // HTTPS pages is blocked.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        checkButton.setOnClickListener(this);
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_check:
                finish();
                break;
            // The toolbar's right item, given the home icon in initView. It opens HomeActivity
            // without finishing this screen.
            case R.id.rl_right:
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                break;
        }
    }

    protected WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar hides at 100 and is shown again for any lower value, so a later load brings
            // it back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                progressBar.setProgress(newProgress);//设置进度值
            }
        }
    };

    protected WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The panel stays hidden until the first page finishes, so the button does not appear
            // over a blank page.
            contentLayout.setVisibility(View.VISIBLE);
        }
    };
}
