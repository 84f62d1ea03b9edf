// Stand-in for the cj.mobile SDK's native express ad listener.
package cj.mobile.listener;

import android.view.View;

public interface CJNativeExpressListener {
    void onClick(View view);

    void onClose(View view);

    void loadSuccess(View view);

    void onError(String code, String message);

    void onShow(View view);
}
