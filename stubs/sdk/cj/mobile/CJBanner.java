// Stand-in for the cj.mobile banner ad: loading reports "no ad" on the main looper; nothing is shown.
package cj.mobile;

import android.app.Activity;
import android.view.ViewGroup;

import cj.mobile.listener.CJBannerListener;

public class CJBanner {
    public void loadAd(Activity activity, String id, int width, int height, CJBannerListener listener) {
        if (listener != null) CJMobileAd.MAIN.post(() -> listener.onError(CJMobileAd.NO_AD_CODE, CJMobileAd.NO_AD_MSG));
    }

    public void showAd(ViewGroup container) { }
}
