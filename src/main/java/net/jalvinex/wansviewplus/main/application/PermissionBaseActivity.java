/*
 * Lets subclasses ask for runtime permissions with a callback instead of overriding the result
 * method. checkPermissions requests only the missing permissions under a fresh request code and
 * stores the callback under that code. onRequestPermissionsResult takes the callback out by its
 * code and reports the first denial, or a grant if there is none. Pending callbacks are dropped in
 * onDestroy, so an answer that arrives after that reaches no one.
 */
package net.jalvinex.wansviewplus.main.application;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionBaseActivity extends BaseAppActivity {
    /**
     * Maps a request code to its callback. An entry lives from its request until the answer
     * arrives or onDestroy runs.
     */
    private final SparseArray<PermissionCallback> pendingCallbacks = new SparseArray<>();
    private int nextRequestCode = 0;

    @Override
    protected void onMyCreate(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Asks for the permissions not yet granted. When all are already granted, onGranted runs at once.
     */
    public void checkPermissions(String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            if (callback != null) callback.onGranted();
            return;
        }
        // Codes run from 0x100 to 0x1FF and wrap after 256 requests. The first request gets 0x100,
        // and the 257th gets 0x100 again, replacing any callback still pending under it.
        int requestCode = 0x100 + (nextRequestCode++ & 0xff);
        if (callback != null) pendingCallbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = pendingCallbacks.get(requestCode);
        // Codes not stored here, or already answered, are ignored once the super call has run.
        if (callback == null) return;
        pendingCallbacks.remove(requestCode);
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // Only the first denied permission is reported. isNeverAskAgain is true when the
                // system would no longer show a rationale for it; openAppDetailSettings leads to
                // the page where it can still be granted.
                callback.onDenied(!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]));
                return;
            }
        }
        callback.onGranted();
    }

    @Override
    protected void onDestroy() {
        pendingCallbacks.clear();
        super.onDestroy();
    }

    /** Opens this app's page in the system settings, where a denied permission can be granted. */
    public void openAppDetailSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void toAppDetailSetting() {
        openAppDetailSettings();
    }

    /**
     * Receives exactly one of onGranted / onDenied for each answered request. Implement those, or
     * onPermissionGranted / onPermissionDenied, which they pass on to by default.
     */
    public interface PermissionCallback {
        /**
         * onGranted passes to onPermissionGranted, which does nothing unless overridden, so an
         * implementation may override either level.
         */
        default void onGranted() {
            onPermissionGranted();
        }

        default void onDenied(boolean isNeverAskAgain) {
            onPermissionDenied(isNeverAskAgain);
        }

        default void onPermissionGranted() {
        }

        default void onPermissionDenied(boolean isNeverAskAgain) {
        }
    }
}
