/*
 * Keeps one progress dialog per string key in a process-wide singleton, so callers can open and
 * close waits by name. Opening under a key first closes any dialog already held there; closing
 * removes the entry and hands a result code to the dialog. Most public methods are aliases that
 * forward to show, showWithTimeout, close or get. A reserved key backs the keyless show and
 * dismiss variants.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dialog.LoadingDialog;

public class DialogManager {
    private static DialogManager instance;
    /**
     * Holds at most one dialog per key. Entries leave the map when they are closed or replaced
     * through this class.
     */
    private Map<String, ProgressDialog> dialogs = new HashMap<>();

    /**
     * Reserved key for showForever and closeForever; a caller passing the same string shares that
     * entry.
     */
    private final String foreverKey = "key_forever";

    private DialogManager() {

    }

    public static DialogManager getInstance() {
        // Created on first use.
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public boolean contains(String key) {
        // True only while a dialog is held under the key; once closed, the key reports false.
        return dialogs.get(key) != null;
    }

    public void close(String key, int resultCode) {
        ProgressDialog progressDialog = dialogs.get(key);
        // The entry is removed before closing, so a missing key is a no-op and the key is already
        // free when closeWithResult runs.
        dialogs.remove(key);
        if (progressDialog != null) {
            progressDialog.closeWithResult(resultCode);
        }
    }

    public void closeForever() {
        ProgressDialog progressDialog = dialogs.get(foreverKey);
        dialogs.remove(foreverKey);
        if (progressDialog != null) {
            // Always reports result 0.
            progressDialog.closeWithResult(0);
        }
    }

    public void closeAll() {
        int resultCode = 1;
        if (dialogs.keySet().size() > 0) {
            // Keys are copied because the loop removes entries while iterating. Result codes count
            // up from 2 in map iteration order: with three dialogs, the first closed gets 2, then
            // 3, then 4.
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
        // Uses the default timeout of 20000, with no message and no callback.
        return showInternal(key, context, null, null, 20000);
    }

    public Dialog show(String key, Context context, int timeout) {
        return showInternal(key, context, null, null, timeout);
    }

    public Dialog show(String key, Context context, String message, ProgressDialog.ResultCallback callback ) {
        return showInternal(key, context, message, callback, 20000);
    }

    public Dialog showInternal(String key, Context context, String message, ProgressDialog.ResultCallback callback, int timeout) {
        ProgressDialog oldDialog = dialogs.get(key);
        if (oldDialog != null) {
            try {
                // Errors while closing the old dialog are swallowed so the new one still opens.
                oldDialog.closeProgress();
            } catch (Exception e) {
            }
        }
        dialogs.remove(key);
        // Requires an Activity context; other contexts make this cast throw.
        ProgressDialog newDialog = new ProgressDialog((Activity) context);
        dialogs.put(key, newDialog);

        newDialog.showWithTimeout(key, message, timeout);
        // The callback is attached only after the dialog is shown.
        if (callback != null) {
            newDialog.setCallback(callback);
        }
        return newDialog;
    }

    public Dialog showForever(Context context) {
        // Uses the reserved key with a timeout of 0.
        return showInternal(foreverKey, context, null, null, 0);
    }

    /** A result callback typed with the ProgressDialog; it is also a LoadingDialog listener. */
    public interface ResultCallback extends LoadingDialog.OnResultListener {
        /**
         * Implementers write only this overload. The default below adapts the LoadingDialog
         * callback by passing dialog.getDialog().
         */
        void onResult(ProgressDialog dialog, int result);

        @Override
        default void onResult(LoadingDialog dialog, int result) {
            onResult(dialog.getDialog(), result);
        }
    }

    public static DialogManager getDialogManager() {
        return getInstance();
    }

    public static DialogManager get() {
        return getInstance();
    }

    /** Shows a dialog under key that closes itself after timeout ms; the listener hears how it ended. */
    public Dialog showWithTimeout(String key, Context context, String message, LoadingDialog.OnResultListener listener, int timeout) {
        // Unlike showInternal, this builds a LoadingDialog and stores its inner ProgressDialog
        // under the key, so close and get act on that inner dialog.
        ProgressDialog oldDialog = dialogs.remove(key);
        if (oldDialog != null) {
            try {
                oldDialog.closeProgress();
            } catch (Exception e) {
            }
        }
        LoadingDialog loading = new LoadingDialog((Activity) context);
        ProgressDialog newDialog = loading.getDialog();
        dialogs.put(key, newDialog);
        newDialog.showWithTimeout(key, message, timeout);
        // The listener is set after the dialog is shown.
        loading.setOnResultListener(listener);
        return newDialog;
    }

    public Dialog showWithTimeout(String key, Context context, String message, ResultCallback callback, int timeout) {
        // The cast routes the call to the OnResultListener overload. Without it, overload
        // resolution would pick this same method again and recurse forever.
        return showWithTimeout(key, context, message, (LoadingDialog.OnResultListener) callback, timeout);
    }

    public Dialog showLoadingWithTimeout(String key, Context context, String message, LoadingDialog.OnResultListener listener, int timeout) {
        return showWithTimeout(key, context, message, listener, timeout);
    }

    public Dialog showProgressWithTimeout(String key, Context context, String message, ResultCallback callback, int timeout) {
        return showWithTimeout(key, context, message, callback, timeout);
    }

    /**
     * These aliases keep the default 20000 timeout or the given one, with no message or callback.
     */
    public Dialog showWithTimeout(String key, Context context, int timeout) { return show(key, context, timeout); }
    public Dialog showLoadingWithTimeout(String key, Context context, int timeout) { return show(key, context, timeout); }
    public Dialog showDialogWithTimeout(String key, Context context, int timeout) { return show(key, context, timeout); }
    public Dialog showProgress(String key, Context context) { return show(key, context); }
    public Dialog showDialog(String key, Context context) { return show(key, context); }
    public Dialog showLoading(String key, Context context) { return show(key, context); }
    public Dialog showProgressDialog(String key, Context context) { return show(key, context); }
    /**
     * The keyless show opens the reserved-key dialog, and dismiss() below closes it with result 0.
     */
    public Dialog show(Context context) { return showForever(context); }

    public void dismiss(String key, int resultCode) { close(key, resultCode); }
    public void dismissDialog(String key, int resultCode) { close(key, resultCode); }
    public void dismissLoading(String key, int resultCode) { close(key, resultCode); }
    public void dismissProgress(String key, int resultCode) { close(key, resultCode); }
    public void dismissProgressDialog(String key, int resultCode) { close(key, resultCode); }
    public void hide(String key, int resultCode) { close(key, resultCode); }
    public void dismiss() { closeForever(); }

    public boolean hasDialog(String key) { return contains(key); }
    public ProgressDialog getDialog(String key) { return get(key); }
    public ProgressDialog getProgressDialog(String key) { return get(key); }
}
