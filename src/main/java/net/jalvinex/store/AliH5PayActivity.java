/*
 * Fills the screen with a BaseWebView and loads the URL given in the "url" intent extra.
 * Navigation to http and https stays inside the view, while any other scheme is handed to the
 * system as an ACTION_VIEW intent. Back steps through the page history before closing the screen.
 */
package net.jalvinex.store;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import net.jalvinex.store.storeprocess.BaseWebView;

/** Shows an Alipay H5 payment page (extra "url"); app links (non-http) are handed to the system. */
public class AliH5PayActivity extends AppCompatActivity {
    private BaseWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new BaseWebView(this);
        setContentView(webView);
        // Setting a client here replaces the one BaseWebView installs in its constructor, so its
        // page callbacks are not delivered on this screen.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                String scheme = uri.getScheme();
                // Returning false lets the WebView load the page itself.
                if ("http".equals(scheme) || "https".equals(scheme)) return false;
                // If no installed app handles the scheme, startActivity throws; the exception is
                // swallowed and the navigation is still cancelled by returning true.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception ignored) {
                }
                return true;
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no extra, the view stays blank.
        if (url != null) webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }
}
