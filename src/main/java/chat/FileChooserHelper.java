/*
 * Holds at most one pending multi-file callback. A new request first answers the previous one with
 * null, stores the new callback and launches a chooser for openable content of any type. The
 * callback fields are public so the activity can answer and clear them from its result handler.
 */
package chat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Opens the system file picker for a web page's file input. The activity answers the pending
 * callback from onActivityResult with request code REQUEST_CODE.
 */
public class FileChooserHelper {
    public static final int REQUEST_CODE = 1;
    private final Activity activity;
    public ValueCallback<Uri[]> filesCallback;
    public ValueCallback<Uri> fileCallback;

    public FileChooserHelper(Activity activity) {
        this.activity = activity;
    }

    boolean showFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        // Null cancels the earlier request, so the page's previous file input is released and not
        // left waiting.
        if (filesCallback != null) filesCallback.onReceiveValue(null);
        filesCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        if (params != null && params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE);
            return true;
        } catch (ActivityNotFoundException e) {
            // No picker started, so the callback is dropped; returning false tells WebView this
            // callback will not be invoked.
            filesCallback = null;
            return false;
        }
    }
}
