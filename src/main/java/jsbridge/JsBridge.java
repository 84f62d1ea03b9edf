package jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * Object added to a WebView with addJavascriptInterface. Page script calls
 * action(actionId, actionParam); the listener hears it on the main thread.
 */
public class JsBridge {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final JsActionListener listener;

    public JsBridge(JsActionListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void action(String actionId, String actionParam) {
        if (listener == null || actionId == null) return;
        mainHandler.post(() -> listener.handleAction(actionId, actionParam));
    }

    /** Implement handleAction or onJsAction (handleAction passes on to onJsAction by default). */
    public interface JsActionListener {
        default void handleAction(String actionId, String actionParam) {
            onJsAction(actionId, actionParam);
        }

        default void onJsAction(String actionId, String actionParam) {
        }
    }
}
