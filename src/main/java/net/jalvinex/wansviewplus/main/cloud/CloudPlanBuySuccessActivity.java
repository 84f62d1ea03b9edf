/*
 * Shows the payment-success screen. When the "url" extra is non-empty, a WebView loads it and
 * reveals the content panel once the page finishes. Without it, the panel shows at once. The check
 * button posts CloudStorageChangedEvent on the default EventBus, then opens HomeActivity. Back
 * presses are ignored, so the button is the way off this screen.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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

import org.greenrobot.eventbus.EventBus;

import event.CloudStorageChangedEvent;

public class CloudPlanBuySuccessActivity extends BaseTittleActivity {

    private LinearLayout contentLayout;
    private Button checkButton;
    private WebView webView;
    private ProgressBar progressBar;
    private String url;

    /**
     * @param url 支付成功页面链接
     */
    public static void startWithUrl(Context context, String url) {
        // Puts the page URL in the "url" extra that initData reads.
        Intent intent = new Intent(context, CloudPlanBuySuccessActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Same as startWithUrl.
     */
    public static void start(Context context, String url) {
        startWithUrl(context, url);
    }

    /**
     * 支付成功界面不显示webView
     */
    public static void start(Context context) {
        // No "url" extra is set, so initData reads null and shows the content panel without
        // loading a page.
        Intent intent = new Intent(context, CloudPlanBuySuccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_plan_buy_success;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        // Both null and "" skip the WebView and reveal the panel straight away.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            contentLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.cloud_payment_success_nav));
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progress);
        contentLayout = findViewById(R.id.ll_content);
        checkButton = findViewById(R.id.btn_check);

        // The same WebView settings as the unpaid screen: JavaScript on, cache first, mixed
        // content blocked.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before navigating, so subscribers can reload storage state
                // for the new plan. This screen is not finished here.
                EventBus.getDefault().post(new CloudStorageChangedEvent());
                //返回主界面
                Intent intent = new Intent(CloudPlanBuySuccessActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });
    }

    protected WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar hides at 100 and is shown again for any lower value.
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
            // The panel appears only after the success page has loaded, when a URL was given.
            contentLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * The empty body swallows the back press, so the user leaves through the check button.
     */
    @Override
    public void onBackPressed() {

    }
}
