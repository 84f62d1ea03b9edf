// Stand-in for the cj.mobile splash ad: loading reports "no ad" on the main looper; nothing is shown.
package cj.mobile;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import cj.mobile.listener.CJSplashListener;

public class CJSplash {
    public void loadAd(Context context, String id, int width, int height, CJSplashListener listener) {
        if (listener != null) CJMobileAd.MAIN.post(() -> listener.onError(CJMobileAd.NO_AD_CODE, CJMobileAd.NO_AD_MSG));
    }

    public void showAd(Activity activity, ViewGroup container) { }

    public void destroy() { }
}
