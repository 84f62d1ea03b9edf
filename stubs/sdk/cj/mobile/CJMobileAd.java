// Stand-in for the cj.mobile ad aggregator SDK entry point: init succeeds (reported on the main looper), no ads are served.
package cj.mobile;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cj.mobile.listener.CJInitListener;

public class CJMobileAd {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final String NO_AD_CODE = "40020", NO_AD_MSG = "no ad";

    public static void privacyCompliance(Application app, boolean agreed) { }

    public static void isCanUseAppList(boolean canUse) { }

    public static void init(Context context, String appId, CJInitListener listener) {
        if (listener != null) MAIN.post(listener::initSuccess);
    }
}
