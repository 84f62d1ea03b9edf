// Stand-in for the cj.mobile SDK's banner ad listener.
package cj.mobile.listener;

public interface CJBannerListener {
    void onClick();

    void onClose();

    void onError(String code, String message);

    void onLoad();

    void onShow();
}
