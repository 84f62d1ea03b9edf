/*
 * WebView set up for script-driven pages that forwards page lifecycle events to a single optional
 * WebViewCallback. The constructor enables JavaScript and DOM storage, turns on wide-viewport
 * overview scaling, and installs a WebViewClient and a WebChromeClient whose overrides each read
 * the callback field when the event fires and skip it if null. The callback can thus be set before
 * or after loading starts; events that fire while it is unset are dropped.
 */
package net.jalvinex.store.storeprocess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import webview.WebViewCallback;

/** WebView for the store and discovery pages; page events go to one WebViewCallback. */
public class BaseWebView extends WebView {
    private WebViewCallback callback;

    public BaseWebView(Context context) {
        // Passes a null attribute set so both constructors share the same setup.
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        // Wide viewport with overview mode zooms the page out so its full width fits the view.
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        // A later setWebViewClient call from outside replaces this client, after which page-start,
        // page-finish and error events stop reaching the callback.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (callback != null) callback.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (callback != null) callback.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only failures of the main page report an error; failing subresources such as
                // images are ignored.
                if (callback != null && request.isForMainFrame()) callback.onError();
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (callback != null) callback.onProgressChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (callback != null) callback.onReceivedTitle(title);
            }
        });
    }

    /**
     * Both setters write the same field, so the last call wins and null stops forwarding.
     */
    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    public void setWebViewCallback(WebViewCallback callback) {
        this.callback = callback;
    }
}
