package webbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * Object added to a WebView with addJavascriptInterface. Page script calls
 * action(eventName, eventData); the listener hears it on the main thread.
 */
public class JsBridge {

    public interface H5Listener {
        String loadUrl();

        void onEvent(String eventName, String eventData);
    }

    private final H5Listener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public JsBridge(H5Listener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void action(String eventName, String eventData) {
        if (listener == null || eventName == null) return;
        main.post(() -> listener.onEvent(eventName, eventData));
    }
}
