// Stand-in for the cj.mobile native express ad: loading reports "no ad" on the main looper.
package cj.mobile;

import android.content.Context;

import cj.mobile.listener.CJNativeExpressListener;

public class CJNativeExpress {
    public void loadAd(Context context, int width, int height, String id, CJNativeExpressListener listener) {
        if (listener != null) CJMobileAd.MAIN.post(() -> listener.onError(CJMobileAd.NO_AD_CODE, CJMobileAd.NO_AD_MSG));
    }
}
