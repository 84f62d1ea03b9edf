/*
 * Hosts a WebView that runs a web payment page for one order and reports the outcome through the
 * cloud storage API. The page talks back through a JavaScript bridge object registered as
 * "nativeListener". Its messages are accepted only while the page now showing has the same origin
 * as the URL first loaded. A "paypal-click" message grows the WebView with an animation, and an
 * "order-return" message confirms the order and opens the success screen. Cancel messages, the
 * back button and a tap on the background send order feedback and close the activity, and the
 * orderReturned flag decides whether leaving counts as a cancel.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.DialogManager;

import app.util.DensityUtil;
import app.util.ScreenUtils;

import logging.Logger;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class PaypalWebActivity extends AppCompatActivity {

    /**
     * Tag shared by show in onCreate and close in the chrome client, so the same loading dialog is
     * the one dismissed.
     */
    private static String LOADING_TEXT = "LOADING";

    private DialogManager loader = DialogManager.getInstance();
    private WebView webView;

    /**
     * Context string taken from the page's "paypal-click" or "order-return" message. It stays
     * empty until one of them arrives and is sent with both the cancel and the confirm call.
     */
    private String paymentContext = "";
    private String orderId = "";
    /**
     * Set once an "order-return" message arrives. Bridge methods run on a thread other than the UI
     * thread, where the back button and background tap read this flag, hence volatile.
     */
    private volatile boolean orderReturned = false;

    /**
     * Origin of the URL passed at launch, fixed in onCreate. When that URL has no scheme or host
     * this stays empty, and every bridge message is then dropped.
     */
    private String pageOrigin = "";
    /**
     * Written in onPageStarted on the UI thread and read on the bridge thread, hence volatile.
     */
    private volatile String currentUrl = "";

    private CloudStorageApi orderApi;

    /**
     * Starts the activity for a result with request code 0, passing the page URL, a title and the
     * order id as extras.
     */
    public static void launch(Activity activity,
                              String tittle, String url, String orderId) {
        Intent i = new Intent(activity, PaypalWebActivity.class);
        i.putExtra("url", url);
        i.putExtra("tittle", tittle);
        i.putExtra("orderId", orderId);
        activity.startActivityForResult(i, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Leaving before a return message counts as a cancel and is reported to the server.
        if(!orderReturned) {
            cancelOrder();
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal_web);

        loader.show(LOADING_TEXT, this);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        orderId = intent.getStringExtra("orderId");

        webView = findViewById(R.id.wb_pay);
        // JavaScript must be enabled for the page to call the bridge registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        WebView.setWebContentsDebuggingEnabled(false);
        webView.addJavascriptInterface(new NativeListener(), "nativeListener");
        // The origin is set before loading, so the first bridge message already has something to
        // compare against.
        pageOrigin = originOf(url);
        currentUrl = url;
        webView.loadUrl(url);
        orderApi = new CloudStorageApi(this);

        LinearLayout llbg = findViewById(R.id.ll_bg);
        // Tapping the background cancels an unfinished order, or only closes the screen once the
        // order has returned.
        llbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!orderReturned) {
                    cancelOrder();
                } else {
                    finish();
                }
            }
        });
    }

    protected WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.d("webChromeClient", "newProgress:" + newProgress);
            // The loading dialog stays up until the page reports full progress.
            if (newProgress == 100) {
                loader.close(LOADING_TEXT, -1);
            }
        }
    };

    /**
     * Builds a comparable origin from the lowercased scheme and host plus the port. Uri.getPort
     * gives -1 when no port is written, so the same URL with and without its default port spelled
     * out gives two different strings. A null URL, or one without a scheme or host, gives an empty
     * string.
     */
    private static String originOf(String url) {
        if (url == null) return "";
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) return "";
        return uri.getScheme().toLowerCase(Locale.ROOT) + "://"
                + uri.getHost().toLowerCase(Locale.ROOT) + ":" + uri.getPort();
    }

    protected WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded before each page load, so the bridge's origin check compares against the
            // page now showing.
            currentUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // return/cancel redirects are only handled when this activity runs as CloudPlanPayActivity
            if (TextUtils.equals(PaypalWebActivity.this.getClass().getSimpleName(), "CloudPlanPayActivity")) {
                if (url.contains("api/v1/paypal-return")) {
                    CloudPlanBuySuccessActivity.startWithUrl(PaypalWebActivity.this, url);
                    finish();
                }
                if (url.contains("api/v1/paypal-cancel")) {
                    CloudPlanBuyFailActivity.startWithUrl(PaypalWebActivity.this, url);
                    finish();
                }
            }
            // Every URL, including the return and cancel ones, is still loaded here. Returning
            // true keeps all navigation inside this WebView.
            view.loadUrl(url);
            return true;
        }
    };

    /**
     * Bridge object exposed to page scripts. Its methods are called on a thread other than the UI
     * thread.
     */
    public class NativeListener {

        @JavascriptInterface
        public void postMessage(String data) {

            Logger.d("收到", data + "----");

            // Drops the message unless the current page's origin equals the launch origin, so a
            // page reached by navigating away cannot drive the order.
            if (TextUtils.isEmpty(pageOrigin) || !TextUtils.equals(pageOrigin, originOf(currentUrl))) {
                return;
            }

            if( !TextUtils.isEmpty(data)){
                try {
                    // Expects a JSON object with a string "event". Bad JSON or a missing key is
                    // caught and logged, and unknown events are ignored.
                    JSONObject jsonObject = new JSONObject(data);
                    String event = (String)jsonObject.get("event");
                    if (TextUtils.equals(event, "paypal-click")){
                        paymentContext = (String)jsonObject.get("context");
                        animateWebViewHeight();
                    }
                    else if(TextUtils.equals(event, "order-cancel")){
                        cancelOrder();
                    }
                    else if(TextUtils.equals(event, "order-return")){
                        paymentContext = (String)jsonObject.get("context");
                        // The flag is set before confirming, so a later back press or background
                        // tap no longer sends a cancel.
                        orderReturned = true;
                        confirmOrder();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends feedback for the order and closes at once without waiting for the reply; both
     * callbacks are empty.
     */
    private void cancelOrder() {
        orderApi.sendOrderFeedback(paymentContext, orderId, new ApiCallback<Object>() {
            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onSuccess(Object data) {

            }
        });
        finish();
    }

    /**
     * Only a successful reply opens the success screen and closes this one; on failure the
     * activity stays open.
     */
    private void confirmOrder() {
        orderApi.sendOrderNote(paymentContext, orderId, new ApiCallback<Object>() {
            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onSuccess(Object data) {
                CloudPlanBuySuccessActivity.start(PaypalWebActivity.this);
                PaypalWebActivity.this.finish();
            }
        });
    }

    /**
     * Grows the WebView from 160 dp to the free screen height over one second. For example, a 2000
     * px screen minus a 60 px status bar, a 120 px navigation bar, a 150 px toolbar and the fixed
     * 80 px gives 1590 px. If 160 dp comes out as 480 px, the height runs from 480 to 1590.
     */
    private void animateWebViewHeight() {

        int screenHeight = ScreenUtils.getScreenHeight(this);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        int navBarHeight = ScreenUtils.getNavigationBarHeight(this);
        int toolbarHeight = ScreenUtils.getToolbarHeight(this);
        int extraWhiteHeight = 80;
        int targetHeight = screenHeight - statusBarHeight - navBarHeight - toolbarHeight - extraWhiteHeight;
        int midHeight = DensityUtil.dp2px(this, 160);

        ValueAnimator animator = ValueAnimator.ofInt(midHeight, targetHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // Each step is posted to the UI thread because this method is reached from the
                // bridge thread when a click message arrives.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                        webView.requestLayout();
                    }
                });
            }
        });
        animator.setDuration(1000);
        animator.start();
    }
}
