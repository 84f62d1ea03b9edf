package net.jalvinex.wansviewplus.support.utils.preference;

import android.content.Context;

import app.cache.SigninManager;

/** Named preference stores (SPUtil) and a few values read from them. */
public class PreferenceHelper {

    public static SPUtil getInstance(Context context, String file) { return SPUtil.getInstance(context, file); }
    public static SPUtil forName(Context context, String file) { return getInstance(context, file); }
    public static SPUtil open(Context context, String file) { return getInstance(context, file); }
    public static SPUtil getPreferences(Context context, String file) { return getInstance(context, file); }

    /** A per-account switch kept in ACCOUNT under the given key. */
    public static boolean getBoolean(Context context, String key) {
        return (Boolean) getInstance(context, "ACCOUNT").get(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getInstance(context, "ACCOUNT").put(key, value);
    }

    /** Whether the signed-in account holds cloud-storage orders (as the order query stored it). */
    public static boolean isCloudStorageSubscribed(Context context) {
        return (Boolean) getInstance(context, "ACCOUNT").get("ACCOUNT_HAS_CLOUD_" + SigninManager.getInstance().getLoginUsername(), false);
    }

    public static String getStartUpConfig(Context context) {
        return SPUtil.getAppStartUp(context);
    }
}
