/*
 * start configures one WebView for the chat page. It turns on JavaScript and DOM storage and sets
 * a plain WebViewClient so pages load inside the view. File inputs are routed to the shared
 * FileChooserHelper, and this object is exposed to scripts before the page loads. Page events
 * arrive through onEvent and reach eventListener, which is read on every call and may be set after
 * start.
 */
package chat;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;

/**
 * Loads the customer-service chat page into a WebView in the given language, hands its file
 * inputs to the FileChooserHelper and passes the page's events (script object "chatBridge",
 * method onEvent(name, data)) to eventListener.
 */
public class WebBridge {
    /**
     * Built once when the class loads, so a later change to sdcHostUrl is not seen; being public,
     * it can be replaced before start.
     */
    public static String chatUrl = ServiceConfig.sdcHostUrl + "/chat/index.html";
    private final FileChooserHelper fileChooserHelper;
    private final WebView webView;
    private final String language;
    public WebEventListener eventListener;

    public WebBridge(FileChooserHelper fileChooserHelper, WebView webView, String language) {
        this.fileChooserHelper = fileChooserHelper;
        this.webView = webView;
        this.language = language;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void start() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                return fileChooserHelper.showFileChooser(callback, params);
            }
        });
        webView.addJavascriptInterface(this, "chatBridge");
        webView.loadUrl(Uri.parse(chatUrl).buildUpon().appendQueryParameter("lang", language).build().toString());
    }

    @JavascriptInterface
    public void onEvent(String eventName, String eventData) {
        // Called on WebView's script thread, not the main thread. Events without a name are
        // dropped, and null data passes through.
        if (eventListener != null && eventName != null) eventListener.onEvent(eventName, eventData);
    }
}
