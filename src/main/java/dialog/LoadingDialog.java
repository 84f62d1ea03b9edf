/*
 * The static current field tracks the one visible spinner. show hides any earlier spinner before
 * creating a new ProgressDialog with DEFAULT_TIMEOUT. hide clears current before closing, so a
 * repeated hide does nothing.
 */
package dialog;

import android.app.Activity;

import app.dialog.ProgressDialog;

/**
 * The shared loading spinner, a holder of one ProgressDialog. show/hide keep one app-wide
 * instance; OnResultListener hears how a timed one ended (0 closed, -1 timed out, -2 cancelled).
 */
public class LoadingDialog {
    private static final int DEFAULT_TIMEOUT = 20000;
    private static LoadingDialog current;
    private final ProgressDialog dialog;

    public LoadingDialog(Activity activity) {
        dialog = new ProgressDialog(activity);
    }

    public ProgressDialog getDialog() {
        return dialog;
    }

    public void setOnResultListener(OnResultListener listener) {
        // A null listener is ignored and keeps any earlier callback.
        if (listener != null) dialog.setCallback((d, result) -> listener.onResult(this, result));
    }

    public static void show(Activity activity) {
        hide();
        // This check runs after hide, so a finishing activity still loses its old spinner but
        // never gets a new one.
        if (activity == null || activity.isFinishing()) return;
        current = new LoadingDialog(activity);
        current.dialog.showWithTimeout(null, null, DEFAULT_TIMEOUT);
    }

    public static void hide() {
        LoadingDialog loading = current;
        current = null;
        if (loading != null) loading.dialog.closeProgress();
    }

    public static void showLoading(Activity activity) {
        show(activity);
    }

    public static void dismissLoading() {
        hide();
    }

    public interface OnResultListener {
        void onResult(LoadingDialog dialog, int result);
    }
}
