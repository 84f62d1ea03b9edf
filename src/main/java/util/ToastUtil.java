package util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import net.jalvinex.wansviewplus.main.application.MainApplication;

/**
 * Toasts. A message is a string resource id or any text; the forms taking a view use its context.
 * Safe to call from any thread (the toast is posted to the main thread).
 */
public class ToastUtil {

    public static void show(View view, Object msg, int duration) {
        Context c = view != null ? view.getContext() : MainApplication.getInstance();
        if (c == null || msg == null) return;
        Context app = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        CharSequence text = msg instanceof Integer ? c.getString((Integer) msg) : msg.toString();
        Runnable r = () -> Toast.makeText(app, text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) r.run(); else new Handler(Looper.getMainLooper()).post(r);
    }

    public static void show(Object msg) { show(null, msg, Toast.LENGTH_SHORT); }
    public static void show(View v, Object msg) { show(v, msg, Toast.LENGTH_SHORT); }
    public static void showToastLong(Object msg) { show(null, msg, Toast.LENGTH_LONG); }
    public static void showToast(Object msg) { show(msg); }
    public static void showToast(View v, Object msg) { show(v, msg); }
    public static void showMessage(Object msg) { show(msg); }
    public static void showMessage(View v, Object msg) { show(v, msg); }
    public static void showOnView(View v, Object msg) { show(v, msg); }
    public static void showTip(Object msg) { show(msg); }
    public static void showTip(View v, Object msg) { show(v, msg); }
    public static void showText(Object msg) { show(msg); }
    public static void showText(View v, Object msg) { show(v, msg); }
    public static void showError(Object msg) { show(msg); }
    public static void showError(View v, Object msg) { show(v, msg); }
    public static void showAt(View v, Object msg) { show(v, msg); }
    public static void showInView(View v, Object msg) { show(v, msg); }
    public static void showTextRes(View v, Object msg) { show(v, msg); }
    public static void showRes(Object msg) { show(msg); }
    public static void showRes(View v, Object msg) { show(v, msg); }
    public static void showOnViewRes(View v, Object msg) { show(v, msg); }
    public static void showTipText(View v, Object msg) { show(v, msg); }
    public static void showSnackbar(View v, Object msg) { show(v, msg); }
    public static void showSnackbarText(View v, Object msg) { show(v, msg); }
    public static void showWarning(Object msg) { show(msg); }
    public static void showSuccess(Object msg) { show(msg); }
    public static void showMessageRes(Object msg) { show(msg); }
    public static void showMessageRes(View v, Object msg) { show(v, msg); }
    public static void showTextOnView(View v, Object msg) { show(v, msg); }
    public static void showErrorToast(Object msg) { show(msg); }
    public static void showToastText(Object msg) { show(msg); }
    public static void showShort(Object msg) { show(msg); }
    public static void showToastRes(Object msg) { show(msg); }
    public static void showToastAt(View v, Object msg) { show(v, msg); }
    public static void showMessageAt(View v, Object msg) { show(v, msg); }
    public static void setStatus(View v, Object msg) { show(v, msg); }
}
