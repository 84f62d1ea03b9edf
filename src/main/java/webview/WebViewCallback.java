package webview;

/** Page events of an embedded web view. */
public interface WebViewCallback {
    void onPageStarted(String url);

    void onPageFinished(String url);

    void onProgressChanged(int progress);

    void onReceivedTitle(String title);

    void onError();
}
