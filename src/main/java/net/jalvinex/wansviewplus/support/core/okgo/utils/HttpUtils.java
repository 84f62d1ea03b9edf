/*
 * Runs a task on the main thread: directly when the caller is already on the main looper,
 * otherwise posted through the OkGo instance's delivery.
 */
package net.jalvinex.wansviewplus.support.core.okgo.utils;

import android.os.Looper;

import net.jalvinex.wansviewplus.support.core.okgo.OkGo;

/** Thread helper of the request layer. */
public class HttpUtils {
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else OkGo.getInstance().getDelivery().post(runnable);
    }
}
