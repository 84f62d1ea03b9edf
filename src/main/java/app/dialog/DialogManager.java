package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide registry that holds at most one ProgressDialog per key.
 */
public class DialogManager {
    private static DialogManager instance;
    private Map<String, ProgressDialog> dialogs = new HashMap<>();

    private final String foreverKey = "key_forever";

    private DialogManager() {

    }

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public boolean contains(String key) {
        return dialogs.get(key) != null;
    }

    public void close(String key, int resultCode) {
        ProgressDialog progressDialog = dialogs.get(key);
        // The entry is removed whether or not a dialog was registered, so contains(key) is false
        // afterwards.
        dialogs.remove(key);
        if (progressDialog != null) {
            progressDialog.closeWithResult(resultCode);
        }
    }

    public void closeForever() {
        ProgressDialog progressDialog = dialogs.get(foreverKey);
        dialogs.remove(foreverKey);
        if (progressDialog != null) {
            progressDialog.closeWithResult(0);
        }
    }

    public void closeAll() {
        // Codes start at 2 and rise by one per dialog, in HashMap iteration order. For example,
        // three open dialogs get 2, 3 and 4, in no fixed order of keys.
        int resultCode = 1;
        if (dialogs.keySet().size() > 0) {
            // Iterates over a copy of the keys because entries are removed inside the loop.
            List<String> keys = new ArrayList<>(dialogs.keySet());
            for (String key : keys) {
                resultCode++;
                ProgressDialog progressDialog = dialogs.get(key);
                dialogs.remove(key);
                if (progressDialog != null) {
                    progressDialog.closeWithResult(resultCode);
                }
            }
        }
    }

    public ProgressDialog get(String key) {
        return dialogs.get(key);
    }

    public Dialog show(String key, Context context) {
        // Default timeout value of 20000, also used by the message-and-callback overload.
        return showInternal(key, context, null, null, 20000);
    }

    public Dialog show(String key, Context context, int timeout) {
        return showInternal(key, context, null, null, timeout);
    }

    public Dialog show(String key, Context context, String message, ProgressDialog.ResultCallback callback ) {
        return showInternal(key, context, message, callback, 20000);
    }

    public Dialog showInternal(String key, Context context, String message, ProgressDialog.ResultCallback callback, int timeout) {
        // Showing under a key that is already in use closes the old dialog and replaces it. Any
        // exception from closing it is ignored.
        ProgressDialog oldDialog = dialogs.get(key);
        if (oldDialog != null) {
            try {
                oldDialog.closeProgress();
            } catch (Exception e) {
            }
        }
        dialogs.remove(key);
        // The context must be an Activity.
        ProgressDialog newDialog = new ProgressDialog((Activity) context);
        dialogs.put(key, newDialog);

        newDialog.showWithTimeout(key, message, timeout);
        // The callback is attached only after showWithTimeout has been called.
        if (callback != null) {
            newDialog.setCallback(callback);
        }
        return newDialog;
    }

    public Dialog showForever(Context context) {
        // Registered under foreverKey with timeout 0. It is removed by closeForever or closeAll.
        return showInternal(foreverKey, context, null, null, 0);
    }
}
