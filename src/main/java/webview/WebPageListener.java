package webview;

/** What a hosted web page asks of its screen: loading state, title bar, status bar colour. */
public interface WebPageListener {
    void pageStarted(String url);

    void pageFinished(String url);

    void reStartUrl(String url);

    void showTitle(boolean isShow);

    void updateTitle(String title);

    void onError();

    void updateStatusColor(int color);
}
