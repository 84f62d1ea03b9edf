/*
 * Base for activities built on the push SDK's popup activity. It wraps the context with the app
 * locale, registers with the application in onCreate and unregisters in onDestroy. Permission
 * results are routed to callbacks stored by request code.
 */
package net.jalvinex.wansviewplus.main.application;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alibaba.sdk.android.push.AndroidPopupActivity;

import app.util.LocaleUtil;

import java.util.Map;

public class AliPermissionBaseActivity extends AndroidPopupActivity {
    protected MainApplication application = MainApplication.getInstance();

    /**
     * Request code to waiting callback. It is cleared and dropped in onDestroy.
     */
    private SparseArray<PermissionCallback> pendingCallbacks = new SparseArray<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtil.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        pendingCallbacks.clear();
        pendingCallbacks = null;
        super.onDestroy();
        application.removeActivity(this);
    }

    @Override
    protected void onSysNoticeOpened(String s, String s1, Map<String, String> map) {

    }

    /**
     * Each callback is removed before it runs, so it fires at most once. The first denied
     * permission decides the outcome: onDenied(true) when the rationale check returns false,
     * onDenied(false) otherwise. onGranted runs only when nothing is denied, including when the
     * result array is empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = pendingCallbacks.get(requestCode);
        if (callback != null) {
            pendingCallbacks.remove(requestCode);
            int length = grantResults.length;
            for (int i = 0; i < length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])){
                        callback.onDenied(true);
                    }else {
                        callback.onDenied(false);
                    }
                    return;
                }
            }
            callback.onGranted();
        }
    }

    public interface PermissionCallback {
        void onGranted();
        void onDenied(boolean isNeverAskAgain);
    }
}
