// Stand-in for the cj.mobile SDK's interstitial ad listener.
package cj.mobile.listener;

public interface CJInterstitialListener {
    void onClick();

    void onClose();

    void onError(String code, String message);

    void onLoad();

    void onShow();
}
