// Stand-in for the cj.mobile interstitial ad: loading reports "no ad" on the main looper; nothing is shown.
package cj.mobile;

import android.app.Activity;
import android.content.Context;

import cj.mobile.listener.CJInterstitialListener;

public class CJInterstitial {
    public void loadAd(Context context, String id, CJInterstitialListener listener) {
        if (listener != null) CJMobileAd.MAIN.post(() -> listener.onError(CJMobileAd.NO_AD_CODE, CJMobileAd.NO_AD_MSG));
    }

    public void setIsVideoSound(boolean sound) { }

    public void showAd(Activity activity) { }
}
